package com.renrinix.veltanor_android.model.activity

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.renrinix.veltanor_android.model.property.Property

import kotlinx.parcelize.Parcelize

import java.util.UUID

/**
 * Candidacy is all about the candidate state, the property, the steps and the actions.
 *
 * @property id Unique candidacy identifier
 *
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class Candidacy(
        var id: String = UUID.randomUUID().toString(),
        var state: String? = null,
        var property: Property? = null,
        var steps: MutableList<Step>? = null,
        var actions: MutableList<Action>? = null
        ):Parcelable
