// Stand-in for Realm Java (io.realm.Realm): Realm's native runtime cannot run on the JVM, so this
// keeps the rows in memory, with the members the app calls: transactions, copyToRealm and queries.
package io.realm

import android.content.Context
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import java.io.Closeable
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/** The rows of one configuration, by class. */
internal class RealmStore {
    val rows = LinkedHashMap<Class<*>, MutableList<RealmObject>>()
    var inTransaction = false

    fun table(type: Class<*>): MutableList<RealmObject> = rows.getOrPut(type) { ArrayList() }

    fun checkInTransaction() {
        check(inTransaction) { "Cannot modify managed objects outside of a write transaction." }
    }

    fun isStored(obj: RealmObject) = table(obj.javaClass).any { it === obj }

    /** Removes the rows from their tables. */
    fun delete(objects: Collection<Any?>) {
        checkInTransaction()
        objects.filterIsInstance<RealmObject>().forEach { obj -> table(obj.javaClass).removeAll { it === obj } }
    }
}

internal fun storedFields(type: Class<*>): List<Field> {
    val fields = ArrayList<Field>()
    var current: Class<*>? = type
    while (current != null && current != RealmObject::class.java && current != Any::class.java) {
        current.declaredFields.filterTo(fields) { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }
        current = current.superclass
    }
    fields.forEach { it.isAccessible = true }
    return fields
}

class Realm private constructor(private val configuration: RealmConfiguration) : Closeable {

    private val store get() = configuration.store
    private var closed = false

    fun beginTransaction() {
        check(!store.inTransaction) { "The Realm is already in a write transaction" }
        store.inTransaction = true
    }

    fun commitTransaction() {
        check(store.inTransaction) { "Changes cannot be committed if the Realm is not in a write transaction" }
        store.inTransaction = false
    }

    /**
     * Stores the object and the Realm objects it links to. @Ignore fields are not stored: the
     * stored row keeps their default value.
     */
    fun <E : RealmObject> copyToRealm(obj: E): E {
        store.checkInTransaction()
        // Realm returns a managed copy and leaves the argument unmanaged, but this stores and
        // returns the argument itself, so later edits to it change the stored row.
        if (store.isStored(obj)) return obj
        val fields = storedFields(obj.javaClass)
        fields.firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }?.let { key ->
            val value = key.get(obj)
            require(store.table(obj.javaClass).none { key.get(it) == value }) {
                "Primary key value already exists: $value"
            }
        }
        val defaults = obj.javaClass.getDeclaredConstructor().let { it.isAccessible = true; it.newInstance() }
        for (field in fields) {
            if (field.isAnnotationPresent(Ignore::class.java)) {
                // Realm leaves the argument untouched, but this overwrites the caller's own
                // @Ignore field with its default.
                field.set(obj, field.get(defaults))
                continue
            }
            when (val value = field.get(obj)) {
                is RealmObject -> copyToRealm(value)
                is RealmList<*> -> value.filterIsInstance<RealmObject>().forEach { copyToRealm(it) }
            }
        }
        store.table(obj.javaClass).add(obj)
        return obj
    }

    internal fun deleteRows(rows: Collection<Any?>) = store.delete(rows)

    fun <E : RealmObject> where(type: Class<E>): RealmQuery<E> = RealmQuery(store, type)

    /**
     * Realm throws on use after close, but this flag is never read, so the instance keeps working.
     */
    override fun close() {
        closed = true
    }

    companion object {
        private var defaultConfiguration: RealmConfiguration? = null

        @JvmStatic
        fun init(context: Context) {
            if (defaultConfiguration == null) defaultConfiguration = RealmConfiguration.Builder().build()
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        @JvmStatic
        fun getDefaultInstance(): Realm =
            Realm(checkNotNull(defaultConfiguration) { "Call Realm.init(Context) before using Realm" })
    }
}
