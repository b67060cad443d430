/*
 * Realm-stored counterpart of ConsultedProperties, keeping the same nullable id.
 */
package com.renrinix.veltanor_android.model.property

import io.realm.RealmObject

open class ConsultedPropertiesDB : RealmObject() {
    var consultedPropertyId: String? = null
}
