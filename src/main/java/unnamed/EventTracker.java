package unnamed;

import org.json.JSONObject;

/**
 * Tracking events (a module or page, an event name, its parameters), written to the event log.
 */
public class EventTracker {

    public static void track(String event, JSONObject params) {
        Analytics.logEvent("track", event, String.valueOf(params));
    }

    public static void track(String module, String event, JSONObject params) {
        Analytics.logEvent(module, event, String.valueOf(params));
    }

    public static void trackEvent(String event, JSONObject params) {
        track(event, params);
    }

    public static void trackEvent(String module, String event, JSONObject params) {
        track(module, event, params);
    }

    public static void trackError(String event, JSONObject detail) {
        Analytics.logEvent("error", event, String.valueOf(detail));
    }
}
