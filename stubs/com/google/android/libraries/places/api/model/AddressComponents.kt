// Stand-in for the Places SDK's AddressComponents (places, not served): the list of a place's address components.
package com.google.android.libraries.places.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class AddressComponents(private val components: List<AddressComponent>) : Parcelable {
    fun asList(): List<AddressComponent> = components

    companion object {
        @JvmStatic
        fun newInstance(components: List<AddressComponent>) = AddressComponents(components)
    }
}
