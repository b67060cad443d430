/*
 * Float helpers for rounding to Int, clamping to a range and taking one-sided bounds.
 */
package tuning

object FloatMath {
    fun floor(value: Float): Int {
        // The offset moves inputs above -16384 to positive values, where toInt truncation equals
        // floor; for example, -1.5 becomes 16382.5, then 16382, then -2.
        return (value + 16384.0).toInt() - 16384
    }

    fun round(value: Float): Int {
        // The extra 0.5 rounds halves upward; for example, 2.5 becomes 16387, which gives 3.
        return (value + 16384.5).toInt() - 16384
    }

    fun clamp(number: Float, between: Float, and: Float): Float {
        if (number <= between) {
            return between
        }
        return if (number >= and) {
            and
        } else number
    }

    fun min(number: Float, max: Float): Float {
        return if (number > max) max else number
    }

    fun max(number: Float, min: Float): Float {
        return if (number < min) min else number
    }
}
