package app.util;

/**
 * Array helpers for LongKeyMap: shared empty arrays, the ideal array size for growth and a binary
 * search over the sorted keys.
 */
public class ContainerHelpers {

    // Shared empty arrays for a map created with zero capacity.
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    private ContainerHelpers() {
    }

    /**
     * Returns the smallest capacity of at least need longs whose byte size is a power of two minus
     * a 12-byte array header, e.g. 10 -> 14, 15 -> 30.
     */
    public static int idealLongArraySize(int need) {
        int bytes = need * 8;
        for (int i = 4; i < 32; i++) {
            if (bytes <= (1 << i) - 12) {
                bytes = (1 << i) - 12;
                break;
            }
        }
        return bytes / 8;
    }

    /**
     * Searches keys[0..size) ascending for key. Returns its index, or the complement (~) of the
     * position where it would be inserted.
     */
    public static int binarySearch(long[] keys, int size, long key) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            long midVal = keys[mid];

            if (midVal < key) {
                lo = mid + 1;
            } else if (midVal > key) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
