package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * The walker's position on the map during walking navigation: a marker with the given icon,
 * turned to the heading. While locked in follow mode the camera follows each new position.
 */
public class WalkLocationOverlay {
    public final Context context;
    public final Bitmap icon;
    public boolean followMode;
    public boolean locked;
    public AMap map;
    public Marker marker;
    public LatLng location;
    public LatLng endPoint;

    public WalkLocationOverlay(Context context, Bitmap icon) {
        this.context = context;
        this.icon = icon;
    }

    public void updateLocation(AMap map, LatLng latLng, float bearing) {
        this.map = map;
        this.location = latLng;
        if (marker == null) {
            MarkerOptions options = new MarkerOptions().position(latLng).anchor(0.5f, 0.5f);
            if (icon != null) {
                options.icon(BitmapDescriptorFactory.fromBitmap(icon));
            }
            marker = map.addMarker(options);
        } else {
            marker.setPosition(latLng);
        }
        marker.setRotateAngle(360 - bearing);
        follow();
    }

    public void updateEndPoint(LatLng end) {
        endPoint = end;
    }

    /** Locking in follow mode brings the camera back to the walker. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        follow();
    }

    private void follow() {
        if (locked && followMode && map != null && location != null) {
            map.moveCamera(CameraUpdateFactory.changeLatLng(location));
        }
    }

    public void destroy() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        map = null;
    }
}
