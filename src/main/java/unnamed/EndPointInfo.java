package unnamed;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;

/** The end of a route preview: its position (null when the page gave none), icon and bubble text ("" for none). */
public class EndPointInfo {
    /**
     * Null when the page gave none; check it before placing the end marker.
     */
    public final LatLng position;
    public final Bitmap icon;
    public final String bubbleText;

    public EndPointInfo(LatLng position, Bitmap icon, String bubbleText) {
        this.position = position;
        this.icon = icon;
        this.bubbleText = bubbleText;
    }
}
