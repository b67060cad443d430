/*
 * A region has a code, a label and its list of departements.
 */
package com.renrinix.veltanor_android.model.search

data class Region (
    val code : String,
    val label : String,
    val departements : List<Departement>

)
