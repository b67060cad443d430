// Stand-in for Realm Java's RealmObject (Realm's native runtime cannot run on the JVM).
package io.realm

/** Base of the classes the in-memory Realm stand-in stores. */
abstract class RealmObject
