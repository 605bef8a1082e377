package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The launch-event pages last received (saveAds) and when each was last shown (markShown). */
public class EventDataStore {
    private static final String STORE = "yy_sp_event";

    public static void saveAds(List<AdItem> ads) {
        JSONArray array = new JSONArray();
        for (AdItem ad : ads) {
            JSONObject json = new JSONObject();
            try {
                json.put("backgroundImgUrl", ad.backgroundImgUrl);
                json.put("backgroundImgMd5", ad.backgroundImageMd5);
                json.put("jumpLink", ad.jumpLink);
            } catch (JSONException e) {
                Logger2.logException(e);
            }
            array.put(json);
        }
        new PrefsStore(STORE).putEncryptedString("ads", array.toString());
    }

    public static void markShown(List<AdItem> ads) {
        PrefsStore store = new PrefsStore(STORE);
        long now = System.currentTimeMillis();
        for (AdItem ad : ads) {
            if (ad.backgroundImageMd5 != null) {
                store.putLong("shown_" + ad.backgroundImageMd5, now);
            }
        }
    }
}
