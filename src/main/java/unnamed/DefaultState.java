package unnamed;

public final class DefaultState {
    public static final int[] EMPTY = new int[0];
}
