/*
 * Keeps keys sorted in parallel key and value arrays. put finds a key by binary search and shifts
 * entries to insert a new one. Only the first size slots are in use.
 */
package unnamed;

/**
 * Sorted int keys with int values.
 */
public final class IntIntMap {
    public int[] keys = IntArrays.EMPTY;
    public int[] values = IntArrays.EMPTY;
    public int size;

    public void put(int key, int value) {
        int pos = ArraySearch.indexOf(keys, size, key);
        if (pos >= 0) {
            values[pos] = value;
            return;
        }
        pos = ~pos;
        if (size == keys.length) {
            // Capacity starts at 4 and then doubles: 0, 4, 8, 16.
            int n = Math.max(4, size * 2);
            int[] k = new int[n];
            int[] v = new int[n];
            System.arraycopy(keys, 0, k, 0, size);
            System.arraycopy(values, 0, v, 0, size);
            keys = k;
            values = v;
        }
        // Shifting right by one frees slot pos. For keys [1,5] and key 3, pos is 1 and 5 moves to
        // index 2.
        System.arraycopy(keys, pos, keys, pos + 1, size - pos);
        System.arraycopy(values, pos, values, pos + 1, size - pos);
        keys[pos] = key;
        values[pos] = value;
        size++;
    }
}
