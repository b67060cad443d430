/*
 * Holds one nullable id string, defaulting to "1", parcelable and Jackson-readable with unknown
 * fields skipped.
 */
package com.renrinix.veltanor_android.model.map

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class Mids(
        var id: String? = "1"
) : Parcelable
