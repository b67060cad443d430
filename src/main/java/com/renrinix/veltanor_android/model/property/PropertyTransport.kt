/*
 * Parcelable transport entry parsed by Jackson with unknown JSON keys skipped; defaults are a new
 * random UUID id and an empty name and distance.
 */
package com.renrinix.veltanor_android.model.property

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import kotlinx.parcelize.Parcelize

import java.util.UUID

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class PropertyTransport(
    var id: String? = UUID.randomUUID().toString(),
    var name: String? = "",
    var distance: String? = ""
) : Parcelable
