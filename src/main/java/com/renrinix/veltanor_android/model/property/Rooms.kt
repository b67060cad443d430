/*
 * Room-count filter with the same shape as Rent. It keeps a between, gte or lte string and exposes
 * integer min and max. It also builds a rooms query pair or string, and its create maps slider
 * floats to bounds.
 */
package com.renrinix.veltanor_android.model.property

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import kotlinx.parcelize.Parcelize

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class Rooms(private var between: String? = null, private var gte: String? = null, private var lte: String? = null) : Parcelable {

    val max: Int?
        get() {
            // Local copies allow smart casts. lte takes priority, otherwise the part after ".." is
            // parsed, so "2..4" gives 4. Text without ".." makes the index 1 lookup throw.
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
     * Only the first bound set, in the order between, gte, lte, is emitted, e.g.
     * ["rooms[between]", "2..4"].
     */
    val query: List<String>?
        get() = when {
        between != null -> mutableListOf("rooms[between]", between ?: "")
        gte != null     -> mutableListOf("rooms[gte]", gte ?: "")
        lte != null     -> mutableListOf("rooms[lte]", lte ?: "")
        else            -> null
    }

    override fun toString(): String {
        return when {
            between != null -> "rooms[between]=" + between
            gte != null     -> "rooms[gte]=" + gte
            lte != null     -> "rooms[lte]=" + lte
            else            -> ""
        }
    }

    companion object {

        // A range when neither bound is at its default, otherwise a single-sided bound
        fun create(min: Float, max: Float): Rooms {
            return when {
                // The values 1 and 5 count as untouched. create(2F, 4F) gives between "2..4",
                // create(2F, 5F) gives gte "2", and create(1F, 5F) ends as lte "5". min is never
                // checked against max.
                min != 1F && max != 5F -> {
                    Rooms(between = min.toInt().toString() + ".." + max.toInt().toString())
                }
                min != 1F                 -> Rooms(gte = min.toInt().toString())
                else                        -> Rooms(lte = max.toInt().toString())
            }
        }
    }
}
