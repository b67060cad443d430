package com.renrinix.veltanor_android.model.map

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MapMarker(
        var title: String = "",
        var ids: ArrayList<Mids> = arrayListOf(),
        var lat: Double = 0.0,
        var long: Double = 0.0
) : Parcelable {
    // Markers are considered equal when they share the same coordinates
    override fun equals(other: Any?): Boolean {
        // equals ignores title and ids, and so does hashCode below.
        return other is MapMarker && lat == other.lat && long == other.long
    }

    override fun hashCode(): Int = 31 * lat.hashCode() + long.hashCode()
}
