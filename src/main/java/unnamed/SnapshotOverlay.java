package unnamed;

import android.graphics.Bitmap;

import com.autonavi.minimap.ajx3.context.IAjxContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A picture of a page node kept in the map bridge's cache under its cache id; map markers and
 * points take their icons from it. Options give the icon's anchor.
 */
public class SnapshotOverlay {
    public final String nodeStr;
    /** Set when the page asked for the snapshot on top (z-index 1). */
    public final boolean onTop;
    public final int cacheId;
    /**
     * By default the icon's bottom centre sits on the point: halfway across and at the bottom
     * edge.
     */
    public float anchorX = 0.5f;
    public float anchorY = 1f;
    public Bitmap bitmap;

    public SnapshotOverlay(String nodeStr, boolean onTop, int cacheId) {
        this.nodeStr = nodeStr;
        this.onTop = onTop;
        this.cacheId = cacheId;
    }

    /** Reads the anchor; false for options that are not JSON. */
    public boolean load(String options) {
        try {
            JSONObject json = new JSONObject(options);
            // A missing key keeps the current anchor, so loading again only changes the keys it
            // gives.
            anchorX = (float) json.optDouble("anchorX", anchorX);
            anchorY = (float) json.optDouble("anchorY", anchorY);
            return true;
        } catch (JSONException | NullPointerException e) {
            Logger2.logException(e);
            return false;
        }
    }

    public void attachSnapshot(IAjxContext context, Bitmap snapshot) {
        bitmap = snapshot;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Only the picture is dropped; nodeStr, the cache id and the anchor stay as they are.
     */
    public void remove() {
        bitmap = null;
    }
}
