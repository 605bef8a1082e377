package unnamed;

/** Whether the user's session in the app is active. */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    /**
     * Volatile, so a change made on one thread is seen by readers on other threads.
     */
    private volatile boolean sessionActive;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public void setSessionActive(boolean active) {
        sessionActive = active;
    }

    /** The folder the session's downloaded files (launch-event images, ...) are kept in. */
    public String getRootPath() {
        // The files dir is private to the app and needs no storage permission.
        return com.valdevia.global.AMapAppGlobal.getApplication().getFilesDir().getAbsolutePath();
    }
}
