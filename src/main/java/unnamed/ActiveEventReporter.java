/*
 * Wraps an event type and reason into JSON shaped as {"type": type, "data": {"reson": reason}} and
 * sends it as an "activeEvent" through the shared EventBus; a JSON error is only logged and
 * nothing is sent.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveEventReporter {

    public static void reportEvent(String type, String reason) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            JSONObject jsonData = new JSONObject();
            jsonData.put("reson", reason);
            jsonObject.put("data", jsonData);
            EventBus.getInstance().sendEvent("activeEvent", jsonObject);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }
}
