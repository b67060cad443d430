/*
 * Models a bedroom-count filter kept as raw strings in between, gte or lte, filled by Jackson or
 * by create. The getters, getQuery and toString read it back, checking between first, then gte,
 * then lte.
 */
package com.renrinix.veltanor_android.model.property

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class BedRooms(
        private var between: String? = null,
        private var gte: String? = null,
        private var lte: String? = null
) : Parcelable {

    fun getMin(): Int? {
        return if (gte != null) gte?.toInt() else (between?.split("..")?.get(0)?.toInt())
    }

    fun getMax(): Int? {
        // Takes lte when set, else the text after ".." in between, so "1..4" gives 4; null if
        // neither is set.
        return if (lte != null) lte?.toInt() else (between?.split("..")?.get(1)?.toInt())
    }

    /**
     * Yields the query key and value as a two-item list, or null when no bound is set.
     */
    fun getQuery(): List<String>? {
        val valuesArrayList = ArrayList<String>()
        return if (between != null) {
            valuesArrayList.add("bedrooms[between]")
            valuesArrayList.add(between ?: "")
            valuesArrayList
        } else if (gte != null) {
            valuesArrayList.add("bedrooms[gte]")
            valuesArrayList.add(gte ?: "")
            valuesArrayList
        } else if (lte != null) {
            valuesArrayList.add("bedrooms[lte]")
            valuesArrayList.add(lte ?: "")
            valuesArrayList
        } else null
    }

    override fun toString(): String {
        return if (between != null) {
            "bedrooms[between]=" + between
        } else if (gte != null) {
            "bedrooms[gte]=" + gte
        } else if (lte != null) {
            "bedrooms[lte]=" + lte
        } else ""
    }

    companion object {
        fun create(min: Float, max: Float): BedRooms {
            // 0 and 5 count as open ends: min 2 with max 4 gives "2..4", min 2 with max 5 gives
            // gte 2, and min 0 gives lte with max, even when max is 5.
            return if ((min != 0f) && (max != 5f)) {
                var between = min.toInt().toString()
                between += ".."
                between += max.toInt().toString()

                BedRooms(between)
            } else if (min != 0f) {
                BedRooms(gte = min.toInt().toString())
            } else BedRooms(lte = max.toInt().toString())
        }
    }
}
