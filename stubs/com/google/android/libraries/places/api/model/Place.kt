// Stand-in for the Places SDK's Place (places, not served): the picked place's name, address components and position.
package com.google.android.libraries.places.api.model

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize

@Parcelize
class Place(
    val name: String?,
    val addressComponents: AddressComponents?,
    val latLng: LatLng?
) : Parcelable {

    enum class Field { NAME, ADDRESS_COMPONENTS, LAT_LNG }

    class Builder {
        private var name: String? = null
        private var addressComponents: AddressComponents? = null
        private var latLng: LatLng? = null

        fun setName(name: String?) = apply { this.name = name }
        fun setAddressComponents(addressComponents: AddressComponents?) = apply { this.addressComponents = addressComponents }
        fun setLatLng(latLng: LatLng?) = apply { this.latLng = latLng }
        fun build() = Place(name, addressComponents, latLng)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
