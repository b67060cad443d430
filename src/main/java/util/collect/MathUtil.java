package util.collect;

/**
 * Helper utility classes to deal with math operations.
 */
public final class MathUtil {

    /**
     * Finds the next power-of-two &gt;= {@code v} (except 0 that returns 1).
     *
     * @param v the value to find the next power of two, 0 &lt;= v &lt; 2<sup>31</sup>
     * @return the found next power of two &gt;= v
     */
    public static int nextPowerOfTwo(int v) {
        // For v=17, 32-27=5 gives 32, and v=16 gives 16. For v=0 the shift count 32 wraps to 0,
        // giving 1.
        return 1 << (32 - Integer.numberOfLeadingZeros(v - 1));
    }

}
