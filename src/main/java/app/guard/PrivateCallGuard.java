package app.guard;

/**
 * Placeholders for the monitor intrinsics; calling them directly always fails.
 */
public final class PrivateCallGuard {
    /**
     * Any direct call throws UnsupportedOperationException, so neither method ever returns
     * normally.
     */
    private static final void monitorEnter(Object obj) {
        throw new UnsupportedOperationException("This function can only be used privately");
    }

    private static final void monitorExit(Object obj) {
        throw new UnsupportedOperationException("This function can only be used privately");
    }
}
