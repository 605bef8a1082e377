package unnamed;

/** Whether the map activity is ready, and whether an intent waits for it to be. */
public class AppStateHelper {
    /**
     * Volatile so a flag set on one thread is seen by the others at once; nothing orders the two
     * flags against each other.
     */
    private static volatile boolean ready;
    private static volatile boolean pending;

    public static boolean isReadyState() {
        return ready;
    }

    public static void setReadyState(boolean value) {
        ready = value;
    }

    public static boolean isPendingState() {
        return pending;
    }

    public static void setPendingState(boolean value) {
        pending = value;
    }

    /** Whether a launch event (splash ad) was shown in this run. */
    public static boolean splashShown;

    public static void setSplashShown(boolean shown) {
        splashShown = shown;
    }
}
