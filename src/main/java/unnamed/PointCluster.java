/*
 * Manages map point items keyed by id on an AMap map and, when overlap hiding is enabled, decides
 * which of them to show. The overlap pass sorts items by distance from the camera target, keeps
 * each nearer item and hides any later item it overlaps. addItem and show rerun this pass, while
 * hide only marks the group invisible. Other methods route text, anchor, icon, visibility and
 * refresh calls to one item by id, ignoring unknown ids, and store per-style heights and a state
 * value for callers.
 */
package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.valdevia.ajx3.modules.sdk.PointItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PointCluster implements Showable {
    /**
     * Read for its camera target whenever the overlap pass runs after adding or showing.
     */
    public AMap map;

    /**
     * Id for the cluster itself, which getItem answers with this object.
     */
    public int selfId;

    public DistanceComparator comparator;

    public boolean visible;

    /**
     * Set only from JSON; while false the overlap pass does nothing.
     */
    public boolean covered;

    /**
     * Keyed by each item's getId; adding an item with an existing id replaces the earlier map
     * entry.
     */
    public Map<Integer, PointItem> items = new HashMap<>();
    public int state;
    public final Map<Integer, int[]> styleHeights = new HashMap<>();

    public PointCluster(AMap map, int id) {
        visible = true;
        comparator = new DistanceComparator();
        this.map = map;
        this.selfId = id;
    }

    public void addItem(PointItem item) {
        items.put(item.getId(), item);
        // The new item is shown first, and the following overlap pass may hide it again.
        item.show();
        updateOverlaps(map.getCameraPosition().target);
    }

    public void updateOverlaps(LatLng center) {
        // Fewer than two items can't overlap, and a hidden cluster is skipped so the pass doesn't
        // re-show its items.
        if (!covered || !visible || items.size() < 2) {
            return;
        }

        comparator.setCenter(center);

        List<PointItem> list = new ArrayList<>();
        list.addAll(this.items.values());

        // Nearest first, so closer items win overlaps.
        Collections.sort(list, comparator);

        int size = list.size();

        boolean[] shows = new boolean[size];
        for (int i = 0; i < size; i++) {
            shows[i] = true;
        }

        // Greedy pass: each still-shown item hides every later one it overlaps, and hidden items
        // hide nothing; if A overlaps B and B overlaps C but A doesn't overlap C, B is hidden and
        // C stays shown.
        for (int i = 0; i < list.size() - 1; i++) {
            PointItem thisItem = list.get(i);
            if (!shows[i]) {
                continue;
            }

            for (int j = i + 1; j < list.size(); j++) {
                PointItem otherItem = list.get(j);

                if(!shows[j]) {
                    continue;
                }
                
                if (thisItem.overlaps(otherItem)) {
                    shows[j] = false;
                }
            }
        }

        // Every item is updated, so items hidden earlier reappear once they no longer overlap.
        for (int i = 0;i < size; i++) {
            PointItem item = list.get(i);
            if (shows[i]) {
                item.show();
            } else {
                item.hide();
            }
        }
    }

    public void setCoveredFromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // Only the value 1 enables hiding; a missing key reads as 0, and unparsable JSON is
            // logged with covered unchanged.
            boolean covered = obj.optInt("covered", 0) == 1;
            this.covered = covered;
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void show() {
        for (Integer id : items.keySet()) {
            setItemVisible(id, true);
        }

        visible = true;
        updateOverlaps(map.getCameraPosition().target);
    }

    @Override
    public void hide() {
        for (Integer id : items.keySet()) {
            setItemVisible(id, false);
        }

        visible = false;
    }

    public void clear() {
        // Each item is destroyed before the map is emptied, so a later show has nothing to
        // display.
        for (Integer id : items.keySet()) {
            PointItem item = items.get(id);
            item.destroy();
        }

        items.clear();
        visible = false;
    }

    public void setItemText(int id, String text) {
        PointItem item = items.get(id);
        if (item != null) {
            item.setText(text);
        }
    }

    public void setItemAnchor(int id, int relativeId, int alignType, int offset) {
        PointItem item = items.get(id);
        if (item != null) {
            item.setAnchor(relativeId, alignType, offset);
        }
    }

    public void setItemVisible(int id, boolean visible) {
        PointItem item = items.get(id);
        if (item != null) {
            if (visible) {
                item.show();
            } else {
                item.hide();
            }
        }
    }

    public void refreshItem(int id) {
        PointItem item = items.get(id);
        if (item == null) {
            return;
        }
        item.refresh();
    }

    public void deleteItem(int id) {
        // Drops the item from the map and hides it without destroying it, unlike removeItem.
        PointItem item = items.remove(id);
        if (item == null) {
            return;
        }
        item.hide();
    }

    public boolean removeItem(int id) {
        PointItem item = items.get(id);
        if (item == null) {
            return false;
        }

        item.destroy();
        items.remove(id);
        return true;
    }

    public Showable getItem(int id) {
        // The cluster's own id is checked first, so an item sharing that id can't be reached here.
        if (selfId == id) {
            return this;
        }

        return items.get(id);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Heights of a style's icon, inactive icon and border, in pixels (-1: not given). */
    public void setStyleHeights(int styleId, int iconHeight, int inactiveHeight, int borderHeight) {
        styleHeights.put(styleId, new int[]{iconHeight, inactiveHeight, borderHeight});
    }

    /** A new icon for one item: JSON {icon: snapshot cache id}. */
    public void setIcon(int id, String iconJson) {
        PointItem item = items.get(id);
        if (item == null) {
            return;
        }
        try {
            // getInt throws if "icon" is missing or not numeric; the error is logged and the icon
            // stays as it was.
            item.setIconId(new JSONObject(iconJson).getInt("icon"));
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    public List<Integer> getIds() {
        List<Integer> list = new ArrayList<>();
        // A copy in HashMap iteration order; changing it leaves the cluster untouched.
        list.addAll(items.keySet());

        return list;
    }

    public class DistanceComparator implements Comparator<PointItem> {
        public LatLng center;

        public void setCenter(LatLng latLng) {
            this.center = latLng;
        }

        @Override
        public int compare(PointItem st1, PointItem st2) {

            if (center == null) {
                // Without a center all items compare equal, and the stable sort keeps their map
                // iteration order.
                return 0;
            }

            if (st1 == null) {
                return -1;
            }

            if (st2 == null) {
                return 1;
            }

            LatLng lt1 = st1.getPosition();
            LatLng lt2 = st2.getPosition();

            float dis1 = AMapUtils.calculateLineDistance(lt1, center);
            float dis2 = AMapUtils.calculateLineDistance(lt2, center);

            // Truncation makes items within one unit of each other compare equal; distances 10.4
            // and 10.9 give (int) -0.5, which is 0.
            return (int) (dis1 - dis2);
        }
    }

    /**
     * Returns the first focused item met in map iteration order, or -1 when none is focused.
     */
    public int getFocusedId() {

        Collection<PointItem> values = items.values();
        for (PointItem item : values) {
            if (item.isFocused()) {
                return item.getId();
            }
        }

        return -1;
    }
}
