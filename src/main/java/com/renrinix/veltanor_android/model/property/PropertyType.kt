/*
 * Rent-or-sale property kind; toEnum maps 1 to SALE and every other integer to RENT.
 */
package com.renrinix.veltanor_android.model.property

enum class PropertyType(val value: Int) {
    RENT(0),
    SALE(1);

    companion object {
        fun toEnum(value: Int): PropertyType {
            return if (value == 1) SALE else RENT
        }
    }
}
