/*
 * Realm storage form of Favorite with the same fields, the nested property kept as a linked
 * PropertyDB. The class is open with a no-argument constructor, as Realm requires.
 */
package com.renrinix.veltanor_android.model.favorite

import com.renrinix.veltanor_android.model.property.PropertyDB
import com.renrinix.veltanor_android.model.property.PropertyType
import io.realm.RealmObject

open class FavoriteDB () : RealmObject() {

    var id: String = ""
    var property: PropertyDB? = null
    var propertyId: String = ""
    var sync: Boolean = false
    var deleted: Boolean = false
    var type: Int = PropertyType.RENT.value
}
