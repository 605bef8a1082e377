package com.amap.sctx;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.sctx.driver.overlay.CustomOverlayManager;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The driver's navigation view: a map view with the navigation's view and show modes. Creating it
 * sets the SDK up and makes it the target of custom overlays; it keeps the overlay data it is
 * given per bizType (the map drawing itself belongs to the map engine).
 */
public class SCTXNaviView extends FrameLayout {
    private final Map<Integer, String> overlayData = new LinkedHashMap<>();
    private final MapView mapView;
    private SCTXNaviViewOptions options = new SCTXNaviViewOptions();
    private SCTXNaviViewListener listener;
    private int viewMode = 1;
    private int showMode = 1;
    private boolean driveGuideNaviAnimation;
    DriverRouteManager routeManager;

    public SCTXNaviView(Context context) {
        super(context);
        SCTXConfig.init(context);
        mapView = new MapView(context);
        addView(mapView);
        CustomOverlayManager.getInstance().setSCTXNaviView(this);
    }

    public void onCreate(Bundle bundle) {
        mapView.onCreate(bundle);
        CustomOverlayManager.getInstance().setSCTXNaviViewInitFinish();
        if (listener != null) {
            listener.onSCTXNaviViewLoaded();
        }
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        CustomOverlayManager.getInstance().destroy();
        mapView.onDestroy();
    }

    public AMap getMap() {
        return mapView.getMap();
    }

    public void setSCTXNaviViewListener(SCTXNaviViewListener listener) {
        this.listener = listener;
    }

    /** New options; the listener hears a changed angle or day/night mode. */
    public void setSCTXNaviViewOptions(SCTXNaviViewOptions newOptions) {
        SCTXNaviViewOptions old = options;
        options = newOptions;
        if (listener != null && old.getNaviAngleMode() != newOptions.getNaviAngleMode()) {
            listener.onNaviAngleModeChanged(newOptions.getNaviAngleMode());
        }
        if (listener != null && old.getNaviViewMapMode() != newOptions.getNaviViewMapMode()) {
            listener.onNaviViewMapModeChanged(newOptions.getNaviViewMapMode());
        }
    }

    public SCTXNaviViewOptions getSCTXNaviViewOptions() {
        return options;
    }

    /** The order whose route this view shows. */
    void setRouteManager(DriverRouteManager routeManager) {
        this.routeManager = routeManager;
    }

    /**
     * Switches the view mode (1 navigation, 0 the map): the order shown navigates in mode 1 only.
     * False when it is already the one asked for.
     */
    public boolean changeViewMode(int mode) {
        if (mode == viewMode) {
            return false;
        }
        viewMode = mode;
        if (routeManager != null) {
            routeManager.setNaviMode(mode);
        }
        if (listener != null) {
            listener.onViewModeChange(0, mode);
        }
        return true;
    }

    public int getCurrentViewMode() {
        return viewMode;
    }

    /** 1 follows the car, 2 shows the whole route. */
    /** Whether the guidance view animates (a cloud switch the session hands on). */
    public void setDriveGuideNaviAnimation(boolean animate) {
        this.driveGuideNaviAnimation = animate;
    }

    public void setNaviShowMode(int mode) {
        showMode = mode;
        if (listener != null) {
            listener.onNaviViewShowMode(mode);
        }
    }

    public int getNaviShowMode() {
        return showMode;
    }

    /**
     * Takes overlay JSON {bizType, *_template_datas}; templates that are all empty clear the
     * bizType. Returns 1 when taken, 0 for data without a bizType.
     */
    public int setCommonOverlayData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (!json.has("bizType")) {
                return 0;
            }
            int bizType = json.getInt("bizType");
            boolean empty = true;
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!"bizType".equals(key) && json.optJSONArray(key) != null && json.optJSONArray(key).length() > 0) {
                    empty = false;
                }
            }
            synchronized (overlayData) {
                if (empty) {
                    overlayData.remove(bizType);
                } else {
                    overlayData.put(bizType, data);
                }
            }
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The overlay data shown, per bizType. */
    public Map<Integer, String> getCommonOverlayData() {
        synchronized (overlayData) {
            return new LinkedHashMap<>(overlayData);
        }
    }
}
