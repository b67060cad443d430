/*
 * Holds a code and its label, compared by value as a data class.
 */
package com.renrinix.veltanor_android.model.search

data class Departement(
    val code: String,
    val label: String
)
