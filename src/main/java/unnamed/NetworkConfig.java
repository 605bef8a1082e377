package unnamed;

/**
 * How NetworkUtils decides that the device is online: mode 1 asks the active network, any other
 * mode (0 until set) uses the per-type check.
 */
public class NetworkConfig {
    /**
     * Private with no setter, so it stays 0 and the per-type check is used.
     */
    private static volatile int netMode;

    public static int getNetMode() {
        return netMode;
    }
}
