package com.renrinix.veltanor_android.model.property

/**
 * One page of a property search (GET properties / sale_properties): the page number and the
 * number of properties found in all.
 */
data class PropertyResult(
    var properties: MutableList<Property> = mutableListOf(),
    var page: Int = 1,
    var total: Int = 0
)
