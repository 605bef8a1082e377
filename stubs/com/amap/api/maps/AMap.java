// Stand-in for the map SDK (com.amap.api.maps): no renderer; keeps the camera and the overlays it is given.
package com.amap.api.maps;

import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    /** Views for a marker's info window; null lets the map draw its own. */
    public interface InfoWindowAdapter {
        android.view.View getInfoWindow(Marker marker);

        android.view.View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnPOIClickListener {
        void onPOIClick(com.amap.api.maps.model.Poi poi);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Object> overlays = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private float myLocationRotateAngle;
    private String customMapStyleId, customMapStylePath;
    private boolean mapCustomEnable;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMarkerClickListener markerClickListener;
    private boolean loaded;
    private int mapType = 1;
    private boolean trafficEnabled;
    private int renderFps = -1;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 0, callback);
    }

    /** No animation here: the camera moves at once and the callback hears the end. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, overlays);
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle(options, overlays);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, overlays);
    }

    public com.amap.api.maps.model.CrossOverlay addCrossOverlay(com.amap.api.maps.model.CrossOverlayOptions options) {
        return new com.amap.api.maps.model.CrossOverlay(options, overlays);
    }

    public com.amap.api.maps.model.HeatMapLayer addHeatMapLayer(com.amap.api.maps.model.HeatMapLayerOptions options) {
        return new com.amap.api.maps.model.HeatMapLayer(options, overlays);
    }

    public Polygon addPolygon(PolygonOptions options) {
        return new Polygon(options, overlays);
    }

    /** What is on the map now: markers, circles and polylines. */
    public List<Object> getMapOverlays() {
        return new ArrayList<>(overlays);
    }

    public void clear() {
        overlays.clear();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationRotateAngle(float angle) {
        myLocationRotateAngle = angle;
    }

    /**
     * Kept only; with no renderer, no custom style is applied, unlike the real map.
     */
    public void setCustomMapStyleID(String id) {
        customMapStyleId = id;
    }

    public void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public void setMapCustomEnable(boolean enable) {
        mapCustomEnable = enable;
    }

    private android.view.View view;
    private com.amap.api.maps.model.AMapGestureListener gestureListener;
    private OnMapClickListener mapClickListener;
    private OnPOIClickListener poiClickListener;

    void attach(android.view.View view) {
        this.view = view;
    }

    /** Twice the camera target's screen point: the view's size, or what setPointToCenter gave. */
    int[] viewSize() {
        if (pointToCenter != null) {
            return new int[]{pointToCenter.x * 2, pointToCenter.y * 2};
        }
        return view == null ? new int[]{0, 0} : new int[]{view.getWidth(), view.getHeight()};
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setAMapGestureListener(com.amap.api.maps.model.AMapGestureListener listener) {
        gestureListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /**
     * Never called here; the real map reports taps on points of interest.
     */
    public void setOnPOIClickListener(OnPOIClickListener listener) {
        poiClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    private final List<OnMapTouchListener> touchListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private android.graphics.Point pointToCenter;

    /** Further touch listeners, heard after the one set with setOnMapTouchListener. */
    public void addOnMapTouchListener(OnMapTouchListener listener) {
        if (listener != null && !touchListeners.contains(listener)) {
            touchListeners.add(listener);
        }
    }

    public void removeOnMapTouchListener(OnMapTouchListener listener) {
        touchListeners.remove(listener);
    }

    /** The screen point the camera target is drawn at. */
    public void setPointToCenter(int x, int y) {
        pointToCenter = new android.graphics.Point(x, y);
    }

    /** Touches reach the touch listener; a lifted finger is a tap for the gesture and click listeners. */
    void dispatchTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        for (OnMapTouchListener l : touchListeners) {
            l.onTouch(event);
        }
        // Every lift counts as a tap, even after a drag, and drags never move the camera; the real
        // map pans and reports only true taps.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (gestureListener != null) {
                gestureListener.onSingleTap(event.getX(), event.getY());
            }
            if (mapClickListener != null) {
                mapClickListener.onMapClick(getProjection().fromScreenLocation(new android.graphics.Point((int) event.getX(), (int) event.getY())));
            }
        }
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setRenderFps(int fps) {
        renderFps = fps;
    }

    /** Heard once the map view is created (at once, on the main thread, when it already is). */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (loaded && listener != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(listener::onMapLoaded);
        }
    }

    void onCreated() {
        if (!loaded) {
            loaded = true;
            if (mapLoadedListener != null) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(mapLoadedListener::onMapLoaded);
            }
        }
    }

    /**
     * Kept but never called here: markers get no clicks, unlike the real map.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
