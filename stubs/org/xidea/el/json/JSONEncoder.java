// Stand-in for the JSEL expression library's JSON encoder (org.xidea.el, not served): maps, lists
// and plain values as JSON text, through org.json.
package org.xidea.el.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

public class JSONEncoder {
    public static String encode(Object value) {
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value).toString();
        }
        if (value instanceof Collection) {
            return new JSONArray((Collection<?>) value).toString();
        }
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
    }
}
