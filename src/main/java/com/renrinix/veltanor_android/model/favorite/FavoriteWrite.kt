package com.renrinix.veltanor_android.model.favorite

/**
 * The body of POST favorites: the property and its type (PropertyType.value).
 */
class FavoriteWrite {
    var propertyId: String? = null
    /**
     * Holds the PropertyType's value as a number, not the enum itself.
     */
    var type: Int? = null
}
