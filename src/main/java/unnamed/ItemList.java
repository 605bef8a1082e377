/*
 * Parses a JSON array into ListItem entries and returns the list only if at least one entry
 * parses.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemList {
    public List<ListItem> items;

    public static ItemList fromJson(final JSONArray jsonArray, final long baseMillis) {
        final ItemList res = new ItemList();
        // A null or empty array returns null, not an empty list.
        if (jsonArray == null || jsonArray.length() < 1) {
            return null;
        }
        res.items = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject jsonObject = jsonArray.optJSONObject(i);
            // Entries that are not objects, or that ListItem.parse rejects, are skipped; each
            // object is reparsed from its string form with the same baseMillis.
            if (jsonObject != null) {
                final ListItem item = ListItem.parse(jsonObject.toString(), baseMillis);
                if (item != null) {
                    res.items.add(item);
                }
            }
        }
        // Callers get either null or a list with at least one item.
        return res.hasItems() ? res : null;
    }

    public final boolean hasItems() {
        return items != null && !items.isEmpty();
    }
}
