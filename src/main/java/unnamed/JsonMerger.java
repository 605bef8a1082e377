/*
 * Builds a new JSON object holding the keys of both inputs. obj1 is copied first, so obj2's value
 * wins on a shared key, and a null input is skipped.
 */
package unnamed;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMerger {
    public static JSONObject merge(JSONObject obj1, JSONObject obj2) {
        JSONObject result = new JSONObject();
        try {
            for (JSONObject obj : new JSONObject[]{obj1, obj2}) {
                if (obj != null) {
                    Iterator<String> it = obj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        result.put(key, obj.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON failure stops copying midway, and the partly filled result is still returned.
            ExceptionLogger2.logException(e);
        }
        return result;
    }
}
