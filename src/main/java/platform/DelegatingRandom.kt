package platform

import kotlin.random.Random

/**
 * A Random that takes its bits from the java.util.Random in delegate.
 */
abstract class DelegatingRandom : Random() {
    /**
     * Each nextBits call takes one full nextInt from delegate, whatever bitCount is.
     */
    abstract val delegate: java.util.Random

    /**
     * The upper bitCount bits of the next Int, and 0 when bitCount is 0.
     */
    override fun nextBits(bitCount: Int): Int = delegate.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
