package com.renrinix.veltanor_android.model.activity

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import kotlinx.parcelize.Parcelize

import java.util.UUID

/**
 * Action is an action the user can do.
 *
 * @property id Unique action identifier
 *
 * @see ActionType
 */

@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class Action(
        var id : String = UUID.randomUUID().toString(),
        var transition: String? = null,
        var type: String? = null,
        var title: String? = null,
        var text: String ? = null): Parcelable
