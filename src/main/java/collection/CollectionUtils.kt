package collection

/**
 * The returned sequence reads the collection itself, so changes made before iteration are seen.
 */
object CollectionUtils {
    /**
     * A lazy view of collection: elements are read when the sequence is iterated.
     */
    fun <T> asSequence(collection: Collection<T>): Sequence<T> = collection.asSequence()
}
