/*
 * Forwards TTS-related reporting calls to the app's analytics and event-tracking services through
 * one shared bridge instance. TTS maps and actions are logged as "native"/"aliyunTTS" events.
 * sendResult wraps a result code and message into JSON, then reports that JSON as an action.
 */
package unnamed;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AliyunTts Bridge
 *
 */
public class AliyunTtsBridge implements TtsEventReporter{
    
    @Override
    public void report(String value) {
        Analytics.getInstance().logMessage(value, null);
    }

    @Override
    public void recordEvent(String pageName, String eventName) {
        Analytics.logEvent("native", pageName, eventName);
    }

    @Override
    public void dispatchEvent(String eventName, String params) {
        // params must be the text of a JSON object; malformed text is logged and that event is
        // dropped.
        try {
            EventTracker.track(eventName, new JSONObject(params));
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void reportTtsMap(Map<String, String> map) {
        Analytics.logEvent("native", "aliyunTTS", map);
    }

    @Override
    public void reportTtsAction(String action) {
        Analytics.logEvent("native", "aliyunTTS", action);
    }

    public void sendResult(String action, int code, String msg) {
        try {
            JSONObject value = new JSONObject();
            value.put("action", action);

            JSONObject pageInfo = new JSONObject();
            pageInfo.put("code", code);
            pageInfo.put("msg", msg);

            // The code/msg object is stored as a string, not as a nested object. So
            // sendResult("play", 0, "ok") reports an action whose "value" field holds the text
            // {"code":0,"msg":"ok"}.
            value.put("value", pageInfo.toString());
            reportTtsAction(value.toString());
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }


    /**
     * Holder class whose static field is initialised on first use of the class, giving a shared
     * bridge without any locking.
     */
    public static class InstanceHolder {
        public static final AliyunTtsBridge instance = new AliyunTtsBridge();

        public static AliyunTtsBridge getInstance() {
            return instance;
        }
    }

    public static AliyunTtsBridge getInstance() {
        return InstanceHolder.getInstance();
    }

    public AliyunTtsBridge() {
    }
    
}
