package unnamed;

import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.SCTXNaviViewOptions;

/**
 * The navigation view's camera and view-mode settings, turned into SCTXNaviViewOptions for
 * NaviViewWrapper.applyOptions. View mode 11 follows the map (auto), 12 is day, 13 night;
 * orientation (caption) mode 0 is car up, 1 north up.
 */
public class CameraController {

    public enum AngleMode { CAR_UP_MODE, NORTH_UP_MODE }

    public enum MapMode { AUTO, DAY, NEIGHT }

    public boolean gestureEnabled = true;
    public boolean tiltEnabled = true;
    public int zoomLevel = 12;
    public boolean autoZoom = true;
    public boolean autoChange = false;
    public boolean autoCamera = true;
    public boolean cameraLocked = false;
    public boolean overviewVisible = true;
    public int orientationMode = 0;
    public int viewMode = 11;
    public String orderId;
    public RouteOverlayOptions routeOverlayOptions;

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    public void setTiltEnabled(boolean enabled) {
        tiltEnabled = enabled;
    }

    public void setZoomLevel(int level) {
        zoomLevel = level;
    }

    public void setAutoZoom(boolean auto) {
        autoZoom = auto;
    }

    public void setAutoChange(boolean auto) {
        autoChange = auto;
    }

    public void setAutoCamera(boolean auto) {
        autoCamera = auto;
    }

    public void setCameraLocked(boolean locked) {
        cameraLocked = locked;
    }

    public void setOverviewVisible(boolean visible) {
        overviewVisible = visible;
    }

    public void setOrientationMode(int mode) {
        orientationMode = mode;
    }

    /** The navigation session's name for the orientation mode. */
    public void setCaptionMode(int mode) {
        setOrientationMode(mode);
    }

    public void setViewMode(int mode) {
        viewMode = mode;
    }

    /** The navigation session's name for the view mode. */
    public void setViewModeIndex(int mode) {
        setViewMode(mode);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRouteOverlayOptions(RouteOverlayOptions options) {
        routeOverlayOptions = options;
    }

    public void setOverlayOptions(RouteOverlayOptions options) {
        setRouteOverlayOptions(options);
    }

    public SCTXNaviViewOptions getOptions() {
        // A new options object on every call; later setter changes need another call.
        SCTXNaviViewOptions options = new SCTXNaviViewOptions();
        // Any orientation mode other than 1 means car up.
        options.setNaviAngleMode(orientationMode == 1
                ? SCTXNaviViewOptions.NaviAngleMode.NORTH_UP_MODE : SCTXNaviViewOptions.NaviAngleMode.CAR_UP_MODE);
        // Any view mode other than 12 or 13 means auto, 11 included.
        options.setNaviViewMapMode(viewMode == 12 ? SCTXNaviViewOptions.NaviViewMapMode.DAY
                : viewMode == 13 ? SCTXNaviViewOptions.NaviViewMapMode.NEIGHT : SCTXNaviViewOptions.NaviViewMapMode.AUTO);
        // Either flag turns on automatic zoom.
        options.setAutoChangeNaviZoom(autoZoom || autoChange);
        // Without overlay options the options object keeps its own defaults.
        if (routeOverlayOptions != null) {
            options.setRouteOverlayOptions(routeOverlayOptions);
        }
        return options;
    }

    public SCTXNaviViewOptions getNaviViewOptions() {
        return getOptions();
    }

    public SCTXNaviViewOptions buildOptions() {
        return getOptions();
    }
}
