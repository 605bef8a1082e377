package unnamed;

import android.util.Log;

/**
 * The app's event log: each event goes to the log as "module/event: detail".
 */
public class Analytics {
    static final String TAG = "Analytics";

    public static void log(String module, String event, String detail) {
        // E.g. log("native", "x", "y") writes "native/x: y" at info level.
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
        // A null map is logged as "null".
        log(module, event, String.valueOf(detail));
    }

    public static void reportEvent(String module, String event, java.util.Map<String, String> detail) {
        log(module, event, String.valueOf(detail));
    }

    public static void track(String module, String event, java.util.Map<String, String> detail) {
        log(module, event, String.valueOf(detail));
    }

    public static void report(String module, String event, String detail) {
        log(module, event, detail);
    }

    public static void report(String module, String event, java.util.Map<String, String> detail) {
        log(module, event, String.valueOf(detail));
    }

    /**
     * Only logMessage needs an instance; everything else is static.
     */
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logMessage(String message, java.util.Map<String, String> extra) {
        // A null extra logs the message alone.
        log("native", "message", extra == null ? message : message + " " + extra);
    }

    /** A tracking event of the Megvii pages (null when tracking is off: nothing is sent). */
    public static void sendEvent(org.json.JSONObject event) {
        if (event != null) {
            // Logged under module "megvii", named by the event's "event" field, or "" when it has
            // none.
            log("megvii", event.optString("event"), event.toString());
        }
    }

    /** The application, for the events' and SDK calls' context. */
    public static android.content.Context getAppContext() {
        return com.valdevia.global.AMapAppGlobal.getApplication();
    }
}
