package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The domain rules the server hands out (DomainLookup.saveLocalConfig): the api host list, the
 * socket host list and the lookup host list, each kept as its JSON text.
 */
public class LocalConfig {
    public String server = "";
    public String socket = "";
    public String lookUp = "";

    /** Null when the text is not a JSON object. */
    public static LocalConfig parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            LocalConfig config = new LocalConfig();
            // optString gives "" for a missing key, so an absent list comes back as empty text,
            // never null.
            config.server = object.optString("server");
            config.socket = object.optString("socket");
            config.lookUp = object.optString("lookUp");
            return config;
        } catch (JSONException e) {
            // Logged and null: callers must check the result before use.
            Logger2.logException(e);
            return null;
        }
    }
}
