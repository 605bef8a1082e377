package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdevia.global.AMapAppGlobal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The security SDK's ASR results whose upload failed, kept until SecurityHelper.uploadCachedData
 * sends them again: one JSON record each under "asr_<time saved, ms>".
 */
public class CacheStore {
    private static final CacheStore INSTANCE = new CacheStore();

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AMapAppGlobal.getApplication().getSharedPreferences("security_asr_cache", Context.MODE_PRIVATE);
    }

    public void save(SecurityResult result) {
        JSONObject json = new JSONObject();
        try {
            json.put("body", result.content);
            json.put("source", result.source);
            json.put("serviceType", result.serviceType);
            json.put("itinerarySign", result.itinerarySign);
            json.put("orderType", result.orderType);
            json.put("securityUrl", result.securityUrl);
            json.put("standardSource", result.standardSource);
            json.put("scenesType", result.scenesType);
        } catch (JSONException e) {
            // A failed put leaves the fields put so far; the record is still saved.
            Logger2.logException(e);
        }
        // Two saves in the same millisecond share a key, so the later overwrites the earlier.
        prefs().edit().putString("asr_" + System.currentTimeMillis(), json.toString()).apply();
    }

    public Map<String, String> getAll() {
        Map<String, String> records = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            // Every entry of the prefs file is returned, each value as its string form.
            records.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return records;
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
