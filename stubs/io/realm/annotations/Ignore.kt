// Stand-in for Realm Java's annotation (Realm's native runtime cannot run on the JVM).
package io.realm.annotations

/** A field Realm does not store: a row read back has the field's default value. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Ignore
