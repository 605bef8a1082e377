package unnamed;

import android.util.Log;

/**
 * The app's event log: each event goes to the log as "module/event: detail".
 */
public class Analytics {
    static final String TAG = "Analytics";

    public static void log(String module, String event, String detail) {
        Log.i(TAG, module + "/" + event + ": " + detail);
    }

    public static void logEvent(String module, String event, String detail) {
        log(module, event, detail);
    }

    public static void reportEvent(String module, String event, String detail) {
        log(module, event, detail);
    }

    public static void track(String module, String event, String detail) {
        log(module, event, detail);
    }

    public static void logEvent(String module, String event, java.util.Map<String, String> detail) {
        log(module, event, String.valueOf(detail));
    }

    public static void reportEvent(String module, String event, java.util.Map<String, String> detail) {
        log(module, event, String.valueOf(detail));
    }

    public static void track(String module, String event, java.util.Map<String, String> detail) {
        log(module, event, String.valueOf(detail));
    }

    public static void report(String module, String event, java.util.Map<String, String> detail) {
        log(module, event, String.valueOf(detail));
    }

    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logMessage(String message, java.util.Map<String, String> extra) {
        log("native", "message", extra == null ? message : message + " " + extra);
    }
}
