package util.collect;

/**
 * A simple open-addressing hash set implementation with linear probing
 * and no object wrappers.
 */
public final class OpenHashSet<T> {
    /** The load factor. */
    final float loadFactor;
    /** The backing array of values. */
    T[] table;
    /** The current size of the set. */
    int size;
    /** The current mask onto the array of values. */
    int mask;
    /** The maximum number of elements before expanding the capacity. */
    int threshold;

    /**
     * Constructs an empty set with a initial capacity of 16.
     */
    public OpenHashSet() {
        this(16, 0.75f);
    }

    /**
     * Constructs an empty set with the specified initial capacity and load
     * factor.
     * @param capacity
     *            the initial capacity
     * @param loadFactor
     *            the load factor
     */
    @SuppressWarnings("unchecked")
    public OpenHashSet(int capacity, float loadFactor) {
        this.loadFactor = loadFactor;
        // Rounding to a power of two lets "& mask" replace modulo. The default 16 gives mask 15
        // and threshold 12.
        capacity = MathUtil.nextPowerOfTwo(capacity);
        this.mask = capacity - 1;
        this.threshold = (int) (loadFactor * capacity);
        this.table = (T[])new Object[capacity];
    }

    /**
     * Evenly distributes the iteration order by mixing up the bits of the hash code.
     * @param h the input hashcode
     * @return the re-hashed value
     */
    static int hash(int h) {
        // Mixes high bits into the low ones, since the mask keeps only the low bits.
        h *= 0x9e3779b9;
        return h ^ (h >>> 16);
    }

    public boolean add(T value) {
        T[] a = table;
        int m = mask;

        // A null value throws NullPointerException here.
        int pos = hash(value.hashCode()) & m;
        T curr = a[pos];
        if (curr != null) {
            if (curr.equals(value)) {
                return false;
            }

            // Linear probing stops at an empty slot. Resizing at the threshold keeps free slots
            // when the load factor is below 1.
            for (;;) {

                pos = (pos + 1) & m;
                curr = a[pos];
                if (curr == null) {
                    break;
                }
                if (curr.equals(value)) {
                    return false;
                }
            }
        }
        a[pos] = value;
        // With the defaults, the 12th add grows the table from 16 to 32.
        if (++size >= threshold) {
            resize();
        }

        return true;
    }

    /**
     * This is the backing array itself: its length is the capacity, and empty slots hold null.
     */
    public Object[] toArray() {
        return table;
    }

    @SuppressWarnings("unchecked")
    void resize() {
        T[] a = table;
        int i = a.length;
        int newCapacity = i << 1;
        int m = newCapacity - 1;

        Object[] b = new Object[newCapacity];

        // Walks backwards, skipping nulls, until size entries are moved, so size must be exact.
        for (int j = size; j-- != 0; ) {
            while(a[--i] == null);
            int pos = hash(a[i].hashCode()) & m;
            if (b[pos] != null) {
                pos = (pos + 1) & m;
                while (b[pos] != null) {

                    pos = (pos + 1) & m;
                }
            }
            b[pos] = a[i];
        }

        this.mask = m;
        this.threshold = (int) (newCapacity * loadFactor);
        this.table = (T[])b;
    }

    public boolean remove(T value) {
        T curr;
        T[] a = table;
        int m = mask;
        int pos;

        pos = hash(value.hashCode()) & m;
        curr = a[pos];


        if (curr == null) {
            return false;
        }

        if (curr.equals(value)) {
            return removeAt(pos, a, m);
        }


        for (;;) {
            pos = (pos + 1) & m;
            curr = a[pos];
            if (curr == null) {

                return false;
            }
            if (curr.equals(value)) {
                return removeAt(pos, a, m);
            }
        }
    }

    /**
     * Backward-shift deletion: later entries of the same probe run are moved into the gap, so
     * lookups that stop at null still find them.
     */
    boolean removeAt(int pos, T[] a, int m) {
        --size;

        for (;;) {
            int last = pos;

            pos = (pos + 1) & m;

            for (;;) {
                T curr = a[pos];

                if (curr == null) {
                    a[last] = null;
                    return true;
                }

                int slot = hash(curr.hashCode()) & m;


                // True when the entry's home slot lies cyclically outside (last, pos], meaning it
                // may move back to last. The two forms cover the wrapped and unwrapped ranges.
                if (last <= pos ? last >= slot || slot > pos : last >= slot && slot > pos) {
                    break;
                }

                pos = (pos + 1) & m;
            }

            // The moved entry leaves a new gap at pos, which the next round fills.
            a[last] = a[pos];
        }
    }
}
