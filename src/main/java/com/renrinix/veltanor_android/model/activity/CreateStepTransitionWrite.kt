package com.renrinix.veltanor_android.model.activity

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import kotlinx.parcelize.Parcelize

/**
 * Create StepTransition
 *
 * @property propertyId Property to link with
 * @property candidacyId Candidacy to link with
 * @property transition Used to create the step
 */

@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class CreateStepTransitionWrite(
    var propertyId : String? = null,
    var candidacyId : String? = null,
    var transition : String = "abort"):Parcelable
