package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.Marker;

/**
 * The host's map, as the activity and MapBridge drive it: UI settings, camera, and the map's
 * listeners. Marker clicks go to the bridge's listener first, then to the host's.
 */
public class MapController {
    private final NaviViewWrapper mapHolder;
    private AMap.OnMarkerClickListener hostMarkerClick;
    private AMap.OnMarkerClickListener markerClickListener;
    private boolean markersVisible = true;

    public MapController(NaviViewWrapper mapHolder) {
        this.mapHolder = mapHolder;
        // The map holds one marker click listener, so this controller takes it and fans each click
        // out. Setting another listener straight on the map would bypass both listeners kept here.
        getMap().setOnMarkerClickListener(marker -> dispatchMarkerClick(marker));
    }

    public AMap getMap() {
        // Each call asks the holder again, so the map is never cached here.
        return mapHolder.getMap();
    }

    /** What a marker click handler is given as the map the marker is on. */
    public AMap getMapContext() {
        return getMap();
    }

    public UiSettings getUiSettings() {
        return getMap().getUiSettings();
    }

    public CameraPosition getCameraPosition() {
        return getMap().getCameraPosition();
    }

    public void moveCamera(CameraUpdate update) {
        getMap().moveCamera(update);
    }

    public void setMarkersVisible(boolean visible) {
        markersVisible = visible;
    }

    public void setOnMapLoaded(AMap.OnMapLoadedListener listener) {
        getMap().setOnMapLoadedListener(listener);
    }

    public void setOnMarkerClick(AMap.OnMarkerClickListener listener) {
        hostMarkerClick = listener;
    }

    public void setMarkerClickListener(AMap.OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setTouchListener(AMap.OnMapTouchListener listener) {
        getMap().setOnMapTouchListener(listener);
    }

    public void setCameraChangeListener(AMap.OnCameraChangeListener listener) {
        getMap().setOnCameraChangeListener(listener);
    }

    public void setGestureListener(AMapGestureListener listener) {
        getMap().setAMapGestureListener(listener);
    }

    public void setClickListener(AMap.OnMapClickListener listener) {
        getMap().setOnMapClickListener(listener);
    }

    public void setPoiClickListener(AMap.OnPOIClickListener listener) {
        getMap().setOnPOIClickListener(listener);
    }

    public Projection getProjection() {
        return getMap().getProjection();
    }

    public void animateCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        getMap().animateCamera(update, callback);
    }

    public HeatMapLayer addHeatMap(HeatMapLayerOptions options) {
        return getMap().addHeatMapLayer(options);
    }

    private boolean dispatchMarkerClick(Marker marker) {
        // The bridge's listener runs first; it is skipped only when it is null.
        boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        // The host's listener is called even when the bridge's listener handled the click. The
        // click counts as handled if either returns true.
        if (hostMarkerClick != null) {
            handled |= hostMarkerClick.onMarkerClick(marker);
        }
        return handled;
    }
}
