/*
 * Holds global tuning values, grouped into nested Ratio and Timing objects. Each property has a
 * private setter, so only code inside its own object can assign it.
 */
package tuning

/**
 * Tuning values.
 */
object Tuning {
    var isEnabled = false
        private set
    var scale = 256f
        private set
    var threshold = 0.3f
        private set
    var count = 20
        private set

    object Ratio {
        var primary = 10f
            private set
        var secondary = 1f
            private set
    }

    /**
     * Timing.
     */
    object Timing {
        var duration_ms = 120
            private set
        var retry_count = 8
            private set
    }
}
