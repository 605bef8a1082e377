package unnamed;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.sctx.location.LocationProvider;

/**
 * The driver's own position on the host's map: a marker that follows the location trace
 * (LocationServiceProxy's trace listener) while the activity runs and the overlay is shown.
 * A page turns the overlay on with a mode (setMode) or off (clearOverlays); the marker's updates
 * can be paused on their own (pauseOverlayView).
 */
public class OverlayManager implements LocationProvider.LocationListener2 {
    private final Activity activity;
    private final AMap map;
    private Marker locationMarker;
    private LatLng lastPosition;
    /**
     * -1 means off; any value of 0 or above lets the marker show.
     */
    private int mode = -1;
    private boolean paused;
    private boolean viewPaused;

    public OverlayManager(Activity activity, AMap map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }
        // The position is kept even while paused, so a resume shows the newest one at once.
        lastPosition = new LatLng(location.getLatitude(), location.getLongitude());
        // Either pause stops updates. Each resume shows the position again only when the other
        // pause is off.
        if (!paused && !viewPaused) {
            showPosition();
        }
    }

    private void showPosition() {
        if (mode < 0 || lastPosition == null || map == null) {
            return;
        }
        if (locationMarker == null) {
            // Made on the first fix shown; later fixes move it.
            locationMarker = map.addMarker(new MarkerOptions().position(lastPosition).anchor(0.5f, 0.5f));
        } else {
            locationMarker.setPosition(lastPosition);
        }
    }

    /** Shows the overlay; the mode is the page's value for it. */
    public void setMode(int mode) {
        this.mode = mode;
        showPosition();
    }

    public void clearOverlays() {
        mode = -1;
        if (locationMarker != null) {
            locationMarker.remove();
            locationMarker = null;
        }
    }

    /** The position annotation stays; the traffic layer is turned off. */
    public void pauseTraffic() {
        if (map != null) {
            map.setTrafficEnabled(false);
        }
        // This also lifts pauseOverlayView's pause, and shows the position unless pause() is in
        // effect.
        resumeOverlayView();
    }

    public void pauseOverlayView() {
        viewPaused = true;
    }

    public void resumeOverlayView() {
        viewPaused = false;
        if (!paused) {
            showPosition();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resumeAll() {
        paused = false;
        if (!viewPaused) {
            showPosition();
        }
    }

    public void destroy() {
        clearOverlays();
    }
}
