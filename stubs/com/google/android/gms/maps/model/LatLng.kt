// Stand-in for Google Maps' LatLng (play-services-maps, not served): a latitude/longitude pair, as Places returns it.
package com.google.android.gms.maps.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Keeps both values as given, unlike Google Maps' LatLng, which clamps latitude to -90..90 and
 * wraps longitude into -180..180.
 */
@Parcelize
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double) : Parcelable
