// Stand-in for Realm Java's annotation (Realm's native runtime cannot run on the JVM).
package io.realm.annotations

/** The field that identifies a row: copyToRealm refuses a second row with the same value. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
