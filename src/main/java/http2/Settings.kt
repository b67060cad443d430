package http2

/** Setting values by id, with one bit per id telling whether a value has been assigned. */
class Settings {
    companion object {
        /** HTTP/2: Size in bytes of the table used to decode the sender's header blocks. */
        const val HEADER_TABLE_SIZE = 1

        /** Sender's maximum number of concurrent streams. */
        const val MAX_CONCURRENT_STREAMS = 4

        /** Size in bytes of the largest frame payload the sender will accept. */
        const val MAX_FRAME_SIZE = 5

        /** Initial window size in bytes. */
        const val INITIAL_WINDOW_SIZE = 7

        private const val COUNT = 10
    }

    /**
     * Bit i set means values[i] holds an assigned value; COUNT of 10 fits in an Int.
     */
    private var presentFlags = 0
    private val values = IntArray(COUNT)

    /**
     * Returns 0 for an id that was never set; ids outside 0..9 throw.
     */
    fun valueAt(id: Int) = values[id]

    fun headerTableSize(): Int = if (isSet(HEADER_TABLE_SIZE)) values[HEADER_TABLE_SIZE] else -1
    fun maxFrameSize(defaultValue: Int): Int =
            if (isSet(MAX_FRAME_SIZE)) values[MAX_FRAME_SIZE] else defaultValue
    fun maxConcurrentStreams(): Int =
            if (isSet(MAX_CONCURRENT_STREAMS)) values[MAX_CONCURRENT_STREAMS] else Int.MAX_VALUE
    fun initialWindowSize(): Int =
            if (isSet(INITIAL_WINDOW_SIZE)) values[INITIAL_WINDOW_SIZE] else 65535

    /** Returns true if a value has been assigned for the setting `id`.  */
    fun isSet(id: Int): Boolean = presentFlags and (1 shl id) != 0

    /** Returns the number of settings that have values assigned.  */
    fun size(): Int = Integer.bitCount(presentFlags)

    /**
     * Ids outside 0..9 are ignored; returns this so calls can be chained.
     */
    operator fun set(id: Int, value: Int): Settings {
        if (id < 0 || id >= values.size) {
            return this // Discard unknown settings.
        }
        presentFlags = presentFlags or (1 shl id)
        values[id] = value
        return this
    }

    /**
     * Only ids set in other overwrite; ids unset there keep their current value here.
     */
    fun merge(other: Settings) {
        for (i in 0 until COUNT) {
            if (other.isSet(i)) set(i, other.valueAt(i))
        }
    }
}
