package bytes

/**
 * The range [fromIndex, toIndex) must be sorted ascending. A hit returns its index and a miss
 * returns -(insertion point) - 1, so 8 in [3, 7, 10] gives -3.
 */
internal fun IntArray.binarySearchRange(value: Int, fromIndex: Int, toIndex: Int): Int {
    var low = fromIndex
    var high = toIndex - 1

    while (low <= high) {
        // ushr keeps the midpoint correct even if low + high overflows Int.
        val mid = (low + high).ushr(1) // compute mid point.
        val midVal = get(mid)

        when {
            midVal < value -> low = mid + 1 // value is greater than the middle, search the upper half.
            midVal > value -> high = mid - 1 // value is lesser than the middle, search the lower half.
            else -> return mid // value is equal to the middle, return the middle index.
        }
    }
    return -low - 1 // Return -insertion point - 1; the insertion point is the index of the first element greater than the key.
}

/**
 * A miss maps back to its insertion point via inv(). Searching pos + 1 passes over an entry equal
 * to pos, so with [5, 12] pos 4 gives 0 and pos 5 gives 1. Only the first segments.size entries
 * of directory are searched.
 */
internal fun SegmentedByteString.segmentOf(pos: Int): Int {
    // The first segments.size entries of directory are cumulative segment ends. With ends [5, 12],
    // a pos of 12 or more misses past the last entry and gives 2, which is segments.size.
    val index = directory.binarySearchRange(pos + 1, 0, segments.size)
    // inv() is -x - 1, which undoes the miss encoding and gives back the insertion point.
    return if (index < 0) index.inv() else index
}
