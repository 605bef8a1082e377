package unnamed;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * The waiting-area tip of an order (NaviSession: "tips" with title, content and icon, the bubble
 * position, its anchor, and the outline of the area).
 */
public class WaitInfo {
    /**
     * Stored as given; the caller's list is not copied.
     */
    public final List<LatLng> points;
    public final LatLng position;
    public final LatLng anchorPoint;
    public final String title;
    public final String content;
    public final String iconUrl;
    /**
     * The only mutable field, so the icon can be set after construction; it may be null.
     */
    public Bitmap iconBitmap;

    public WaitInfo(List<LatLng> points, LatLng position, LatLng anchorPoint, String title, String content,
                    String iconUrl, Bitmap iconBitmap) {
        this.points = points;
        this.position = position;
        this.anchorPoint = anchorPoint;
        this.title = title;
        this.content = content;
        this.iconUrl = iconUrl;
        this.iconBitmap = iconBitmap;
    }
}
