/*
 * Holds a point's list of coordinates together with its type string.
 */
package com.renrinix.veltanor_android.model.search

data class Centre(
    val coordinates: List<Double>,
    val type: String
)
