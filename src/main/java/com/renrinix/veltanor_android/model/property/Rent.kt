/*
 * Rent price filter holding up to three string bounds. It reports them as integer min and max, and
 * turns them into a priceWithCharges query pair or string. The companion create builds one from
 * slider floats.
 */
package com.renrinix.veltanor_android.model.property

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import kotlinx.parcelize.Parcelize

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class Rent(private var between: String? = null, private var gte: String? = null, private var lte: String? = null) : Parcelable {

    val max: Int?
        get() {
            // Local copies let the mutable properties smart-cast. lte wins over between, and for
            // between the text after ".." is parsed, so "500..2000" gives 2000. Non-integer text
            // throws NumberFormatException.
            val lte = lte
            val between = between
            return when {
                lte != null     -> lte.toInt()
                between != null -> between.split("..")[1].toInt()
                else            -> null
            }
        }

    val min: Int?
        get() {
            val gte = gte
            val between = between
            return when {
                gte != null     -> gte.toInt()
                between != null -> between.split("..")[0].toInt()
                else            -> null
            }
        }

    /**
     * Checks between, then gte, then lte, so only the first bound that is set is sent, e.g.
     * ["priceWithCharges[gte]", "500"].
     */
    val query: List<String>?
        get() = when {
        between != null -> mutableListOf("priceWithCharges[between]", between ?: "")
        gte != null     -> mutableListOf("priceWithCharges[gte]", gte ?: "")
        lte != null     -> mutableListOf("priceWithCharges[lte]", lte ?: "")
        else            -> null
    }

    override fun toString(): String {
        return when {
            between != null -> "priceWithCharges[between]=" + between
            gte != null     -> "priceWithCharges[gte]=" + gte
            lte != null     -> "priceWithCharges[lte]=" + lte
            else            -> ""
        }
    }

    companion object {

        // A range when neither bound is at its default, otherwise a single-sided bound
        fun create(min: Float, max: Float): Rent {
            return when {
                // The values 300 and 3000 count as untouched. create(500F, 2000F) gives between
                // "500..2000", create(500F, 3000F) gives gte "500", and create(300F, 3000F) falls
                // through to lte "3000". Floats are truncated by toInt.
                min != 300F && max != 3000F -> {
                    Rent(between = min.toInt().toString() + ".." + max.toInt().toString())
                }
                min != 300F                 -> Rent(gte = min.toInt().toString())
                else                        -> Rent(lte = max.toInt().toString())
            }
        }
    }
}
