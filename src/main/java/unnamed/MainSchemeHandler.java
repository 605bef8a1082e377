package unnamed;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/** Runs for every scheme intent the map activity routes: records where it came from and what it opens. */
public class MainSchemeHandler {

    public void handle(Intent intent) {
        try {
            JSONObject json = new JSONObject();
            // String.valueOf records a missing URI as "null"; a missing owner extra leaves the key
            // out, since put with a null value removes it.
            json.put("scheme", String.valueOf(intent.getData()));
            json.put("owner", intent.getStringExtra("owner"));
            Analytics.logEvent("native", "scheme", json.toString());
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }
}
