// Stand-in for Realm Java's RealmQuery (Realm's native runtime cannot run on the JVM).
package io.realm

import java.lang.reflect.Field

/** Conditions joined by AND; not() negates the condition that follows it. */
class RealmQuery<E : RealmObject> internal constructor(private val store: RealmStore, private val type: Class<E>) {

    private val conditions = ArrayList<(Any) -> Boolean>()
    private var negateNext = false

    /**
     * Only the class's own stored fields match. Realm also takes dotted link paths into linked
     * objects, which this rejects as not found.
     */
    private fun field(name: String): Field =
        requireNotNull(storedFields(type).firstOrNull { it.name == name }) {
            "Invalid query: field '$name' not found in class '${type.simpleName}'."
        }

    private fun add(name: String, valueType: Class<*>, test: (Any?) -> Boolean): RealmQuery<E> {
        val field = field(name)
        val fieldType = field.type.kotlin.javaObjectType
        require(fieldType == valueType) {
            "Invalid query: field '$name' in class '${type.simpleName}' is of type ${field.type.simpleName}, not ${valueType.simpleName}."
        }
        val negate = negateNext
        negateNext = false
        conditions.add { row -> test(field.get(row)) != negate }
        return this
    }

    fun not(): RealmQuery<E> {
        negateNext = !negateNext
        return this
    }

    fun equalTo(fieldName: String, value: String?): RealmQuery<E> = add(fieldName, String::class.java) { it == value }

    fun equalTo(fieldName: String, value: Int?): RealmQuery<E> = add(fieldName, Integer::class.java) { it == value }

    fun equalTo(fieldName: String, value: Boolean?): RealmQuery<E> = add(fieldName, java.lang.Boolean::class.java) { it == value }

    fun `in`(fieldName: String, values: Array<String?>): RealmQuery<E> = add(fieldName, String::class.java) { it in values }

    fun findAll(): RealmResults<E> {
        val tests = conditions.toList()
        return RealmResults(store) { store.table(type).filter { row -> tests.all { it(row) } }.map { type.cast(it) } }
    }
}
