package bytes

/**
 * Bytes kept as several arrays. directory holds, for each segment, the running byte count up to
 * the end of that segment, followed by each segment's start offset in its array.
 */
internal class SegmentedByteString(
    val segments: Array<ByteArray>,
    val directory: IntArray
)
