/*
 * A shared empty array, so new containers allocate nothing until they first grow.
 */
package unnamed;

public final class IntArrays {
    public static final int[] EMPTY = new int[0];
}
