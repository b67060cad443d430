package analytics

/**
 * Stand-in for the outside analytics service: events are accepted and dropped.
 */
object Analytics {

    fun logEvent(category: String, action: String, name: String) = Unit

    /**
     * Errors are dropped too. Calling either method has no effect.
     */
    fun trackError(throwable: Throwable, name: String) = Unit
}
