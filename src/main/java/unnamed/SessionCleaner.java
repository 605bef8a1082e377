package unnamed;

import android.os.SystemClock;

/** The foreground session's start time: begun when the map screen shows, ended on resume, cleared on consent. */
public class SessionCleaner {
    private static long sessionStart;

    public static void beginSession() {
        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes. A value of
        // 0 means no session.
        sessionStart = SystemClock.elapsedRealtime();
    }

    public static void endSession() {
        sessionStart = 0;
    }

    public static void clearSession() {
        sessionStart = 0;
    }

    public static long getSessionStart() {
        return sessionStart;
    }
}
