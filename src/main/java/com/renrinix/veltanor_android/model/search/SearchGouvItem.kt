/*
 * Immutable record of one place, with its Centre, code, postal codes and name. Equality compares
 * all four fields.
 */
package com.renrinix.veltanor_android.model.search

data class SearchGouvItem(
    val centre: Centre,
    val code: String,
    val codesPostaux: List<String>,
    val nom: String
)
