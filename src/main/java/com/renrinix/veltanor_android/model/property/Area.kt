/*
 * Models an area filter kept as raw strings in between, gte or lte, filled by Jackson or by
 * create. The getters, getQuery and toString read it back, checking between first, then gte, then
 * lte.
 */
package com.renrinix.veltanor_android.model.property

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class Area(
        private var between: String? = null,
        private var gte: String? = null,
        private var lte: String? = null
) : Parcelable {

    /**
     * Takes gte when set, else the text before ".." in between, so "20..150" gives 20; null if
     * neither is set.
     */
    fun getMin(): Int? {
        return if (gte != null) gte?.toInt() else (between?.split(".."))?.get(0)?.toInt()
    }

    fun getMax(): Int? {
        return if (lte != null) lte?.toInt() else (between?.split("..")?.get(1)?.toInt())
    }

    /**
     * Yields the query key and value as a two-item list, or null when no bound is set.
     */
    fun getQuery(): List<String>? {
        val valuesArrayList = ArrayList<String>()
        return if (between != null) {
            valuesArrayList.add("area[between]")
            valuesArrayList.add(between ?: "")
            valuesArrayList
        } else if (gte != null) {
            valuesArrayList.add("area[gte]")
            valuesArrayList.add(gte ?: "")
            valuesArrayList
        } else if (lte != null) {
            valuesArrayList.add("area[lte]")
            valuesArrayList.add(lte ?: "")
            valuesArrayList
        } else null
    }

    override fun toString(): String {
        return if (between != null) {
            "area[between]=" + between
        } else if (gte != null) {
            "area[gte]=" + gte
        } else if (lte != null) {
            "area[lte]=" + lte
        } else ""
    }

    companion object {
        fun create(min: Float, max: Float): Area {
            // 15 and 200 count as open ends: min 20.7 with max 150 gives "20..150", since toInt
            // truncates; when both sit at the ends, the result is lte with 200.
            return if ((min != 15f) && (max != 200f)) {
                var between = min.toInt().toString()
                between += ".."
                between += max.toInt().toString()

                Area(between)
            } else if (min != 15f) {
                Area(gte = min.toInt().toString())
            } else Area(lte = max.toInt().toString())
        }
    }
}
