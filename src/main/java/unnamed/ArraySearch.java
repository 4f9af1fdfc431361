/*
 * Binary search over the sorted prefix of an int array, returning the index or the complement of
 * the insertion point.
 */
package unnamed;

public final class ArraySearch {
    /**
     * Binary search in the first size entries; ~insertion point when the value is absent.
     */
    public static int indexOf(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            int v = array[mid];
            if (v < value) {
                lo = mid + 1;
            } else if (v > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // For [2,5,9] and value 6 the loop ends with lo 2, so the result is ~2 = -3, and ~
        // recovers 2.
        return ~lo;
    }
}
