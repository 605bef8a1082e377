// Stand-in for the map SDK (com.amap.api.maps): no renderer; keeps the camera and the overlays it is given.
package com.amap.api.maps;

/**
 * These settings are only stored here, while the SDK applies them to the map.
 */
public class UiSettings {
    private boolean myLocationButtonEnabled, zoomControlsEnabled = true;
    private boolean rotateGesturesEnabled = true, gestureScaleByMapCenter, zoomInByScreenCenter;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setGestureScaleByMapCenter(boolean byCenter) {
        gestureScaleByMapCenter = byCenter;
    }

    public void setZoomInByScreenCenter(boolean byCenter) {
        zoomInByScreenCenter = byCenter;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
