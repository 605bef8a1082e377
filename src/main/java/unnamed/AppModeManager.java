package unnamed;

/** The app's running mode: offline while the device has no network connection. */
public class AppModeManager {
    private static final AppModeManager INSTANCE = new AppModeManager();

    public static AppModeManager getInstance() {
        return INSTANCE;
    }

    public boolean isOfflineMode() {
        // Checked on every call; no mode is stored.
        return !NetworkUtils.isNetworkConnected();
    }
}
