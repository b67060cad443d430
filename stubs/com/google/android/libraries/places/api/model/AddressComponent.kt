// Stand-in for the Places SDK's AddressComponent (places, not served): one named part of an address and its types ("locality", "postal_code", "country", ...).
package com.google.android.libraries.places.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class AddressComponent(val name: String, val types: List<String>) : Parcelable {

    class Builder(private val name: String, private val types: List<String>) {
        fun build() = AddressComponent(name, types)
    }

    companion object {
        @JvmStatic
        fun builder(name: String, types: List<String>) = Builder(name, types)
    }
}
