/*
 * Converts between the Realm record and the plain holder by copying the single id into a freshly
 * built object, so each direction returns a new instance.
 */
@file:JvmName("ConsultedPropertiesDBKt")

package com.renrinix.veltanor_android.model.property

fun ConsultedPropertiesDB.toConsultedProperty(): ConsultedProperties {
    val consultedProperty = ConsultedProperties()
    consultedProperty.consultedPropertyId = consultedPropertyId

    return consultedProperty
}

fun ConsultedProperties.toConsultedPropertyDB(): ConsultedPropertiesDB {
    val consultedPropertyDB = ConsultedPropertiesDB()
    consultedPropertyDB.consultedPropertyId = consultedPropertyId

    return consultedPropertyDB
}
