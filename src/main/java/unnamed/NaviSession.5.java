package unnamed;

import android.app.Activity;
import android.util.ArrayMap;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.enums.TravelStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Navigation session for an order: route overlays, camera, voice mode and JS callbacks.
 */
public class NaviSession extends AbstractOrderNavigation {

    // ==================== Start/end coordinates ====================

    /** Navigation start point */
    public LatLng startPoint = null;

    /** Navigation end point */
    public LatLng endPoint = null;

    // ==================== Navigation state/type ====================

    /** Current navigation type */
    public int naviState = 0;

    /** Whether sound playback is enabled */
    public boolean calcStarted = false;

    // ==================== Views and controls ====================

    /** Route overlay manager for the driver's navigation (scale, markers, route lines) */
    public DriverRouteManager driverManager;

    /** Provides the custom navigation views and texts */
    public JsBridge jsBridge = new JsBridge(this);

    /** Handler for delayed UI tasks */
    public NaviHandler uiHandler = new NaviHandler(this);

    /** Car marker on the map */
    public Marker carMarker = null;

    /** Route line on the map */
    public Polyline routePolyline = null;

    /** Navigation container view */
    public RelativeLayout naviContainer = null;

    /** Navigation view wrapper */
    public NaviViewWrapper cameraHolder = null;

    /** Receives the navigation view and its camera settings */
    public final NaviOverlays mapRenderer = new NaviOverlays(jsHandler);

    // ==================== Callbacks and caches ====================

    /** Callback registered by JavaScript */
    public JsFunctionCallback paramCallback;

    /** Callback receiving the remaining distance and estimated time */
    public JsFunctionCallback routeCallback;

    /** Summary callback */
    public JsFunctionCallback arriveCallback;

    /** Callback cleared by {@link #startRoute()} */
    public JsFunctionCallback dismissCallback;

    /**
     * Callback held for route calculation results.
     */
    public JsFunctionCallback calcCallback;

    /** Per-order cached values, keyed by order id */
    public final HashMap<String, String> endIcons = new HashMap<>();

    /** Navigation service provider */
    public IAMapNaviService naviService;

    /** Map camera controller responsible for camera behavior */
    public CameraController cameraController;

    /** Navigation quiet mode flag */
    public boolean isRestrictionShown = false;

    /** Value passed to the walking route calculation */
    public int cameraRefreshSeconds = 3;

    /** Camera angle */
    public int cameraAngle;

    /** Set once the navigation view bounds have been applied */
    public boolean isCameraLocked = false;

    /** Remaining distance */
    public float lastSpeed;

    /** Estimated time */
    public long estimatedTime;

    /** Latest navigation info */
    public NaviInfo naviInfo;

    /** Order states already recorded by {@link #addNaviType()} */
    public List<Integer> cancelledStates;

    /** Layout params for the container below the middle layout */
    public RelativeLayout.LayoutParams containerParams;

    /**
     * Passes the remaining way points to the callback and logs them.
     */
    @Override
    public void registerListener(JsFunctionCallback paramCallback) {

        JSONArray wayPoints = buildRoutePointsJson();

        if (paramCallback != null) {
            paramCallback.callback(wayPoints);
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "getNormalRemainingWayPoint");
            jsonObject.put("data", wayPoints);
            NaviLogger.track("sdk", "normal_way_point", jsonObject.toString());
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    public void unregisterListener(JsFunctionCallback paramCallback) {
        // Stores the given callback, so passing null clears it.
        this.paramCallback = paramCallback;
    }

    /**
     * Whether we are currently in built-in navigation mode.
     */
    public boolean isInNaviMode() {
        // States 1 and 3 count as built-in navigation; any other value, including 0, does not.
        return naviState == 1 || naviState == 3;
    }

    public void createOrder() {
        try {
            // A non-zero order type only refreshes the existing order's properties; creation is
            // logged and initOrder runs only for type 0. An AMapException here stops both.
            if (orderProperty.getOrderType() != 0) {
                driverManager.applyOrderProperty(orderProperty);
                return;
            }
        } catch (AMapException e) {
            ErrorLog.logException(e);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", getId());
            jsonObject.put("action", "onOrderCreate");
            jsonObject.put("orderState", "" + orderProperty.getOrderType());
            NaviLogger.track("sdk", "sdkSetOrderState", jsonObject.toString());
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        try {
            driverManager.initOrder(orderProperty, startPoint, endPoint, orderExtra, routeExtra, wayPoints);
        } catch (AMapException e) {
            ErrorLog.logException(e);
        }
    }

    public void updateOrder(OrderProperty orderProperty, LatLng startPos, LatLng endPos, LatLng fallbackEndPos) {
        if (startPos != null) {
            this.startPoint = startPos;
        }

        // A non-null endPos wins over the fallback; when both are null the previous end point is
        // kept, and a null start likewise keeps the previous start.
        if (endPos != null) {
            this.endPoint = endPos;
        } else if (fallbackEndPos != null) {
            this.endPoint = fallbackEndPos;
        }
        // The order property is replaced unconditionally, even with null, before createOrder reads
        // it.
        this.orderProperty = orderProperty;
        createOrder();
    }

    /**
     * Whether navigation is currently running.
     */
    public boolean isNaviRunning() {
        return NaviCallbackManager.getInstance().isNaviRunning();
    }

    @Override
    public void setZoomLevel(int scaleLevel) {

        if (driverManager == null) {
            return;
        }

        // In order state 55000 the scale is left as it is while the car marker or route line is drawn
        if (getOrderState() == 55000) {
            if (carMarker != null
                    || routePolyline != null) {
                return;
            }
        }

        // Any negative scale level hides the scale instead of being applied; zero and above are
        // shown and passed through.
        if (scaleLevel < 0) {
            driverManager.setScaleVisible(false);
        } else {
            driverManager.setScaleVisible(true);
            driverManager.setScaleLevel(scaleLevel);
        }
    }

    /**
     * Apply the view bounds to the map, or to the navigation view once navigation has started.
     */
    @Override
    public void setViewBounds(final int left, int right, final int bottom, final int angle) {

        boolean trafficEnabled = map.isTrafficEnabled();

        // The angle is kept only in order state 55000; every other state resets it to 0, even
        // though the angle argument is still passed on below.
        if (getOrderState() == 55000) {
            this.cameraAngle = angle;
        } else {
            this.cameraAngle = 0;
        }

        // Before navigation starts (state 0) the camera fits the pickup and end positions, except
        // service type 3, which centres on the start point at zoom 16; this throws if startPoint
        // is still null.
        if (naviState == 0) {
            if (serviceType != 3) {
                RouteMapUtils.zoomToBounds(map, pickUpPos, endPos, left, right, bottom, angle);
            } else {
                LatLng currentLocation = startPoint;
                CameraUpdate cameraUpdateFactory1 = CameraUpdateFactory
                        .newLatLngZoom(currentLocation, 16F);
                map.moveCamera(cameraUpdateFactory1);
            }

        } else {
            if (driverManager == null) {
                return;
            }

            driverManager.setBounds(left, bottom, right, angle);
            driverManager.redraw();

            // Marks that the navigation view has its bounds, which makes initNaviView delay the
            // panel instead of forcing view mode 1.
            isCameraLocked = true;
            if (!trafficEnabled) {
                map.setTrafficEnabled(trafficEnabled);
            }

        }
    }

    /**
     * Quit order navigation and clean up state.
     */
    public final void exitNavi() {

        // Drops pending delayed UI work of type 1 first so it cannot fire after the page has been
        // exited.
        uiHandler.removeMessages(1);

        endIcons.remove(getId());
        isRestrictionShown = false;

        int naviType = NaviCallbackManager.getInstance().getMapMode();

        NaviLogger.get().log("" + this + " navi onExitPage:", null);

        try {
            JSONObject params = new JSONObject();
            params.put("action", "exitNavi");
            params.put("orderId", getId());
            // Map mode 2 is logged as a manual exit, and only that mode stops the navigation
            // service and reinitialises speech.
            params.put("byHand", naviType == 2);
            NaviLogger.track("sdk", "sdk_exit_navi", params.toString());
        } catch (Exception e) {
            ErrorLog.logException(e);
        }

        if (naviType == 2) {
            SCTXServiceManager.getService(IAMapNaviService.class).stopNavi();
            SpeechBridge.getInstance().init();
        }
    }

    @Override
    public void requestSummary(JsFunctionCallback callback) {
        this.arriveCallback = callback;
    }

    @Override
    public void queryRoute(JsFunctionCallback callback) {
        this.routeCallback = callback;

        if (callback == null) {
            return;
        }

        // Cached values are sent straight back only when both are positive; with either still zero
        // or negative the callback stays registered and only the log entry is written.
        if (lastSpeed > 0 && estimatedTime > 0) {
            // There is already data and callback ready.
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("orderId", getId());
                jsonObject.put("remainingDistance", lastSpeed);
                jsonObject.put("estimatedTime", estimatedTime);

                // Navigation info is merged in only while the view is in mode 0, so JS gets plain
                // distance and time in any other view mode.
                if (naviInfo != null && hasActiveNaviOrder()) {
                    sendNaviInfo(naviInfo, jsonObject);
                }

                routeCallback.callback(jsonObject.toString());
                jsonObject.put("callBack", routeCallback);
                NaviLogger.track("sdk", "eta_message", jsonObject.toString());

            } catch (Exception e) {
                ErrorLog.logException(e);

            }
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", getId());
                jsonObject.put("remainingDistance", lastSpeed);
                jsonObject.put("estimatedTime", estimatedTime);
                NaviLogger.track("sdk", "eta_message", jsonObject.toString());
            } catch (Exception e) {
                ErrorLog.logException(e);

            }
        }
    }

    @Override
    public void setMuted(final boolean isMultipleRouteNaviMode) {
        if (driverManager == null) {
            return;
        }

        try {
            driverManager.setMultipleRouteMode(isMultipleRouteNaviMode);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", getId());
            jsonObject.put("action", "setMultipleRouteNaviMode");
            jsonObject.put("value", isMultipleRouteNaviMode);
            jsonObject.put("orderState", getOrderState());

            NaviLogger.track("sdk", "sdk_muti_route", jsonObject.toString());

        } catch (Exception e) {
            ErrorLog.logException(e);

        }
    }

    @Override
    public void setStyle(String style) {
        if (jsBridge != null) {
            jsBridge.applyStyle(style);
        }
    }

    @Override
    public void setNaviTip(String tip) {
        if (jsBridge != null) {
            jsBridge.applyTip(naviContext, tip);
        }
    }

    @Override
    public void setTitleText(String title) {
        if (jsBridge != null) {
            jsBridge.applyTitle(title);
        }
    }

    /**
     * Report the result of a navigation path upload.
     */
    public final void reportNaviPathUpload(boolean success, String msg, JSONObject ext) {
        Map<String, String> params = new ArrayMap<>();
        params.put("action", success ? "Success" : "Fail");
        params.put("msg", success ? "" : msg);
        // ext is read only on failure; a successful report may pass null for it, a failed one must
        // not.
        params.put("ext", success ? "" : ext.toString());
        params.put("orderId", getId());
        params.put("orderState", "" + getOrderState());
        // Built from the current time in milliseconds plus a platform suffix, so two reports in
        // the same millisecond share an id.
        params.put("navigationId", System.currentTimeMillis() + "android");
        NaviLogger.trackParams("sdk", "upload_navipath", params);
    }

    /**
     * Upload the navigation path, caching the request parameters first when asked to.
     */
    public final void requestNaviPath(JSONObject params, boolean fromCache) {
        if (fromCache) {
            // The cache key joins order id and order state with "##", so each state of an order
            // keeps its own cached request and a later call for the same state overwrites it.
            RouteOrderCache.getInstance().putRoute(getId() + "##" + getOrderState(), params.toString());
        }

        EventTracker.track("open_sdk_route", "navipath", params, new NaviPathCallback(this, params, fromCache));
    }

    @Override
    public void startRoute() {
        this.dismissCallback = null;
    }

    @Override
    public void setRoadVisible(boolean visible) {
        calcStarted = visible;
    }

    @Override
    public void setCarVisible(boolean visible) {
        if (driverManager != null && driverManager.getCarMarker() != null) {
            driverManager.getCarMarker().setVisible(visible);
        }
    }

    @Override
    public void setRouteVisible(boolean visible) {
        if (driverManager != null && driverManager.getRouteLine() != null) {
            driverManager.getRouteLine().setVisible(visible);
        }
    }

    /**
     * Whether the navigation view is in view mode 0.
     */
    public final boolean hasActiveNaviOrder() {
        return cameraHolder != null && cameraHolder.getCurrentViewMode() == 0;
    }

    /**
     * Whether the order type is 303.
     */
    public final boolean isRouteFailed() {
        return orderType == 303;
    }

    public final void initNaviView(int type) {

        if (type == 0) {
            Activity topActivity = AMapAppGlobal.getTopActivity();
            if (topActivity instanceof H5Host) {
                if (jsBridge != null) {
                    ((H5Host) topActivity).setSlotView(0, jsBridge.getCustomNaviBottomView());
                    ((H5Host) topActivity).setSlotView(1, jsBridge.getCustomNaviView());
                }
                ((H5Host) topActivity).setSlotView(3, null);
            }
        }

        cameraHolder.hideRoadName();

        // naviTypeFlag decides the view mode: set means mode 1 with automatic camera off, unset
        // means mode 0 with automatic camera on.
        int viewMode;// 0 indicates map mode, 1 indicates car mode
        if (naviTypeFlag) {
            cameraController.setAutoCamera(false);
            viewMode = 1;
        } else {
            cameraController.setAutoCamera(true);
            viewMode = 0;
        }

        cameraController.setCameraLocked(true);
        cameraController.setOverviewVisible(false);

        // Only setting "3" turns on quiet mode
        if ("1".equals(RouteOrderCache.getInstance().getMapStore().getString("playsound", ""))) {
            isRestrictionShown = false;

        } else if ("2".equals(RouteOrderCache.getInstance().getMapStore().getString("playsound", ""))) {
            isRestrictionShown = false;

        } else if ("3".equals(RouteOrderCache.getInstance().getMapStore().getString("playsound", ""))) {
            isRestrictionShown = true;
            SpeechBridge.getInstance().init();
        } else {
            isRestrictionShown = false;
        }

        // Caption "2" selects mode 1; "1", a missing value or anything else falls back to mode 0.
        if ("1".equals(RouteOrderCache.getInstance().getMapStore().getString("caption", ""))) {
            cameraController.setCaptionMode(0);

        } else if ("2".equals(RouteOrderCache.getInstance().getMapStore().getString("caption", ""))) {
            cameraController.setCaptionMode(1);
        } else {
            cameraController.setCaptionMode(0);
        }

        // viewMode values "1" to "3" map to indices 11 to 13; anything else falls back to 11.
        if ("1".equals(RouteOrderCache.getInstance().getMapStore().getString("viewMode", ""))) {
            cameraController.setViewModeIndex(11);
        } else if ("2".equals(RouteOrderCache.getInstance().getMapStore().getString("viewMode", ""))) {
            cameraController.setViewModeIndex(12);
        } else if ("3".equals(RouteOrderCache.getInstance().getMapStore().getString("viewMode", ""))) {
            cameraController.setViewModeIndex(13);
        } else {
            cameraController.setViewModeIndex(11);
        }

        if ("1".equals(RouteOrderCache.getInstance().getMapStore().getString("autochange", ""))) {
            cameraController.setAutoChange(true);
        } else {
            cameraController.setAutoChange(false);
        }

        naviContainer = (RelativeLayout) cameraHolder.getView().findViewById(R.id.navi_sdk_navi_container);

        RelativeLayout naviMiddle = (RelativeLayout) cameraHolder.getView().findViewById(R.id.navi_sdk_lbs_navi_middle_layout);

        // containerParams is never assigned here, so it must be set before this method runs or
        // this line throws.
        containerParams.setMargins(25, 24, 0, 0);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        containerParams.addRule(RelativeLayout.BELOW, R.id.navi_sdk_lbs_navi_middle_layout);


        // Margins are in standard units converted to pixels; in car mode both sides get 400,
        // otherwise left 350 and right 200, with 150 top and bottom in both cases.
        if (naviTypeFlag) {
            int topMargin = (int) DimensionUtils.standardUnitToPixelPrecise(150f);
            int bottomMargin = (int) DimensionUtils.standardUnitToPixelPrecise(150f);
            int leftMargin = (int) DimensionUtils.standardUnitToPixelPrecise(400f);
            int rightMargin = (int) DimensionUtils.standardUnitToPixelPrecise(400f);
            routeOverlayOptions.margin(topMargin, bottomMargin, leftMargin, rightMargin);
        } else {
            int topMargin = (int) DimensionUtils.standardUnitToPixelPrecise(150f);
            int bottomMargin = (int) DimensionUtils.standardUnitToPixelPrecise(150f);
            int leftMargin = (int) DimensionUtils.standardUnitToPixelPrecise(350f);
            int rightMargin = (int) DimensionUtils.standardUnitToPixelPrecise(200f);
            routeOverlayOptions.margin(topMargin, bottomMargin, leftMargin, rightMargin);
        }

        cameraController.setOverlayOptions(routeOverlayOptions);
        cameraHolder.applyOptions(cameraController);


        // Once bounds have been applied the panel is shown after a 100 ms delay; otherwise view
        // mode 1 is forced straight away.
        if (isCameraLocked) {
            uiHandler.postDelayed(this::showNaviPanel, 100);
        } else {
            cameraHolder.setViewMode(1);
        }

        mapRenderer.setMapController(cameraHolder);
        mapRenderer.setViewModeState(cameraController);

        Map<String, String> params = new ArrayMap<>();
        params.put("action", "showDefaultNavi");
        params.put("type", viewMode + "");
        NaviLogger.trackParams("sdk", "new_navi_view", params);
    }

    /**
     * Whether the current order state has not been recorded yet.
     */
    public final boolean isNaviTypeNew() {
        // With no list yet, every order state counts as new.
        if (cancelledStates == null) {
            return true;
        }

        return !cancelledStates.contains(getOrderState());
    }

    /**
     * Record the current order state once.
     */
    public final void addNaviType() {
        if (cancelledStates == null) {
            cancelledStates = new ArrayList<>();
        }
        // The list works as a set, so each order state is stored at most once however often this
        // is called.
        if (!cancelledStates.contains(getOrderState())) {
            cancelledStates.add(getOrderState());
        }
    }

    /**
     * Calculate route and display the walking route.
     */
    public final void calculateWalkRoute(@NonNull LatLng startPoint, @NonNull LatLng endPoint, @Nullable BitmapDescriptor endMarker) {
        // The walking route uses a single-route strategy and takes cameraRefreshSeconds (default
        // 3) as its numeric argument.
        NaviMapUtils.calculateIndependentRoute(startPoint, endPoint, null, TravelStrategy.SINGLE.getValue(), cameraRefreshSeconds, new AMapNaviIndependentRouteListener() {
            @Override
            public void onIndependentCalculateSuccess(AMapNaviPathGroup naviPathGroup) {
                // A null group, main path or coordinate list ends the callback without drawing
                // anything or clearing old overlays.
                if (naviPathGroup == null) return;
                AMapNaviPath aMapNaviPath = naviPathGroup.getMainPath();
                if (aMapNaviPath == null) {
                    return;
                }

                List<NaviLatLng> naviLatLngs = aMapNaviPath.getCoordList();
                if (naviLatLngs == null) return;
                ArrayList<LatLng> aMapLatLngList = new ArrayList<>();
                NaviLatLng aMapNaviLatLng;
                for (int i2 = 0; i2 < naviLatLngs.size(); i2++) {
                    aMapNaviLatLng = naviLatLngs.get(i2);
                    aMapLatLngList.add(new LatLng(aMapNaviLatLng.getLatitude(), aMapNaviLatLng.getLongitude()));
                }
                BitmapDescriptor texture = BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_walk);
                // Width 30 with the walking texture, drawn on the same map as the driving
                // overlays.
                Polyline line = NaviMapUtils.addRouteLine(map, aMapLatLngList, texture, 0, 30);

                // endpoint icon
                Marker endPointMarker = NaviMapUtils.addAnchorMarker(map, 0.5f, 1.0f, endPoint, endMarker);

                if (endPointMarker != null) {
                    // Overlays are collected in a shared list so clearOverlays can remove them
                    // when a later calculation fails.
                    NaviMapUtils.overlays.add(endPointMarker);
                }
                if (line != null) {
                    NaviMapUtils.overlays.add(line);
                }
            }

            @Override
            public void onIndependentCalculateFail(AMapCalcRouteResult aMapCalcRouteResult) {
                // A failed calculation removes every overlay in the shared list, including ones
                // from earlier successful calls.
                NaviMapUtils.clearOverlays();
            }

            @Override
            public void onIndependentCalculateInvoke(int routeId) {
            }
        });
    }

    @Override
    public void setDestinationVisible(boolean visible) {
        if (driverManager != null && driverManager.getDestinationMarker() != null) {
            driverManager.getDestinationMarker().setVisible(visible);
        }
    }

    public final boolean isSpecialNaviType() {
        // Without a navigation service this is always false, whatever the order state; otherwise
        // states 35000, 45000 and 65000 qualify.
        if (naviService == null) {
            return false;
        }
        return getOrderState() == 35000 || getOrderState() == 45000 || getOrderState() == 65000;

    }

    public final void onViewModeChange2(int viewMode) {
        Map<String, String> params = new ArrayMap<>();
        params.put("action", "onViewModeChange");
        params.put("orderId", getId());
        params.put("currentMode", viewMode + "");
        params.put("naviType", naviTypeFlag ? "1" : "0");
        NaviLogger.trackParams("sdk", "sdk_callback", params);
    }

    public void onBroadcastModeChanged(int mode) {

        // Only mode 3 enables quiet mode and reinitialises speech; every other mode disables it.
        if (mode != 3) {
            isRestrictionShown = false;
        } else {
            isRestrictionShown = true;
            SpeechBridge.getInstance().init();
        }

        Map<String, String> params = new ArrayMap<>();
        params.put("action", "onBroadcastModeChanged");
        params.put("mode", "" + mode);
        params.put("isNaviQuietMode", "" + isRestrictionShown);
        params.put("isInNavi", "" + isNaviRunning());
        params.put("isPlaySound", "" + calcStarted);
        NaviLogger.trackParams("sdk", "sdk_playTTS", params);
    }

    public void resetSessionState() {
        endIcons.remove(getId());
        isRestrictionShown = false;
        // Unlike exitNavi, this also resets the navigation mode to "none" but leaves pending UI
        // messages and the navigation service alone.
        NaviCallbackManager.getInstance().updateNaviMode("none");
    }

    public void refreshNaviView() {

        uiHandler.post(NaviSession.this::playNaviSound);
    }

}
