/*
 * Converts transport entries between the Realm and transport forms, mapping a null name or
 * distance to an empty string in both directions.
 */
@file:JvmName("PropertyTransportDBKt")

package com.renrinix.veltanor_android.model.property

fun PropertyTransportDB.toPropertyTransport(): PropertyTransport {
    val propertyTransport = PropertyTransport(name = name ?: "", distance = distance ?: "")
    propertyTransport.id = id
    return propertyTransport
}

/**
 * The copied id replaces the constructor's UUID, even when it is null.
 */
fun PropertyTransport.toPropertyTransportDB() = PropertyTransportDB(name ?: "", distance ?: "").apply {
    id = this@toPropertyTransportDB.id
}
