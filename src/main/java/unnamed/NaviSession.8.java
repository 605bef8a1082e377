package unnamed;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.common.json.JsonUtil;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.valdevia.ajx3.views.Ajx3NextTurnTipView;
import com.valdevia.global.AMapAppGlobal;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NaviSession extends AbstractOrderNavigation {
    public static NaviSession instance;
    public static final AtomicReference<NaviSession> instanceRef = new AtomicReference<>();
    public List<WayPointInfo> wayPoints;
    public List<Marker> markers;
    public List<Integer> cancelledStates;
    public int lastState;
    public int naviStartCount;
    public NaviOverlays driverManager;
    public JsFunctionCallback dismissCallback;
    public JsFunctionCallback cameraCallback;
    public JsFunctionCallback calcCallback;
    public NaviViewWrapper cameraHolder;
    public IAMapNaviService naviService;
    public View cameraView;
    public JsFunctionCallback arriveCallback;
    public LatLng startPoint = null;
    public LatLng endPoint = null;
    public boolean calcStarted = false;
    public String lastOrderJson = null;
    public final HashMap<String, String> orderInfoMap = new HashMap<>();
    public final HashMap<String, String> endIcons = new HashMap<>();
    public boolean isRouteRequested = false;
    public boolean arrived = false;
    public boolean destroyed2 = false;
    public boolean isCameraWarning = false;
    public String calculateReason = "first_calculate_route";
    public boolean stateFlag = false;
    public AtomicLong sequence = new AtomicLong(0L);
    public Polyline routePolyline = null;
    public int calcPhase = 0;
    public int alertRadius = 0;
    public boolean countDownActive = false;
    public boolean firstRoute = false;
    public long lastLocationTime2 = 0L;
    public int currentStep = -1;
    public boolean isFirstFix = false;
    public AMapLaneInfo laneInfo = null;
    public String crossIndex = "0";
    public AMapNaviCross crossInfo = null;
    public String crossDistance = "0";
    public Bitmap crossBitmap = null;
    public String cameraDistance = "0";
    public int dayNightMode = 1;
    public AMapNaviLocation lastLocation = null;
    public JsBridge jsBridge = new JsBridge(this);
    public NaviHandler uiHandler = new NaviHandler(this);
    public int baseZIndex = 201;
    public View cameraContainer = null;
    public boolean middleAdded = false;
    public int lastSpeed2 = -9999;
    public Bitmap lastTurnBitmap = null;

    public void switchNaviParallelRoad(int parallelRoadType) {
        IAMapNaviService service = naviService;
        if (service != null) {
            service.switchParallelRoad(parallelRoadType);
        }
    }

    public void removeRecalcMessage() {
        // Message 1 is the pending recalculation. Removing it cancels a queued recalculateRoute or
        // scheduleTimeout.
        uiHandler.removeMessages(1);
    }

    @Override
    public void setHint(String hint) {
        JsBridge bridge = jsBridge;
        if (bridge != null) {
            bridge.setHint(hint);
        }
    }

    public void recalculateRoute() {
        // Recalculation only runs for order states in the range (25000, 65000]. A state of exactly
        // 25000 is skipped, and exactly 65000 is included.
        if (orderState <= 65000 && orderState > 25000) {
            // Without fine location permission, the method returns before the route is refreshed,
            // so no recalculation is logged either.
            int hasLocPermission = ContextCompat.checkSelfPermission(AMapAppGlobal.getApplication(), "android.permission.ACCESS_FINE_LOCATION");
            if (hasLocPermission != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Since && binds tighter than ||, this reads as (service set and it has no path) or
            // (not destroyed2). Whenever destroyed2 is false, the refresh runs even if a path
            // already exists.
            if (naviService != null && naviService.getNaviPath() == null || !destroyed2) {
                getRouteManager().refresh();
                // The arrival flag is cleared after each refresh, so an arrival from the previous
                // route does not carry over to the new one.
                arrived = false;

                try {
                    JSONObject reCalculateObj = new JSONObject();
                    reCalculateObj.put("orderId", getId());
                    reCalculateObj.put("action", "doReCalculateRoute");
                    reCalculateObj.put("orderState", getOrderState());
                    Analytics.log("sdk", "sdk_recalc_route", reCalculateObj.toString());
                } catch (Exception e1) {
                    Logger2.e(e1);
                }
            }
        }
    }

    public void showCrossImage(AMapNaviCross info, String fileName) {
        if (naviViewShowing) {
            this.crossInfo = info;
            this.crossDistance = fileName;
            try {
                JSONObject localJSONObject = new JSONObject();
                localJSONObject.put("type", 5);
                // 组装data对象
                JSONObject dataObj = new JSONObject();
                dataObj.put("value", fileName);
                localJSONObject.put("data", dataObj);
                if (info != null) {
                    // The real cross bitmap is applied only for type "1". Any other type still
                    // dispatches the event but leaves the view untouched.
                    if (TextUtils.equals("1", fileName)) {
                        TrafficViewManager.getInstance().getZoomInIntersectionView().getmCustomCrossWayView().setRealBitmapInCrossWayView(info);
                    }
                }
                RouteCallbackHolder.getInstance().dispatchEventCallbacks(localJSONObject.toString());
            } catch (JSONException e1) {
                Logger2.e(e1);
            }
        }

        // This is logged even when the navi view is hidden and no cross event was dispatched.
        Map<String, String> param = new ArrayMap<>();
        param.put("action", "showCross");
        param.put("type", fileName);
        Analytics.logParams("sdk", "show_cross_img", param);
    }

    public final void startNavi(String tts, JsFunctionCallback callback) {
        naviStartCount = 0;
        try {
            JSONObject startNaviObj = new JSONObject();
            startNaviObj.put("orderId", getId());
            Analytics.log("sdk", "sdk_start_navi", startNaviObj.toString());
        } catch (Exception e1) {
            Logger2.e(e1);
        }
        JsBridge bridge = jsBridge;
        if (bridge != null) {
            bridge.startNavi(callback, nativeContext, tts);
        }
        // calcStarted is reset so that a route calculation can start again for this navigation.
        calcStarted = false;
        NaviCallbackManager.getInstance().setMapMode(0);
        initNaviView(0);
        // With no network, the session is marked arrived and a timeout is scheduled instead of
        // waiting for a route.
        if (!NetworkUtils.isConnected()) {
            arrived = true;
            scheduleTimeout();
        }
    }

    public void showDriveWayImage(AMapLaneInfo info, String fileName) {
        if (!naviViewShowing) {
            return;
        }

        this.laneInfo = info;
        this.crossIndex = fileName;
        Bitmap roadIcon = null;
        if (info != null) {
            DriveWayView driveWayView = new DriveWayView(nativeContext.getApplicationContext());
            driveWayView.loadDriveWayBitmap(info);
            Bitmap bitmap = BitmapDescriptorFactory.fromView(driveWayView).getBitmap();
            roadIcon = bitmap;
        }
        int width = 0;
        int height = 0;
        // A lane bitmap is shown only for type "1". Any other type clears the image and reports
        // width and height as 0.
        if (TextUtils.equals("1", fileName) && roadIcon != null) {
            TrafficViewManager.getInstance().getDriverWayView().getmDriveWayView().setImageBitmap(roadIcon);
            // The size is converted from pixels to standard units before it goes into the type 6
            // event.
            width = (int) DimensionUtils.pixelToStandardUnit(roadIcon.getWidth());
            height = (int) DimensionUtils.pixelToStandardUnit(roadIcon.getHeight());
        } else {
            TrafficViewManager.getInstance().getDriverWayView().getmDriveWayView().setImageBitmap(null);
        }

        try {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("type", 6);

            JSONObject dataObj = new JSONObject();
            dataObj.put("value", fileName);
            dataObj.put("width", width);
            dataObj.put("height", height);
            localJSONObject.put("data", dataObj);
            RouteCallbackHolder.getInstance().dispatchEventCallbacks(localJSONObject.toString());
        } catch (JSONException e1) {
            Logger2.e(e1);
        }

        Map<String, String> param = new ArrayMap<>();
        param.put("action", "showDriveWay");
        param.put("AMapLaneInfo", info + "");
        param.put("type", fileName);
        Analytics.logParams("sdk", "show_drive_way_img", param);
    }

    @Override
    public void setMapCenter(LatLng latLng) {
        driverManager.setCenter(latLng);
        driverManager.refresh();
    }

    public final void drawRouteWithIcon(LatLng start, LatLng end, String iconPath) {
        BitmapDescriptor desc = null;
        // An empty icon path leaves desc null, so the walk route is drawn with no custom icon.
        if (!TextUtils.isEmpty(iconPath)) {
            Bitmap icon = FileUtils2.loadBitmapForContext(ajxContext, iconPath);
            desc = BitmapDescriptorFactory.fromBitmap(icon);
        }
        calculateWalkRoute(start, end, desc);
    }

    public void notifyGpsWeak(boolean flag) {
        try {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("type", 2);
            JSONObject localJSONObject2 = new JSONObject();
            localJSONObject2.put("GPSiSWeak", flag);
            localJSONObject.put("data", localJSONObject2);
            RouteCallbackHolder.getInstance().dispatchCallbacks(localJSONObject.toString());
        } catch (JSONException e1) {
            Logger2.e(e1);
        }
    }

    @Override
    public void switchParallelRoad(int groupNum) {
        switchNaviParallelRoad(groupNum);
    }

    @Override
    public void setLabel(String orderInfo) {
        try {
            JSONObject orderObj = new JSONObject(orderInfo);
            String id = orderObj.optString("orderId");
            int state = orderObj.optInt("orderState");
            // optInt returns 0 when the state is missing, so state 0 and an empty id both count as
            // an invalid payload and change nothing.
            if (TextUtils.isEmpty(id) || state == 0) {
                return;
            }
            setCurrentIndex(state);
            if (markers != null && markers.size() > 0) {
                // Each marker is hidden, removed from the map and destroyed before the list is
                // cleared, so no stale marker stays on screen.
                for (Marker marker : markers) {
                    marker.setVisible(false);
                    marker.remove();
                    marker.destroy();
                }
                markers.clear();
            }
            onOrderDataParsed(orderObj);
            // Way points are handed over only after onOrderDataParsed has run on the new order.
            driverManager.setWayPoints(wayPoints);
        } catch (Exception e1) {
            Logger2.e(e1);
        }
    }

    public final int getRouteTypeCode(String panelSize) {
        switch (panelSize) {
            case "passenger":
                return 1;
            case "car":
                return 251;
            case "route":
                return 51;
            case "startEnd":
                // each start/end overlay gets the next z-index
                return ++baseZIndex;
            default:
                return 10;
        }
    }

    public void showModeCrossImage(Bitmap info, String fileName) {
        if (naviViewShowing) {
            Handler handler = uiHandler;
            if (handler != null) {
                // These are stored before the message is queued, so the latest cross bitmap and
                // type are kept even if the message is handled later.
                crossBitmap = info;
                cameraDistance = fileName;
                // The cross image is sent to NaviHandler as message 7, so the view update and the
                // type 5 event happen on the handler's thread. A null bitmap is reported there as
                // value "0".
                Message message = handler.obtainMessage();
                message.what = 7;
                message.obj = info;
                uiHandler.sendMessage(message);
            }
        }

        // This analytics event is logged even when the navi view is not showing.
        Map<String, String> param = new ArrayMap<>();
        param.put("action", "showModeCross");
        param.put("type", fileName);
        Analytics.logParams("sdk", "show_cross_img", param);
    }

    @Override
    public void setIcon2(String imageId) {
        JsBridge bridge = jsBridge;
        if (bridge != null) {
            bridge.setIcon(imageId);
        }
    }

    public NaviOverlays getRouteManager() {
        return driverManager;
    }

    public void sendDayNightMode(int mode) {
        // While the view is hidden, the mode is not stored either, so dayNightMode keeps its
        // earlier value.
        if (!naviViewShowing) {
            return;
        }
        dayNightMode = mode;
        try {
            JSONObject paramObj = new JSONObject();
            paramObj.put("type", 4);
            JSONObject dataObj = new JSONObject();
            // Mode 1 is sent as "1", and every other mode as "0".
            dataObj.put("value", (mode == 1) ? "1" : "0");
            paramObj.put("data", dataObj);
            RouteCallbackHolder.getInstance().dispatchEventCallbacks(paramObj.toString());
        } catch (JSONException j) {
            Logger2.e(j);
        }
    }

    public void updateSpeed(AMapNaviLocation location) {
        if (location == null) {
            return;
        }
        // The cast truncates toward zero, so a speed of 12.9 shows as 12. The truncated value is
        // also stored as alertRadius.
        int speedInt = (int) location.getSpeed();
        alertRadius = speedInt;


        if (speedViewEnabled) {

            // The style reset runs only after more than 1500 ms since lastLocationTime2, and only
            // when that time is non-zero. Setting it back to 0 below makes the reset happen once
            // per countdown.
            if (System.currentTimeMillis() - lastLocationTime2 > 1500L
                    && lastLocationTime2 > 0L) {
                if (!isFirstFix) {
                    if (TrafficViewManager.getInstance().getSpeedView() != null) {
                        String color2 = TrafficViewManager.getInstance().getRoadName2();
                        TextView textView = TrafficViewManager.getInstance().getSpeedView().getmTextView();
                        textView.setTextColor(Color.parseColor(color2));
                        textView.setBackground(TrafficViewManager.getInstance().getBitmapDrawable(ajxContext,
                                TrafficViewManager.getInstance().getRoadName()));
                        View circleView =
                                TrafficViewManager.getInstance().getSpeedView().getmCircleView();
                        if (circleView.getVisibility() == View.VISIBLE) {
                            circleView.setVisibility(View.GONE);
                            circleView.clearAnimation();
                        }
                    }
                    lastLocationTime2 = 0L;
                    firstRoute = false;
                    countDownActive = false;
                }
            }

            // While isFirstFix is set, neither the step event nor the speed text is updated.
            if (isFirstFix) {
                return;
            }
            // The type 14 event is sent only when currentStep changes to 0, not on every location.
            if (currentStep != 0) {
                try {
                    currentStep = 0;
                    JSONObject startObj = new JSONObject();
                    startObj.put("type", 14);

                    JSONObject dataObj = new JSONObject();
                    dataObj.put("value", "0");
                    startObj.put("data", dataObj);
                    RouteCallbackHolder.getInstance().dispatchEventCallbacks(startObj.toString());
                } catch (JSONException e1) {
                    Logger2.e(e1);
                }
            }
        }

        // Repeated speeds are not redrawn. Because lastSpeed2 starts at -9999, the first real
        // reading is always shown.
        if (lastSpeed2 == speedInt) {
            return;
        }

        // A negative speed means no valid reading and is shown as "--".
        if (speedInt < 0) {
            if (TrafficViewManager.getInstance().getSpeedView() != null) {
                if (TrafficViewManager.getInstance().getSpeedView().getmTextView() != null) {
                    TrafficViewManager.getInstance().getSpeedView().getmTextView().setText("--");
                }
            }
        } else if (TrafficViewManager.getInstance().getSpeedView() != null) {
            if (TrafficViewManager.getInstance().getSpeedView().getmTextView() != null) {
                TrafficViewManager.getInstance().getSpeedView().getmTextView().setText(String.valueOf(speedInt));
            }
        }
        lastSpeed2 = speedInt;
    }

    @Override
    public void unsubscribe(JsFunctionCallback callback) {
        arriveCallback = callback;
    }

    // Falls back to the SDK's default turn icon when no bitmap is given
    public void updateTurnTipIcon(int index, Bitmap bitmap) {
        // With the navi view hidden or no turn tip views registered, nothing is drawn. An error
        // event is logged only when turnIconLogEnabled is set.
        if (!naviViewShowing || TrafficViewManager.getInstance().getNextTurnTipViews().size() <= 0) {
            if (!turnIconLogEnabled) {
                return;
            }
            try {
                JSONObject resultObj = new JSONObject();
                resultObj.put("action", "turnTipError");
                resultObj.put("type", index);
                resultObj.put("tipList", TrafficViewManager.getInstance().getNextTurnTipViews().size());
                Analytics.log("native", "sdk_turnIcon", resultObj.toString());
                return;
            } catch (Exception e1) {
                ErrorLogger.report(e1);
                return;
            }
        }

        if (turnIconLogEnabled) {
            try {
                JSONObject turnTipObj = new JSONObject();
                turnTipObj.put("action", "allTurnTip");
                turnTipObj.put("iconType", index);
                turnTipObj.put("bitmap", bitmap);
                Analytics.log("native", "sdk_turnIcon", turnTipObj.toString());
            } catch (Exception e1) {
                Logger2.e(e1);
            }
        }

        if (bitmap == null) {
            int dfIconType = -1;
            // An index outside [0, defaultIconTypes.length) leaves bitmap null. The view loop
            // below then skips every entry, so the current icon stays as it is.
            if (index < NextTurnTipView.defaultIconTypes.length && index > dfIconType) {
                bitmap = BitmapFactory.decodeResource(nativeContext.getResources(), NextTurnTipView.defaultIconTypes[index]);
            }

            try {
                JSONObject turnTipObj = new JSONObject();
                turnTipObj.put("action", "updateTurnTipView");
                turnTipObj.put("iconType", index);
                turnTipObj.put("defaultIconSize", NextTurnTipView.defaultIconTypes.length);
                turnTipObj.put("bitmap", bitmap);
                Analytics.log("native", "sdk_turnIcon", turnTipObj.toString());
            } catch (Exception ex1) {
                ErrorLogger.report(ex1);
            }
        }
        else if (skipSameTurnIcon) {
            // This compares references, not pixels. Only the very same Bitmap instance counts as a
            // repeat, so an equal image decoded again still updates the views. The check applies
            // only when a bitmap was passed in.
            if (lastTurnBitmap == bitmap) {
                return;
            }
            lastTurnBitmap = bitmap;
        }

        Iterator<Map.Entry<String, Ajx3NextTurnTipView>> iterator =
                TrafficViewManager.getInstance().getNextTurnTipViews().entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Ajx3NextTurnTipView> entry = iterator.next();

            // Null entries are skipped, and so is a null bitmap. A null bitmap clears nothing.
            if (entry.getValue() != null && bitmap != null) {
                ImageView imageView = entry.getValue().getmNextTurnTipView();
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void setPair(String orderType, String orderInfo) {
        isCameraWarning = true;
        lastState = cameraHolder.getCurrentViewMode();

        LatLng startLatLng = null;
        LatLng endLatLng = null;
        String startIcon = null;
        String endIcon = null;

        try {
            JSONObject orderObj = new JSONObject(orderInfo);
            if (orderObj.has("pickUpPos")) {
                JSONObject startObj = orderObj.optJSONObject("pickUpPos");
                if (startObj != null) {
                    double lng = startObj.optDouble("lon");
                    double lat = startObj.optDouble("lat");
                    startIcon = startObj.optString("icon");
                    startLatLng = new LatLng(lat, lng);
                }
            }

            if (orderObj.has("endPos")) {
                JSONObject endObj = orderObj.optJSONObject("endPos");
                if (endObj != null) {
                    double lng = endObj.optDouble("lon");
                    double lat = endObj.optDouble("lat");
                    endIcon = endObj.optString("icon");
                    endLatLng = new LatLng(lat, lng);
                }
            }

            // The same order JSON arriving again marks the next calculation as
            // "modification_route". For a different JSON, the current state is removed from
            // cancelledStates so it can be handled again.
            if (orderInfo.equals(this.lastOrderJson)) {
                this.calculateReason = "modification_route";
            } else if (this.cancelledStates != null && this.cancelledStates.contains(getOrderState())) {
                // Integer.valueOf selects remove(Object). Passing a plain int would call
                // remove(int index) instead.
                this.cancelledStates.remove(Integer.valueOf(getOrderState()));
            }

            // lastOrderJson is updated even if neither position parses, so the next identical
            // payload still counts as a modification.
            this.lastOrderJson = orderInfo;
            Analytics.log("sdk", "sdk_order_via", orderInfo);
        } catch (Exception e) {
            Logger2.e(e);
        }

        // If neither pickUpPos nor endPos is usable, the order is not rebuilt. isCameraWarning and
        // lastState have still been changed above.
        if (startLatLng == null && endLatLng == null) {
            return;
        }


        setEndPointIcon(endIcon);
        setStartPointIcon(startIcon);

        // Cached info and icons for this order id are dropped so that createOrder builds them from
        // the new positions.
        orderInfoMap.remove(getId());
        endIcons.remove(getId());
        // Both flags are cleared so that a new route request is allowed for the updated points.
        isRouteRequested = false;
        calcStarted = false;

        // Only positions present in this payload replace the stored ones. A missing side keeps its
        // earlier point.
        if (endLatLng != null) {
            this.endPoint = endLatLng;
        }
        if (startLatLng != null) {
            this.startPoint = startLatLng;
        }
        createOrder();
        driverManager.refresh();
    }

    public final String getDriverAutoNaviSetting() {
        PrefsStore prefs = new PrefsStore("persistentSettingConfig");
        return prefs.getString3("driverAutoNavi", "");
    }

    public void sendNaviInfo(NaviInfo naviInfo) {
        if (naviInfo == null) {
            return;
        }
        // The route-failed state goes into the guide info, so the same NaviInfo can produce
        // different payloads.
        RouteGuideInfo info = RouteGuideInfo.fromNaviInfo(naviInfo, isRouteFailed());
        try {
            JSONObject paramObj = new JSONObject();
            paramObj.put("type", 1);
            paramObj.put("data", info.toJsonObject());
            RouteCallbackHolder.getInstance().dispatchCallbacks(paramObj.toString());
        } catch (JSONException e1) {
            Logger2.e(e1);
        }
    }

    @Override
    public void getStatus(JsFunctionCallback callback) {
        cameraCallback = callback;
    }

    public final JSONArray buildRoutePointsJson() {
        List<LatLng> points = driverManager.getRoutePoints();
        // A null point list returns null rather than an empty array, so callers must tell the two
        // apart.
        if (points != null) {
            JSONArray pointsArray = new JSONArray();
            for (int i2 = 0; i2 < points.size(); i2++) {
                LatLng latLng = points.get(i2);
                Double latitude = latLng.latitude;
                Double longitude = latLng.longitude;
                JSONObject pointObj = new JSONObject();
                // If a put fails, the point object is still added, possibly without coordinates.
                try {
                    pointObj.put("latitude", latitude);
                    pointObj.put("longitude", longitude);
                } catch (JSONException e1) {
                    Logger2.e(e1);
                }
                pointsArray.put(pointObj);
            }
            return pointsArray;
        }
        return null;
    }

    public final void sendTraceLocations() {
        List<SCTXTraceLocation> locations = LocationServiceProxy.getInstance().getTraceLocations();
        // With no trace locations, nothing is drawn and the trace callback is not invoked.
        if (!locations.isEmpty()) {
            driverManager.showTrace(locations);
            JSONObject resultObj = new JSONObject();
            try {
                resultObj.put("errorCode", 0);
                resultObj.put("locations", JsonUtil.toJson(locations));
                JsFunctionCallback cb = LocationServiceProxy.getInstance().getTraceCallback();
                if (cb != null) {
                    cb.callback(resultObj.toString());
                }
            } catch (Exception e1) {
                Logger2.e(e1);
            }
        }
    }

    @Override
    public void showOne() {
        calcCallback = null;
    }

    public int getOrderState() {
        return orderState;
    }

    public final void applyRoutePath(AMapNaviPath path, int routeIndex, boolean flag) {
        JSONObject routeObj = buildRouteJson(path, routeIndex);
        if (routeObj != null) {
            try {
                requestNaviPath(routeObj, flag);
                addNaviType();
            } catch (Exception e1) {
                uploadErrorLog(e1);
            }
        }
    }

    /**
     * The handler holds the session only weakly, so queued messages do not keep a finished session
     * alive.
     */
    public static class NaviHandler extends Handler {
        public WeakReference<NaviSession> ownerRef;

        public NaviHandler(NaviSession session) {
            this.ownerRef = new WeakReference<>(session);
        }

        @Override
        public void handleMessage(Message message) {
            try {
                NaviSession session = this.ownerRef.get();
                // The session has already been collected, so the message is dropped.
                if (session == null) {
                    return;
                }
                switch (message.what) {
                    case 1:
                        // An offline retry schedules a timeout instead of recalculating.
                        if (NetworkUtils.isConnected()) {
                            session.recalculateRoute();
                        } else {
                            session.scheduleTimeout();
                        }
                        break;
                    case 7:
                        Bitmap bitmap = (Bitmap)message.obj;

                        JSONObject paramObj = new JSONObject();
                        paramObj.put("type", 5);

                        JSONObject dataObj = new JSONObject();
                        if (bitmap == null) {
                            dataObj.put("value", "0");
                        } else {
                            TrafficViewManager.getInstance().getZoomInIntersectionView().getmCustomCrossWayView().setModeBitmapInCrossWayView(bitmap);
                            dataObj.put("value", "1");
                        }
                        paramObj.put("data", dataObj);
                        RouteCallbackHolder.getInstance().dispatchEventCallbacks(paramObj.toString());
                        break;
                }

            } catch( Exception e) {
                // Any failure while handling a message is reported as an analytics "exception"
                // event with its stack trace, instead of being thrown on the handler's thread.
                Map<String,String> param = new ArrayMap<>();
                param.put("action", "mMainHandler");
                param.put("msg", Log.getStackTraceString(e));
                Analytics.logParams("sdk", "exception", param);
            }
        }
    }

}
