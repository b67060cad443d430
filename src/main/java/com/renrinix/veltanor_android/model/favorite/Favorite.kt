/*
 * Favorite value that can be parcelled and mapped to and from JSON with Jackson. Null fields are
 * left out of the output, unknown JSON keys are ignored, and every field has a default.
 */
package com.renrinix.veltanor_android.model.favorite

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyType
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class Favorite(
    var id: String = "",
    var property: Property? = null,
    var propertyId: String = "",
    var sync: Boolean = false,
    var deleted: Boolean = false,
    var type: Int = PropertyType.RENT.value
) : Parcelable
