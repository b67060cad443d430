/*
 * Converts between the Realm entity and the Parcelable model by copying every field one to one.
 * Each call builds a new object and leaves the source untouched.
 */
@file:JvmName("SearchDBKt")

package com.renrinix.veltanor_android.model.search

fun SearchDB.toSearch() = Search().also {
    it.id = id
    it.label = label
    it.term = term
    it.latitude = latitude
    it.longitude = longitude
    it.isHistorical = isHistorical
}

fun Search.toSearchDB() = SearchDB().also {
    it.id = id
    it.label = label
    it.term = term
    it.latitude = latitude
    it.longitude = longitude
    it.isHistorical = isHistorical
}
