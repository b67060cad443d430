// Stand-in for Realm Java's RealmList (Realm's native runtime cannot run on the JVM).
package io.realm

/** A list field of a Realm object; copyToRealm stores the Realm objects it holds. */
class RealmList<E> : ArrayList<E>() {

    /** Deletes the list's objects from the default Realm and empties the list. */
    fun deleteAllFromRealm() {
        // Also runs on an unmanaged list, which Realm Java rejects with an exception.
        Realm.getDefaultInstance().use { realm -> realm.deleteRows(this) }
        clear()
    }
}
