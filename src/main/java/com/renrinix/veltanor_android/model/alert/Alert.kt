package com.renrinix.veltanor_android.model.alert

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.renrinix.veltanor_android.model.search.Filters
import kotlinx.parcelize.Parcelize

/**
 * A saved search the user is alerted about: its name, the place label, the query string (term)
 * and the filters it was created with. type is the property type (PropertyType.value).
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class Alert(
    var id: String? = null,
    var name: String? = null,
    var label: String? = null,
    var term: String? = null,
    var type: Int? = null,
    var filters: Filters? = null
) : Parcelable
