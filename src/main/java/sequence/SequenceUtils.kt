package sequence

/**
 * Lazy sequence operations: nothing is computed until the result is iterated.
 */
object SequenceUtils {
    /**
     * The transform runs again each time the result is iterated.
     */
    fun <T, R> map(sequence: Sequence<T>, transform: (T) -> R): Sequence<R> = sequence.map(transform)

    /** The elements of sequence followed by element. */
    fun <T> plus(sequence: Sequence<T>, element: T): Sequence<T> = sequence.plus(element)

    /**
     * Element order is kept; nulls are skipped as iteration reaches them.
     */
    fun <T : Any> filterNotNull(sequence: Sequence<T?>): Sequence<T> = sequence.filterNotNull()
}
