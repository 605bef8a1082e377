package unnamed;

import java.util.Map;
import java.util.TreeMap;

/**
 * Query text of a parameter map, keys in sorted order: "a=1&b=2" (null values as "").
 */
public class DateUtil {
    public static String buildQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys, and a null key throws NullPointerException. Nothing is
        // URL-encoded, so '&' or '=' in a value goes in unchanged.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        // An empty map gives an empty string.
        return sb.toString();
    }
}
