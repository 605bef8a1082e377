package unnamed;

import org.json.JSONObject;

/**
 * Tracking events (a module or page, an event name, its parameters), written to the event log.
 */
public class EventTracker {

    public static void track(String event, JSONObject params) {
        // String.valueOf writes "null" when params is null.
        Analytics.logEvent("track", event, String.valueOf(params));
    }

    public static void track(String module, String event, JSONObject params) {
        Analytics.logEvent(module, event, String.valueOf(params));
    }

    /**
     * Sends the event to the server's event log (module, event and its parameters); the callback
     * hears the answer (HTTP status, error code, body, message).
     */
    public static void track(String module, String event, JSONObject params, HttpClient.ResponseCallback callback) {
        // Written to the local event log before the post, so it is there even if the post fails.
        track(module, event, params);
        java.util.Map<String, Object> body = new java.util.HashMap<>();
        body.put("module", module);
        body.put("event", event);
        // A null params goes up as {} rather than null.
        body.put("params", params == null ? new JSONObject() : params);
        new HttpClient(com.valdevia.global.AMapAppGlobal.getApplication())
                .post(AccessibilityUtil.getServerHost() + "/api/v1/common/log/event", body, null, true, callback);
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

    /** An id that ties together the events of one bundle update check. */
    public static String createSessionId() {
        // A random UUID, so each update check gets its own id.
        return java.util.UUID.randomUUID().toString();
    }

    /** The tracking parameters of an update answer: the answer's text, and whether it came from the server or was forced. */
    public static JSONObject buildParams(String data, boolean fromServer, boolean forced) {
        JSONObject params = new JSONObject();
        try {
            params.put("data", data);
            params.put("fromServer", fromServer);
            params.put("forced", forced);
        } catch (org.json.JSONException e) {
            Logger2.logException(e);
        }
        return params;
    }

    /** One step of a bundle update (its stage and result code) within the session. */
    public static void trackEvent(int stage, int code, String message, boolean isError, String sessionId) {
        // A fresh object, so nothing from an earlier step carries over.
        trackWithParams(stage, code, message, isError, sessionId, new JSONObject());
    }

    public static void trackWithParams(int stage, int code, String message, boolean isError, String sessionId, JSONObject params) {
        try {
            // params is changed in place, and these keys overwrite any of the same name already
            // there.
            params.put("stage", stage);
            params.put("code", code);
            params.put("message", message);
            params.put("sessionId", sessionId);
        } catch (org.json.JSONException e) {
            Logger2.logException(e);
        }
        if (isError) {
            trackError("ajx_update", params);
        } else {
            // Stage 3, for example, goes out as event "stage_3"; errors all share the single event
            // "ajx_update".
            track("ajx_update", "stage_" + stage, params);
        }
    }

    /** A page bundle that the engine could not open (its error code). */
    public static void trackOpenFailed(int errorCode) {
        // The code goes in as the data text, with both flags false.
        trackError("ajx_open_failed", buildParams(String.valueOf(errorCode), false, false));
    }

    /** A bundle file that the engine could not read. */
    public static void trackReadFailed(String file, String errorMessage) {
        // File and message become one text, e.g. "a.js: not found".
        trackError("ajx_read_failed", buildParams(file + ": " + errorMessage, false, false));
    }
}
