// Stand-in for Realm Java's RealmResults (Realm's native runtime cannot run on the JVM).
package io.realm

/** A live result: each read runs its query again, so rows deleted since are gone from it. */
class RealmResults<E : RealmObject> internal constructor(
    private val store: RealmStore,
    private val query: () -> List<E>
) : AbstractList<E>() {

    override val size: Int get() = query().size

    override fun get(index: Int): E = query()[index]

    override fun iterator(): Iterator<E> = query().iterator()

    fun deleteAllFromRealm(): Boolean {
        val rows = query()
        store.delete(rows)
        return rows.isNotEmpty()
    }
}
