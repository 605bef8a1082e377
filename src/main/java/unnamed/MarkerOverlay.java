package unnamed;

import android.util.LruCache;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One point marker of a page: its position and styles come from JSON {lat, lon, styles: [snapshot
 * cache ids], zIndex}; each style's icon is a snapshot from the bridge's cache. The map marker
 * carries {handle: id} so that a tap on it names this overlay.
 */
public class MarkerOverlay implements Showable {
    public final AMap map;
    public final int id;
    public final LruCache<Integer, SnapshotOverlay> snapshots;
    public double latitude;
    public double longitude;
    /**
     * Starts empty so that options() and setStyle work before any load.
     */
    public int[] styles = new int[0];
    public int style;
    public float zIndex;
    public Marker marker;

    public MarkerOverlay(AMap map, int id, LruCache<Integer, SnapshotOverlay> snapshots) {
        this.map = map;
        this.id = id;
        this.snapshots = snapshots;
    }

    /** False for options that are not JSON or have no position. */
    public boolean load(String options) {
        try {
            JSONObject json = new JSONObject(options);
            latitude = json.getDouble("lat");
            longitude = json.getDouble("lon");
            // A missing zIndex is 0.
            zIndex = (float) json.optDouble("zIndex", 0);
            JSONArray styleIds = json.optJSONArray("styles");
            // Without a styles array the marker has no styles and no icon is set.
            styles = new int[styleIds == null ? 0 : styleIds.length()];
            for (int i = 0; i < styles.length; i++) {
                // An entry that is not a number makes load return false. Fields set before it keep
                // their new values.
                styles[i] = styleIds.getInt(i);
            }
            return true;
        } catch (JSONException | NullPointerException e) {
            Logger2.logException(e);
            return false;
        }
    }

    private MarkerOptions options() {
        MarkerOptions options = new MarkerOptions().position(new LatLng(latitude, longitude)).zIndex(zIndex);
        // style is 0 by default. A style whose snapshot has left the LRU cache leaves the icon
        // unset.
        SnapshotOverlay snapshot = style < styles.length ? snapshots.get(styles[style]) : null;
        if (snapshot != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(snapshot.getBitmap())).anchor(snapshot.anchorX, snapshot.anchorY);
        }
        return options;
    }

    @Override
    public void show() {
        if (marker == null) {
            // The marker is made once; later calls to show only make it visible again.
            marker = map.addMarker(options());
            Map<String, Object> tag = new HashMap<>();
            tag.put("handle", id);
            // The tag is read-only, so a tap handler cannot change which overlay it names.
            marker.setObject(Collections.unmodifiableMap(tag));
        }
        marker.setVisible(true);
    }

    @Override
    public void hide() {
        if (marker != null) {
            marker.setVisible(false);
        }
    }

    /** Shows the style of this index; an index past the styles is ignored. */
    public void setStyle(int styleId) {
        if (styleId < 0 || styleId >= styles.length) {
            return;
        }
        style = styleId;
        if (marker != null) {
            // The marker is rebuilt from options(), so position and zIndex are reapplied along
            // with the icon.
            marker.setMarkerOptions(options());
        }
    }

    public double[] getPosition() {
        return new double[]{latitude, longitude};
    }

    /** A marker has no overlays of its own beside itself. */
    public Showable findChild(int childId) {
        return null;
    }

    public void remove() {
        if (marker != null) {
            // After remove, show adds a fresh marker.
            marker.remove();
            marker = null;
        }
    }
}
