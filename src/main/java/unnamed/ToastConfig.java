/*
 * Plain holder for a toast's message, colours and activity id, serialized to JSON by toJson.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastConfig {
    public String shortMessage;

    public String backgroundColor;

    public String buttonColor;

    public String fontColor;

    public String activityId;

    /**
     * Fields left null are omitted from the result, because JSONObject.put with a null value
     * removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shortMessage", shortMessage);
        jsonObject.put("backgroundColor", backgroundColor);
        jsonObject.put("buttonColor", buttonColor);
        jsonObject.put("fontColor", fontColor);
        jsonObject.put("activityId", activityId);
        return jsonObject;
    }
}
