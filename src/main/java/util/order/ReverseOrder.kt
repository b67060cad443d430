/*
 * Compares comparables with the arguments swapped, giving descending order; reversing it gives
 * NaturalOrder.
 */
package util.order

internal object ReverseOrder : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return b.compareTo(a)
    }
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrder
}
