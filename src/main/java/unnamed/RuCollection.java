package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The free markers of a route preview ("freeMarkers"): each entry's lon, lat and icon, loaded
 * later through the page context given.
 */
public class RuCollection {
    public final List<AjxMarkerItem> items = new ArrayList<>();

    /** Null when the page sent no list; entries that are not objects are skipped. */
    public static RuCollection fromJson(JSONArray array, long contextId) {
        if (array == null) {
            return null;
        }
        RuCollection collection = new RuCollection();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            AjxMarkerItem item = new AjxMarkerItem();
            // optDouble gives NaN for a missing or non-numeric lon or lat, and the entry is still
            // added.
            item.longitude = json.optDouble("lon");
            item.latitude = json.optDouble("lat");
            item.icon = json.optString("icon");
            // Every marker carries the page context id, which its icon is loaded through later.
            item.contextId = contextId;
            collection.items.add(item);
        }
        return collection;
    }
}
