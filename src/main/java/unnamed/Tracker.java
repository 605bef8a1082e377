package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/** The Megvii pages' tracking events (project, event, liveness type, biz token, running index); none while disabled. */
public class Tracker {
    public static volatile String projectName = "";
    public static volatile boolean disabled;
    public static volatile int eventIndex;
    public static volatile String lastEvent;

    public JSONObject buildEvent(String event, String bizToken, int livenessType) {
        // While disabled, the index does not advance and lastEvent stays as it was.
        if (disabled) {
            return null;
        }
        try {
            // The index is static, so it counts events built by any Tracker, and the first event
            // gets 1. try_times is always 0.
            JSONObject properties = new JSONObject().put("liveness", livenessType).put("biz_token", bizToken)
                    .put("try_times", 0).put("index", ++eventIndex);
            // lastEvent is set before the outer object is built.
            lastEvent = event;
            return new JSONObject().put("type", "track").put("project", projectName)
                    .put("event_id", UUID.randomUUID().toString()).put("time", System.currentTimeMillis())
                    .put("event", event).put("properties", properties);
        } catch (JSONException e) {
            // A JSON error gives null, as disabled does, so callers check for null either way.
            return null;
        }
    }

    public static final class Holder {
        public static final Tracker instance = new Tracker();
    }
}
