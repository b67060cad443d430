/*
 * Rounds a float to the nearest Int and rejects NaN.
 */
package math

class RoundingUtils private constructor() : MathUtils() {

    companion object {
        @JvmStatic
        fun roundToInt(value: Float): Int {
            // Math.round would turn NaN into 0, so NaN fails here instead.
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            // Ties round up, as in 2.5 → 3 and -2.5 → -2; infinities clamp to the Int range.
            return Math.round(value)
        }
    }
}
