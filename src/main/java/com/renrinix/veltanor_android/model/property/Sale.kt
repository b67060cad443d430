/*
 * Holds a price filter as one of three string bounds. create builds it from slider values,
 * getQuery and toString turn it into a query pair or string, and getMin and getMax read the bounds
 * back as integers. The Parcelable code carries it between Android components.
 */
package com.renrinix.veltanor_android.model.property

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class Sale(
    private var between: String? = null,
    private var gte: String? = null,
    private var lte: String? = null,
) : Parcelable {

    companion object {
        const val MIN_PRICE = 150000f
        const val MAX_PRICE = 1000000f

        @JvmField
        val CREATOR = object : Parcelable.Creator<Sale> {
            override fun createFromParcel(parcel: Parcel): Sale {
                // Reads the three strings in the same order writeToParcel writes them (between,
                // gte, lte), so both must change together.
                return Sale(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Sale?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Picks a single bound: moving both values from their defaults gives a range, so 200000
         * and 500000 give "200000..500000"; moving only min gives gte; otherwise lte, so untouched
         * defaults give lte "1000000".
         */
        fun create(min: Float, max: Float): Sale {
            return when {
                min != MIN_PRICE && max != MAX_PRICE -> Sale(between = "${min.toInt()}..${max.toInt()}")
                min != MIN_PRICE -> Sale(gte = min.toInt().toString())
                else -> {
                    Sale(lte = max.toInt().toString())
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * between takes precedence over gte, and gte over lte; returns null when none is set.
     */
    fun getQuery(): List<String>? {
        when {
            between != null -> return listOf("price[between]", between!!)
            gte != null -> return listOf("price[gte]", gte!!)
            lte != null -> return listOf("price[lte]", lte!!)
        }
        return null
    }

    fun getMax(): Int? {
        lte?.let { return lte!!.toInt() }
        // For "200000..500000", the part after ".." gives 500000.
        return between?.split("..")?.get(1)?.toInt()
    }

    fun getMin(): Int? {
        gte?.let { return gte!!.toInt() }
        return between?.split("..")?.get(0)?.toInt()
    }

    override fun toString(): String {
        when {
            between != null -> return "price[between]=$between"
            gte != null -> return "price[gte]=$gte"
            lte != null -> return "price[lte]=$lte"
        }
        return ""
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(between)
        out.writeString(gte)
        out.writeString(lte)
    }
}
