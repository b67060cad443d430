/*
 * Immutable suggestion made of three strings (code, label and type), compared by value.
 */
package com.renrinix.veltanor_android.model.search

data class SearchItem(val code: String, val label: String, val type: String)
