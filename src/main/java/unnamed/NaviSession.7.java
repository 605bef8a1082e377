package unnamed;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.NaviInfo;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.core.network.NetworkReachability;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import com.valdevia.business.sctx.NaviDeclarePage;
import com.valdevia.global.AMapAppGlobal;
import java.util.HashMap;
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

    public LatLng startPoint = null;
    public LatLng endPoint = null;
    public List<Marker> markers;
    public ParallelRoadListener parallelRoadListener = null;
    public com.valdevia.global.Callback callback;
    public NaviInfo naviInfo;
    public List<Integer> cancelledStates;
    public IAMapNaviService naviService;
    public TtsHelper naviListener2;
    public JsFunctionCallback arriveCallback;
    public String paddingJson;
    public RelativeLayout.LayoutParams animationLayoutParams;
    public NaviViewWrapper cameraHolder;
    public AtomicLong lastRouteTime = new AtomicLong(0L);
    public AtomicLong currentPathId = new AtomicLong(0L);
    public Map<LatLng, String> pointNames = new ArrayMap<>();
    public int naviState = 0;
    public boolean calcStarted = false;
    public String lastOrderJson = null;
    public final HashMap<String, String> orderInfoMap = new HashMap<>();
    public final HashMap<String, String> endIcons = new HashMap<>();
    public boolean isRouteRequested = false;
    public boolean destroyed = false;
    public boolean destroyed2 = false;
    public String calculateReason = "first_calculate_route";
    public boolean isFirstRoute = false;
    public Marker bubbleMarker = null;
    public Polygon bubbleArea = null;
    public BitmapDescriptor bubbleIcon = null;
    public int retryCount = 0;
    public int selectedIndex = -1;
    public boolean panelVisible = false;
    public boolean settingsVisible = false;
    public View tipView;

    // 车道信息 & 路口放大图
    public boolean hasLane = false;
    public AMapLaneInfo laneInfo = null;
    public String crossIndex = "0";
    public AMapNaviCross crossInfo = null;
    public String crossDistance = "0";
    public Bitmap crossBitmap = null;
    public CrossOverlay crossOverlay;
    public JsFunctionCallback endCallback;
    public JsFunctionCallback cameraCallback;
    public String cameraIndex = "0";

    public int cameraMode;

    public CameraController cameraController;
    public NaviOverlays driverManager;
    public JsFunctionCallback routeCallback;
    public JsFunctionCallback dismissCallback;
    public JsFunctionCallback naviInfoCallback;
    public JsFunctionCallback calcCallback;
    public JsFunctionCallback paramCallback;
    public JsBridge jsBridge = new JsBridge(this);

    public NaviHandler uiHandler = new NaviHandler(this);
    public NaviInfo lastNaviInfo = null;
    public Bitmap maneuverBitmap = null;

    public View cameraContainer = null;
    public LinearLayout bottomPanel;
    public RelativeLayout mapContainer;
    public RelativeLayout middleContainer = null;
    public boolean middleAdded = false;
    public Bitmap lastTurnBitmap = null;

    public AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    };

    public int baseZIndex = 201;

    public final NightModeSelectorPanel mapRenderer = new NightModeSelectorPanel(nativeContext);

    public final void resetStatusCode() {
        baseZIndex = 201;
    }

    @Override
    public void refresh() {
        refreshNaviView();
    }

    /**
     * Icon loading is best-effort: if the icon is empty or fails to load, markerView keeps
     * whatever image it already shows. Only type 3 via points take the zIndex argument. All others
     * sit half a step below their own zIndex.
     */
    public final void addViaMarker(AMap map, ViaPoint viaPoint, List<Marker> list, String icon, View markerView,
            ImageView iconView, LatLng position, int zIndex, double anchorX, double anchorY) {
        if (!TextUtils.isEmpty(icon)) {
            Bitmap bitmap = FileUtils2.loadBitmapForContext(ajxContext, icon);
            if (bitmap != null) {
                iconView.setImageBitmap(bitmap);
            }
        }
        Marker marker = map.addMarker(buildMarkerOptions(position, markerView, anchorX, anchorY));
        // The title tags this marker as a passenger via point.
        marker.setTitle("passengerVia");
        if (viaPoint.type == 3) {
            marker.setZIndex(zIndex);
        } else {
            marker.setZIndex(viaPoint.zIndex - 0.5F);
        }
        list.add(marker);
    }

    /**
     * Returns early unless navigation is running. A route calculation is requested only when a
     * service exists, it has no path yet, and destroyed2 is false.
     */
    public void startNavi() {
        if (!isNaviRunning()) {
            return;
        }
        DriverRouteManager.NaviParams params = new DriverRouteManager.NaviParams();
        IAMapNaviService naviService = this.naviService;
        params.setNeedCalculateRoute(naviService != null && naviService.getNaviPath() == null && !destroyed2);
        params.setMultipleRouteNaviMode(false);
        params.setTrafficEnable(true);
        params.setUseInnerVoice(false);
        params.setShowExitNaviDialog(false);
        params.setShowRouteStrategyPreferenceView(false);

        getRouteManager().setNaviMode(1);
        initNaviView(0);
    }

    /**
     * Tears down the session. driverManager listeners are detached before destroy() so that no
     * callback reaches this object mid-teardown. Both static handles are cleared only when
     * driverManager was non-null. Afterwards destroyed is true, which makes onComplete a no-op.
     * Because ajxContext and nativeContext are nulled, later icon loading or view inflation on
     * this instance has no context to use.
     */
    @Override
    public void setName(String message) {
        NaviMapUtils.clearOverlays();
        clearWaitRoute();
        if (cameraHolder != null && isNaviRunning()) {
            cameraHolder.setViewMode(0);
        }
        TrafficViewManager.getInstance().clearImageCache();
        if (null != driverManager) {
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", getId());
                json.put("source", message);
                json.put("action", "destroy");
                json.put("DriverRouteManager", "" + this);
                Analytics.log("sdk", "sdk_manager_destroy", json.toString());
            } catch (Exception e) {
                Logger2.logException(e);
            }
            driverManager.setOnSelectRouteListener(null);
            selectRouteListener = null;
            driverManager.setInfoWindowAdapter(null);
            driverManager.setNaviListener(null);
            driverManager.destroy();
            driverManager = null;
            infoWindowAdapter = null;
            TrafficViewManager.getInstance().getImageCache().clear();
            instanceRef.set(null);
            instance = null;
        }

        // Each marker is hidden before removal so it disappears at once. destroy() then releases
        // its resources, and the list is emptied so a second call does nothing.
        if (markers != null && markers.size() > 0) {
            for (Marker temp : markers) {
                temp.setVisible(false);
                temp.remove();
                temp.destroy();
            }
            markers.clear();
        }
        if (crossOverlay != null) {
            crossOverlay.remove();
        }
        // Listeners are removed before destroy() while the service reference is still valid. The
        // fields are nulled only afterwards, so this block runs at most once.
        if (naviService != null) {
            naviService.stopNavi();
            naviService.removeParallelRoadListener(parallelRoadListener);
            naviService.removeAMapNaviListener(naviListener2);
            naviService.destroy();
            parallelRoadListener = null;
            naviListener2 = null;
            naviListener = null;
            naviService = null;
        }

        // The location proxy's navigation is stopped only when network navigation was not closed.
        if (!closeNetworkNavi) {
            LocationServiceProxy.getInstance().stopNavi();
        }

        OrderStateListenerManager.getInstance().removeOrderStateListener(getId());
        NetworkReachability.removeNetworkChangeListener(networkListener);
        jsBridge = null;
        dismissCallback = null;
        routeCallback = null;
        paramCallback = null;
        arriveCallback = null;
        naviInfoCallback = null;
        endCallback = null;
        cameraCallback = null;

        destroyed = true;
        lastNaviInfo = null;
        hasLane = false;
        laneInfo = null;
        crossIndex = "0";
        crossInfo = null;
        crossDistance = "0";
        crossBitmap = null;
        cameraIndex = "0";
        naviInfo = null;
        ajxContext = null;
        nativeContext = null;
        maneuverBitmap = null;
    }

    /**
     * Builds the wait-info bubble marker. The bubble faces right with anchorX 0 when the current
     * location lies inside the screen area the panel would cover to the left of the point, or when
     * that area could not be added. Otherwise it faces left with anchorX 1. Without a location fix
     * it always faces left, and no area polygon is added.
     */
    public final void showWaitInfoBubble(WaitInfo waitInfo) {
        LinearLayout container = (LinearLayout) bottomPanel.findViewById(R.id.waitInfo_container);
        TextView titleView = (TextView) bottomPanel.findViewById(R.id.tip_title);
        TextView contentView = (TextView) bottomPanel.findViewById(R.id.tip_content);
        titleView.setText(waitInfo.title);
        // The literal string "null" counts as empty here, because JSON optString can produce it.
        // In that case the content line is hidden, using visibility 8 (GONE); 0 is VISIBLE.
        if (!"null".equals(waitInfo.content) && !TextUtils.isEmpty(waitInfo.content)) {
            contentView.setVisibility(0);
            contentView.setText(waitInfo.content);
        } else {
            contentView.setVisibility(8);
        }
        LatLng position = waitInfo.position;
        Location location = LocationServiceProxy.getInstance().getLastLocation(false);
        LatLng current = null;
        if (location != null) {
            current = new LatLng(location.getLatitude(), location.getLongitude());
            Point point = ProjectionUtils.toScreenPoint(map, (float) position.latitude, (float) position.longitude);
            int x = point.x;
            int y = point.y;
            // Both specs are UNSPECIFIED with size 0, so the panel measures to its natural size
            // before its bounds are projected.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            bottomPanel.measure(widthSpec, heightSpec);
            int measuredWidth = bottomPanel.getMeasuredWidth();
            // The area spans from the point up by the panel's height and left by its width. For
            // example, a point at (500, 800) with a 300x120 panel gives the screen rectangle from
            // (200, 680) to (500, 800).
            int top = y - bottomPanel.getMeasuredHeight();
            int left = x - measuredWidth;
            PolygonOptions options = new PolygonOptions();
            options.add(ProjectionUtils.fromScreenPoint(map, left, top))
                    .add(ProjectionUtils.fromScreenPoint(map, x, top))
                    .add(ProjectionUtils.fromScreenPoint(map, x, y))
                    .add(ProjectionUtils.fromScreenPoint(map, left, y));
            // Stroke and fill are both colour 0, so the polygon is fully transparent. It exists
            // only for the contains() test below.
            Polygon polygon = map.addPolygon(options.strokeColor(0).fillColor(0));
            this.bubbleArea = polygon;
            if (polygon != null) {
                WaitInfoOverlays.overlays.add(polygon);
            }
        }
        // 根据当前位置是否落在气泡区域内选择气泡朝向
        float anchorX;
        int background;
        if (location != null) {
            Polygon area = this.bubbleArea;
            if (area == null || area.contains(current)) {
                anchorX = 0.0F;
                background = R.drawable.ic_bubble_right_bg;
            } else {
                background = R.drawable.ic_bubble_left_bg;
                anchorX = 1.0F;
            }
        } else {
            background = R.drawable.ic_bubble_left_bg;
            anchorX = 1.0F;
        }
        container.setBackgroundResource(background);
        // The icon is captured from the panel after its background is set, so the chosen bubble
        // direction is part of the bitmap.
        WaitInfoOverlays.icon = bubbleIcon = BitmapDescriptorFactory.fromView(bottomPanel);
        MarkerOptions markerOptions = new MarkerOptions().anchor(anchorX, 1.0F).position(position).icon(bubbleIcon);
        Marker marker = bubbleMarker = map.addMarker(markerOptions);
        WaitInfoOverlays.overlays.add(marker);
    }

    public void sendNaviMessage(String type) {
        driverManager.sendMessage(type);
    }

    /**
     * Order in which this path mutates state: clear overlays, parse, update the start or end
     * point, reset the route flags, recreate the order, refresh. The analytics record after the
     * try block is always written, even when parsing throws or the "point" key is absent.
     */
    @Override
    public void setTag(String data) {
        try {
            NaviMapUtils.clearOverlays();
            JSONObject json = new JSONObject(data);
            if (json.has("point")) {
                JSONObject point = json.optJSONObject("point");
                if (point == null) {
                    return;
                }

                int orderState = json.optInt("orderState");
                int needWalkLine = json.optInt("needWalkLine");
                double lon = point.optDouble("lon");
                double lat = point.optDouble("lat");
                String icon = point.optString("icon");
                LatLng latLng = new LatLng(lat, lon);
                // Default walk target for the 65000 branch and for unmatched states: the saved
                // pickup position when present, otherwise endPos.
                LatLng needWalkPoint = this.savedPickUpPos != null ? savedPickUpPos : endPos;
                String needWalkIcon = null;
                // Order states below 55000 move the pickup side: the walk line runs toward the
                // saved pickup position, falling back to pickUpPos, and the start point is
                // replaced. Exactly 65000 moves the end side. Any other state leaves both points
                // unchanged and needWalkIcon null.
                if (55000 > orderState) {
                    needWalkIcon = TextUtils.isEmpty(savedPickUpIcon) ? this.pickUpIcon : this.savedPickUpIcon;
                    needWalkPoint = this.savedPickUpPos != null ? this.savedPickUpPos : this.pickUpPos;
                    setStartPointIcon(icon);
                    startPoint = latLng;
                } else if (65000 == orderState) {
                    needWalkIcon = TextUtils.isEmpty(savedPickUpIcon) ? endPosIcon : savedPickUpIcon;
                    setEndPointIcon(icon);
                    endPoint = latLng;
                }

                if (needWalkLine == 1) {
                    drawRouteWithIcon(latLng, needWalkPoint, needWalkIcon);
                }
                // Dropping the cached order info and end icon for this id, and clearing both
                // request flags, forces createOrder to build the order again instead of reusing
                // stale entries.
                orderInfoMap.remove(getId());
                endIcons.remove(getId());
                isRouteRequested = false;
                calcStarted = false;
                createOrder();
                driverManager.refreshRoute();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("action", "updatePointByWalk");
            json.put("data", data);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        Analytics.log("native", "walkNavi", json.toString());
    }

    public final void sendNaviInfo(@NonNull NaviInfo naviInfo, @NonNull JSONObject response) throws JSONException {
        if (!shouldSendNaviInfo()) {
            return;
        }
        RouteGuideInfo.fromNaviInfo(naviInfo, false).writeToJson(response);
    }

    public void setNavigating(boolean isFirstRoute) {
        this.isFirstRoute = isFirstRoute;
    }

    @Override
    public void close() {
        routeCallback = null;
    }

    /**
     * Offsets are read in standard units and converted to pixel padding. A missing side defaults
     * to 0. If there is no offset object, the previous padding values are kept. The view options
     * and the listener are set before the view is bound to driverManager.
     */
    public void bindDriverView(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            JSONObject offset = json.optJSONObject("offset");
            if (offset != null) {
                paddingLeft = (int) DimensionUtils.standardUnitToPixelPrecise((float) offset.optDouble("left", 0));
                paddingTop = (int) DimensionUtils.standardUnitToPixelPrecise((float) offset.optDouble("top", 0));
                paddingRight = (int) DimensionUtils.standardUnitToPixelPrecise((float) offset.optDouble("right", 0));
                paddingBottom = (int) DimensionUtils.standardUnitToPixelPrecise((float) offset.optDouble("bottom", 0));
            }
            cameraHolder.getNaviView().setSCTXNaviViewOptions(cameraController.buildOptions());
            cameraHolder.setListener(naviCallback);
            driverManager.bindNaviView(cameraHolder);
            setViewBounds(paddingLeft, paddingTop, paddingRight, paddingBottom);
            driverManager.setInfoWindowAdapter(infoWindowAdapter);
            cameraHolder.getNaviView().onResume();
            json = new JSONObject();
            json.put("orderId", getId());
            json.put("action", "绑定SCTXNaviView完成");
            Analytics.log("sdk", "sctx_bind_driver_view", json.toString());
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void subscribe(JsFunctionCallback jsFunctionCallback) {
        naviInfoCallback = jsFunctionCallback;
    }

    /**
     * The new icon is stored in overlayOptions even when no end marker exists yet, so markers
     * created later pick it up.
     */
    public final void setEndPointIcon(String icon) {
        if (!TextUtils.isEmpty(icon)) {
            Bitmap endPosBm = FileUtils2.loadBitmapForContext(ajxContext, icon);
            if (endPosBm != null) {
                Marker marker = driverManager.getEndMarker();
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(endPosBm);
                if (marker != null) {
                    marker.setIcon(bitmapDescriptor);
                }
                overlayOptions.endPointIcon(bitmapDescriptor);
            }
        }
    }

    /**
     * Mode 1 applies the padding margins from paddingJson. Any other mode zeroes them. If
     * paddingJson or its "padding" key is missing, the function returns before setLayoutParams,
     * leaving the container as it was.
     */
    public final void applyPadding(int mode) {
        animationLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        if (mode == 1) {
            if (paddingJson == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(paddingJson);
                if (!json.has("padding")) {
                    return;
                }
                JSONObject padding = json.optJSONObject("padding");
                int left = padding.optInt("left");
                int top = padding.optInt("top");
                int right = padding.optInt("right");
                int bottom = padding.optInt("bottom");
                float topPixel = (float) top;
                DimensionUtils.standardUnitToPixelPrecise(topPixel);
                float bottomPixel = (float) bottom;
                DimensionUtils.standardUnitToPixelPrecise(bottomPixel);
                // Only top and bottom are converted from standard units to pixels. Left and right
                // are used as given.
                animationLayoutParams.setMargins(left, (int) DimensionUtils.standardUnitToPixelPrecise(topPixel), right, (int) DimensionUtils.standardUnitToPixelPrecise(bottomPixel));
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        } else {
            animationLayoutParams.setMargins(0, 0, 0, 0);
        }
        mapContainer.setLayoutParams(animationLayoutParams);
    }

    public final void setStartPointIcon(String icon) {
        if (!TextUtils.isEmpty(icon)) {
            Bitmap startPosBm = FileUtils2.loadBitmapForContext(ajxContext, icon);
            if (startPosBm != null) {
                Marker marker = driverManager.getStartMarker();
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(startPosBm);
                if (marker != null) {
                    marker.setIcon(bitmapDescriptor);
                }
                overlayOptions.startPointIcon(bitmapDescriptor);
            }
        }
    }

    /**
     * Both actions invoke the stored callback with TRUE. Agreeing also persists the declaration,
     * and it forwards data to the page when the session is not yet ready.
     */
    public final void showDeclarePage(String data, JsFunctionCallback jsCallback) {
        EventTracker.track("dri-fullNavigatorsafe", "show", null);
        NaviDeclarePage.DeclareListener cancel = new NaviDeclarePage.DeclareListener() {
            @Override
            public void onAction() {
                if (reportNaviError) {
                    NaviCallbackManager.getInstance().notifyNaviState("onNaviError", null);
                }
                EventTracker.track("dri-fullNavigatorsafe", "cancelClick", null);
                if (getCallback(NaviSession.this) != null) {
                    getCallback(NaviSession.this).callback(Boolean.TRUE);
                }
            }
        };
        NaviDeclarePage.DeclareListener agree = new NaviDeclarePage.DeclareListener() {
            @Override
            public void onAction() {
                saveNaviDeclare(true);
                EventTracker.track("dri-fullNavigatorsafe", "agreeClick", null);
                if (!isReady(NaviSession.this)) {
                    callInvokeJs(NaviSession.this, data, jsCallback);
                }

                if (getCallback(NaviSession.this) != null) {
                    getCallback(NaviSession.this).callback(Boolean.TRUE);
                }
            }
        };
        PageParams params = new PageParams();
        params.put("bundle_key_cancel_listener", cancel);
        params.put("bundle_key_agree_listener", agree);
        PageRegistry.getCurrentPage().startPage(NaviDeclarePage.class, params);
    }

    @Override
    public void drawPath(List<LatLng> list, JSONObject endJson, boolean enabled, String orderJson) {
        try {
            if (endJson != null) {
                double lon = endJson.optDouble("lon");
                double lat = endJson.optDouble("lat");
                endPoint = new LatLng(lat, lon);
                String icon = endJson.optString("icon");
                if (!TextUtils.isEmpty(icon)) {
                    Bitmap bitmap = FileUtils2.loadBitmapForContext(ajxContext, icon);
                    if (bitmap != null) {
                        Marker marker = driverManager.getEndMarker();
                        BitmapDescriptor fromBitmap = BitmapDescriptorFactory.fromBitmap(bitmap);
                        if (marker != null) {
                            marker.setIcon(fromBitmap);
                        }
                        overlayOptions.endPointIcon(fromBitmap);
                    }
                }
            }
            // When the same order JSON arrives again, the route reason becomes
            // setNormalWayPoint_route. Otherwise the current order state is cleared from
            // cancelledStates. The remove call is given an Integer so it removes by value, not by
            // index.
            if (orderJson.equals(lastOrderJson)) {
                calculateReason = "setNormalWayPoint_route";
            } else if (cancelledStates != null && cancelledStates.contains(getOrderState())) {
                cancelledStates.remove(Integer.valueOf(getOrderState()));
            }
            lastOrderJson = orderJson;
            wayPoints = list;
            driverManager.setRoutePoints(orderProperty, startPoint, endPoint, startPosName, endPosName, list);
            driverManager.refreshRoute();
        } catch (AMapException e) {
            Logger2.logException(e);
        }
    }

    /**
     * Anchor values outside the range 0..1 on either axis fall back to centring the marker at 0.5,
     * 0.5.
     */
    public final MarkerOptions buildMarkerOptions(LatLng position, View markerView, double anchorX, double anchorY) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position);
        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
        if (anchorX >= 0.0 && anchorX <= 1.0 && anchorY >= 0.0 && anchorY <= 1.0) {
            markerOptions.anchor((float) anchorX, (float) anchorY);
        } else {
            markerOptions.anchor(0.5f, 0.5f);
        }
        return markerOptions;
    }

    public void showNaviSettings() {
        View view = cameraContainer = LayoutInflater.from(nativeContext).inflate(R.layout.sctx_navi_set_layout, null);
        mapRenderer.setRootView(view);
        mapRenderer.bindViews();
        H5Host target = AMapAppGlobal.getNewMapActivity();
        if (target instanceof H5Host) {
            target.addOverlayView(2, cameraContainer);
        }
        mapRenderer.scheduleDismiss();
    }

    /**
     * The callback is stored before any validation, so it is replaced even when the query is
     * ignored. The query is ignored when its orderId does not match this session or when the yaw
     * list is empty.
     */
    @Override
    public void queryItem(String json, JsFunctionCallback queryCallback) {
        calcCallback = queryCallback;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject query = new JSONObject(json);
                String path_id = query.optString("path_id");
                String orderId = query.optString("orderId");
                String yaw_notice_list = query.optString("yaw_notice_list");
                if ("null".equals(orderId) || TextUtils.isEmpty(orderId) || !orderId.equals(getId())) {
                    return;
                }

                if ("null".equals(yaw_notice_list) || TextUtils.isEmpty(yaw_notice_list)) {
                    return;
                }

                pointNames.clear();
                // One info object is shared across the whole loop. Each map entry stores a
                // snapshot string, so tipContent and showTip reflect the item being written at
                // that moment.
                JSONObject info = new JSONObject();
                JSONArray list = new JSONArray(yaw_notice_list);

                for (int i = 0; i < list.length(); i++) {
                    JSONObject temp = new JSONObject(list.getString(i));
                    String startPos = temp.optString("start");
                    String endPos = temp.optString("end");
                    info.put("tipContent", temp.optString("tipContent"));
                    if (!TextUtils.isEmpty(startPos)) {
                        JSONObject start = new JSONObject(startPos);
                        // Start coordinates are keyed with showTip true and end coordinates with
                        // showTip false. A coordinate that repeats overwrites the earlier entry.
                        info.put("showTip", true);
                        pointNames.put(new LatLng(start.optDouble("lat"), start.optDouble("lon")), info.toString());
                    }
                    if (!TextUtils.isEmpty(endPos)) {
                        JSONObject end = new JSONObject(endPos);
                        info.put("showTip", false);
                        pointNames.put(new LatLng(end.optDouble("lat"), end.optDouble("lon")), info.toString());
                    }
                }
                // This is reached only after the whole list parses. A non-numeric path_id throws
                // NumberFormatException, which this catch block does not handle.
                currentPathId.set(Long.parseLong(path_id));
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }
    }

    /**
     * Margins are reset only if padding was applied earlier. Hiding the panel is posted 10 ms
     * later, so it runs after exitNavi and after callback has been cleared.
     */
    public void resetLayout() {
        if (animationLayoutParams != null) {
            animationLayoutParams.setMargins(0, 0, 0, 0);
            mapContainer.setLayoutParams(animationLayoutParams);
        }
        mapContainer.postDelayed(() -> hideNaviPanel(), 10);
        exitNavi();
        callback = null;
    }

    /**
     * Removing pending message 1 first keeps a single 60-second timeout armed. Each call restarts
     * the countdown.
     */
    public void scheduleTimeout() {
        uiHandler.removeMessages(1);
        uiHandler.sendEmptyMessageDelayed(1, 60000L);
    }

    /**
     * Marks the order complete with state 4, and does so only while the session has not been
     * destroyed and driverManager exists.
     */
    @Override
    public void onComplete() {
        if (destroyed) return;
        if (driverManager != null) {
            naviState = 4;
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", getId());
                json.put("action", "onComplete");
                json.put("mLastOrderState", cameraMode);
                json.put("orderState", 4 + "");
                Analytics.log("sdk", "sdkSetOrderState", json.toString());
            } catch (Exception e) {
                Logger2.logException(e);
            }
            driverManager.setOrderState(4);
            driverManager.setActive(false);
        }
    }

    @Override
    public void setLane(int status) {
        if (driverManager != null) {
            driverManager.setStatus(status);
        }
    }

}
