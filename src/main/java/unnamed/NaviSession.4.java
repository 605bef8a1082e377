package unnamed;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.SCTXNaviViewOptions;
import com.amap.sctx.SCTXTestConfig;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.base.ae.gmap.gloverlay.AVectorCrossAttr;
import com.autonavi.core.network.NetworkReachability;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NaviSession extends AbstractOrderNavigation {

    public static NaviSession instance;
    public static final AtomicReference<NaviSession> instanceRef = new AtomicReference<>();
    public List<WayPointInfo> wayPoints2;
    public NaviInfo naviInfo;
    public IAjxContext ajxContext2;
    public RelativeLayout mapContainer;
    public RelativeLayout.LayoutParams containerParams;
    public int naviStartCount;
    public int intervalState;
    public int heightPx;
    public int bottomOffset;
    public CrossOverlay crossOverlay;
    public int lastSegment;
    public NaviOverlays driverManager;
    public JsFunctionCallback naviInfoCallback;
    public JsFunctionCallback eventCallback;
    public JsFunctionCallback parallelRoadCallback;
    public JsFunctionCallback arriveCallback;
    public JsFunctionCallback calculateCallback;
    public CameraController cameraController;
    public float lastSpeed;
    public long estimatedTime;
    public NaviViewWrapper cameraHolder;
    public IAMapNaviService naviService;
    public LinearLayout bottomPanel;
    public TtsHelper naviListener2;
    public int cameraCount;
    public com.valdevia.global.Callback callback;
    public JsFunctionCallback endCallback;
    public JsFunctionCallback dismissCallback;
    public JsFunctionCallback paramCallback;
    public int cameraMode;
    public LatLng startPoint = null;
    public LatLng endPoint = null;
    public ParallelRoadListener parallelRoadListener = null;
    public int naviStatus = 0;
    public boolean calcStarted = false;
    public boolean isRouteCalculating = false;
    public String lastOrderJson = null;
    public int speedThreshold = 0;
    public final HashMap<String, String> orderInfoMap = new HashMap<>();
    public final HashMap<String, String> endIcons = new HashMap<>();
    public boolean arrived = false;
    public boolean destroyed = false;
    public boolean overLimitAlerted = false;
    public boolean paused = false;
    public boolean destroyed2 = false;
    public boolean firstRoute = false;
    public String calculateReason = "first_calculate_route";
    public int errorCount = 0;
    public boolean autoRecalc = true;
    public int naviZoomMode = 1;
    public boolean isNaviStarted = true;
    public boolean isCameraSpeedShown = true;
    public AVectorCrossAttr crossAttr = new AVectorCrossAttr();
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    public WindowManager windowManager = (WindowManager) nativeContext.getSystemService("window");
    public boolean isRestrictionShown = false;
    public Map<LatLng, String> pointNames = new ArrayMap<>();
    public AtomicInteger parallelStatus = new AtomicInteger(0);
    public AtomicLong lastLocationTime = new AtomicLong(0L);
    public AtomicLong lastRouteTime = new AtomicLong(0L);
    public AtomicLong currentPathId = new AtomicLong(0L);
    public Polyline routePolyline = null;
    public Marker carMarker = null;
    public Polygon areaPolygon = null;
    public BitmapDescriptor arrowIcon = null;
    public int nearbySteps = 0;
    public int elevatedCount = 0;
    public int alertRadius = 0;
    public int laneIndex = 0;
    public int lastManeuverId = 0;
    public int naviState = 0;
    public int dayNightMode = 0;
    public boolean countDownActive = false;
    public boolean isNaviStarted2 = false;
    public long lastLocationTime2 = 0L;
    public boolean isOffRoute = false;
    public boolean routeRequested = false;
    public PrefsStore addressHolder = new PrefsStore(PrefsStore.Name.sdk_chenge_address);
    public AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };
    public boolean declared = false;
    public boolean arrived2 = false;
    public int mapType = 1;
    public AMapNaviLocation lastLocation = null;
    public JsBridge jsBridge = new JsBridge(this);
    public NaviHandler uiHandler = new NaviHandler(this);
    public View cameraContainer = null;
    public final NightModeSelectorPanel mapRenderer = new NightModeSelectorPanel(nativeContext);

    public static boolean setOffRoute(NaviSession session, boolean value) {
        session.isOffRoute = value;
        return value;
    }

    public static IAjxContext getAjxContext(NaviSession session) {
        return session.ajxContext2;
    }

    public static JsFunctionCallback getParallelRoadCallback(NaviSession session) {
        return session.parallelRoadCallback;
    }

    public static boolean isRouteRequested(NaviSession session) {
        return session.routeRequested;
    }

    public static void dispatchRouteEvent(NaviSession session, RouteEvent event) {
        session.onRouteEvent(event);
    }

    public static JsFunctionCallback getDismissCallback(NaviSession session) {
        return session.dismissCallback;
    }

    public static boolean setRouteRequested(NaviSession session, boolean value) {
        session.routeRequested = value;
        return value;
    }

    public static boolean setAutoRecalc(NaviSession session, boolean value) {
        session.autoRecalc = value;
        return value;
    }

    public static boolean isCalcStarted(NaviSession session) {
        return session.calcStarted;
    }

    public static JsFunctionCallback getParamCallback(NaviSession session) {
        return session.paramCallback;
    }

    public static int incrementNaviZoomMode(NaviSession session) {
        return session.naviZoomMode++;
    }

    public static boolean isPaused(NaviSession session) {
        return session.paused;
    }

    public static CrossOverlay getCrossOverlay(NaviSession session) {
        return session.crossOverlay;
    }

    public static boolean isOverLimitAlerted(NaviSession session) {
        return session.overLimitAlerted;
    }

    public static NaviOverlays getDriverManager(NaviSession session) {
        return session.driverManager;
    }

    public static CrossOverlay setCrossOverlay(NaviSession session, CrossOverlay overlay) {
        session.crossOverlay = overlay;
        return overlay;
    }

    public static NightModeSelectorPanel getMapRenderer(NaviSession session) {
        return session.mapRenderer;
    }

    public static AVectorCrossAttr getCrossAttr(NaviSession session) {
        return session.crossAttr;
    }

    public static HashMap getOrderInfoMap(NaviSession session) {
        return session.orderInfoMap;
    }

    public static NaviViewWrapper getCameraHolder(NaviSession session) {
        return session.cameraHolder;
    }

    public static HashMap getEndIcons(NaviSession session) {
        return session.endIcons;
    }

    public static AtomicLong getLastRouteTime(NaviSession session) {
        return session.lastRouteTime;
    }

    public static boolean isArrived(NaviSession session) {
        return session.arrived;
    }

    public static boolean checkNaviRunning(NaviSession session) {
        return session.isNaviRunning();
    }

    public static void saveNaviDeclare(boolean agreed) {
        new PrefsStore("agree_navi_declare_info").edit().putBoolean("agree_navi_declare", agreed).apply();
    }

    public static boolean isDeclared(NaviSession session) {
        return session.declared;
    }

    public static boolean checkOrderActive(NaviSession session) {
        return session.isOrderActive();
    }

    public static boolean setDeclared(NaviSession session, boolean value) {
        session.declared = value;
        return value;
    }

    public static JsFunctionCallback getArriveCallback(NaviSession session) {
        return session.arriveCallback;
    }

    public static boolean isArrived2(NaviSession session) {
        return session.arrived2;
    }

    public static String getCalculateReason(NaviSession session) {
        return session.calculateReason;
    }

    public static String orderInfoOf(NaviSession session) {
        return session.buildOrderInfo();
    }

    public static String setCalculateReason(NaviSession session, String reason) {
        session.calculateReason = reason;
        return reason;
    }

    public static boolean isFirstRoute(NaviSession session) {
        return session.firstRoute;
    }

    public static boolean getCameraSpeedShown(NaviSession session) {
        return session.isCameraSpeedShown;
    }

    public static boolean setFirstRoute(NaviSession session, boolean value) {
        session.firstRoute = value;
        return value;
    }

    public static void dispatchPath(NaviSession session, AMapNaviPath path, int type) {
        session.handlePath(path, type);
    }

    public static boolean setDestroyed2(NaviSession session, boolean value) {
        session.destroyed2 = value;
        return value;
    }

    public static JsFunctionCallback getCalculateCallback(NaviSession session) {
        return session.calculateCallback;
    }

    public static int getNaviStartCount(NaviSession session) {
        return session.naviStartCount;
    }

    public static Map getPointNames(NaviSession session) {
        return session.pointNames;
    }

    public static int incrementNaviStartCount(NaviSession session) {
        return session.naviStartCount++;
    }

    public static AtomicLong getLastLocationTime(NaviSession session) {
        return session.lastLocationTime;
    }

    public static float getLastSpeed(NaviSession session) {
        return session.lastSpeed;
    }

    public static AtomicLong getCurrentPathId(NaviSession session) {
        return session.currentPathId;
    }

    public static float setLastSpeed(NaviSession session, float lastSpeed) {
        session.lastSpeed = lastSpeed;
        return lastSpeed;
    }

    public static AtomicInteger getParallelStatus(NaviSession session) {
        return session.parallelStatus;
    }

    public static NaviSession getInstance(IAjxContext ajxContext, AMap aMap, NaviViewWrapper cameraHolder, RelativeLayout mapContainer, String orderId) {
        AtomicReference<NaviSession> ref = NaviSession.instanceRef;
        // Lazy singleton: if no instance is stored, a new session is built and offered to
        // instanceRef with compareAndSet. If another thread stored one first, the CAS fails and
        // the stored one is returned, so every caller gets the instance held in instanceRef. The
        // static field instance is overwritten on each call.
        if ((instance = ref.get()) == null && !ref.compareAndSet(null, instance = new NaviSession(ajxContext, aMap, cameraHolder, mapContainer, orderId))) {
            instance = ref.get();
        }
        return instance;
    }

    public static long getEstimatedTime(NaviSession session) {
        return session.estimatedTime;
    }

    public static JsFunctionCallback getEventCallback(NaviSession session) {
        return session.eventCallback;
    }

    public static boolean hasAgreedDeclare() {
        return new PrefsStore("agree_navi_declare_info").getBoolean("agree_navi_declare", false);
    }

    public static long setEstimatedTime(NaviSession session, long estimatedTime) {
        session.estimatedTime = estimatedTime;
        return estimatedTime;
    }

    public static boolean isDestroyed(NaviSession session) {
        return session.destroyed;
    }

    public static NaviInfo setNaviInfo(NaviSession session, NaviInfo info) {
        session.naviInfo = info;
        return info;
    }

    public static boolean setDestroyed(NaviSession session, boolean value) {
        session.destroyed = value;
        return value;
    }

    public static JSONArray wayPointsJsonOf(NaviSession session) {
        return session.buildWayPointsJson();
    }

    public static int getIntervalState(NaviSession session) {
        return session.intervalState;
    }

    @Override
    public void resetState() {
        calculateCallback = null;
    }

    public SCTXNaviViewOptions getNaviViewOptions() {
        return this.cameraController.getNaviViewOptions();
    }

    public final void uploadErrorLog(Exception exc) {
        Map map = new ArrayMap();
        map.put("action", "uploadRouteByLog");
        map.put("orderId", getId());
        map.put("orderState", "" + this.getOrderState());
        map.put("msg", "error:" + Log.getStackTraceString(exc));
        ActionLog.reportMap("sdk", "upload_navipath", map);
    }

    @Override
    public void setRouteId(String uid) {
        JsBridge jsBridge = this.jsBridge;
        if (jsBridge != null) {
            jsBridge.setRouteId(uid);
        }
    }

    public final void resetRouteConfig() {
        // Together with the next two lines, this resets the retry counter, re-arms the delayed
        // upload and puts the delay multiplier back to 1.
        errorCount = 0;
        autoRecalc = true;
        naviZoomMode = 1;
        CloudConfig.RouteUploadConfig config = CloudConfig.getRouteUploadConfig();
        // intervalState and bottomOffset are stored in milliseconds because the config gives
        // seconds. For example, an interval of 3 becomes 3000.
        intervalState = config.interval * 1000;
        // heightPx and isNaviStarted hold the retry count and the retry switch despite their
        // names. handlePath reads them under that meaning.
        heightPx = config.retryCount;
        bottomOffset = config.retryDelay * 1000;
        isNaviStarted = config.retryEnabled;
        isCameraSpeedShown = config.showCameraSpeed;
    }

    // Up to the configured retry count the path is sent again; after that one delayed upload is scheduled.
    public final void handlePath(AMapNaviPath curPath, int i) {
        // Types 0 and 12 are always sent with the true flag and are not counted against the retry
        // limit.
        if (i == 0 || i == 12) {
            buildAndSendRoute(curPath, i, true);
            return;
        }
        // isNaviStarted is loaded from config.retryEnabled. When it is false, every path other
        // than types 0 and 12 is dropped without being counted or sent.
        if (this.isNaviStarted) {
            int i2 = this.errorCount + 1;
            this.errorCount = i2;
            // heightPx holds the configured retry count (see resetRouteConfig). With a count of 3,
            // the first three non-initial paths are sent and the fourth goes to the delayed
            // branch.
            if (i2 > this.heightPx) {
                // autoRecalc guards against a second scheduled upload. It is reset to true only by
                // resetRouteConfig or by an order-state change in setCurrentIndex.
                if (this.autoRecalc) {
                    // The order id and state are captured now, so the delayed upload reports the
                    // order as it was when the path arrived, not as it is when the task runs.
                    String id = this.getId();
                    int orderState = this.getOrderState();
                    this.autoRecalc = false;
                    this.uiHandler.postDelayed(() -> {
                        uploadNaviPath(id, orderState, i);
                    }, this.naviZoomMode * this.bottomOffset);
                    return;
                }
                return;
            }
            buildAndSendRoute(curPath, i, false);
        }
    }

    @Override
    public void setCurrentIndex(int index) {
        int i = 0;
        // The method returns early if the state has not changed, so calling it again with the same
        // state does not reset retries, log or re-run the state actions.
        if (this.cameraMode == index) {
            return;
        }
        // Each new order state starts with a fresh retry budget for path uploads.
        this.errorCount = 0;
        this.autoRecalc = true;
        this.naviZoomMode = 1;
        this.cameraMode = index;
        this.destroyed2 = false;
        // Any state beyond 55000 clears the waiting route.
        if (this.cameraMode > 55000) {
            this.clearWaitRoute();
        }
        // The stored point names are cleared at 35000 and at every state from 65000 up. The flag i
        // only selects this cleanup.
        if (this.cameraMode == 35000 || this.cameraMode >= 65000) {
            i = 1;
        }
        try {
            if (i != 0) {
                if (NaviSession.this.pointNames != null && NaviSession.this.pointNames.size() > 0) {
                    NaviSession.this.pointNames.clear();
                }
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("orderId", getId());
            jSONObject.put("action","onAjxOrderStateChange");
            jSONObject.put("orderState","" + cameraMode);
            ActionLog.reportJson("sdk","sdkSetOrderState", jSONObject.toString());
        } catch (Exception e) {
            Logger2.logException(e);
        }
        // The superclass is updated before the per-state actions below run, so those actions see
        // the new state.
        super.setCurrentIndex(index);
        switch (index) {
            case 35000:
                reportPickup();
                break;

            case 45000:
                reportPickup();
                break;
            // Entering 55000 zeroes speed and ETA and drops this order's cached info and end icon
            // before the waiting report is sent.
            case 55000:
                this.lastSpeed = 0;
                this.estimatedTime = 0;
                this.orderInfoMap.remove(this.getId());
                this.endIcons.remove(this.getId());
                reportWaiting();
                break;
            case 65000:
                this.arrived2 = true;
                reportStartService();
                break;
            // Several terminal states end in onComplete. Only 75000 also purges expired cached
            // routes.
            case 75000:
                this.onComplete();
                RouteOrderCache.getInstance().cleanExpiredRoutes();
                break;
            case 85000:
                this.onComplete();
                break;
            case 100000:
                this.onComplete();
                break;
            case 105000:
                this.onComplete();
                break;
        }
        // Observers are notified last, after the local side effects and the superclass update.
        OrderStateObserver.onOrderStateChanged(orderId, index);
    }

    public final void initNavi(IAjxContext ajxContext, NaviViewWrapper cameraController, RelativeLayout mapContainer, boolean isNewInstance) {
        if (customViewEnabled) {
            this.windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
            // The cross-view area spans the full screen width with a height of 6/11 of it. For
            // example, a width of 1080 px gives a height of 589 px after integer division.
            this.crossAttr.stAreaRect = new Rect(0, 0, this.displayMetrics.widthPixels, (this.displayMetrics.widthPixels * 6) / 11);
            this.crossAttr.stAreaColor = Color.argb(217, 95, 95, 95);
            this.crossAttr.fArrowBorderWidth = DimensionUtils.dipToPixel(nativeContext, 22.0f);
            this.crossAttr.stArrowBorderColor = Color.argb(0, 0, 50, 20);
            this.crossAttr.fArrowLineWidth = DimensionUtils.dipToPixel(nativeContext, 18.0f);
            this.crossAttr.stArrowLineColor = Color.argb(255, 255, 253, 65);
            this.crossAttr.dayMode = true;
        }
        // The global callback holder is rebound to this session. Any earlier session stops
        // receiving map and guidance events through it.
        RouteCallbackHolder.getInstance().setMapListener(this);
        RouteCallbackHolder.getInstance().setGuidanceListener(cameraController);
        RouteCallbackHolder.getInstance().setOverlayOptions(this.routeOverlayOptions);
        cameraController.getNaviView().setDriveGuideNaviAnimation(CloudConfig.isDriveGuideNaviAnimationEnabled());
        this.cameraHolder = cameraController;
        this.ajxContext2 = ajxContext;
        this.mapContainer = mapContainer;
        this.cameraController = new CameraController();
        this.cameraController.setAutoZoom(false);
        this.cameraController.setZoomLevel(12);
        this.cameraController.setRouteOverlayOptions(this.routeOverlayOptions);
        if (!isNewInstance) {
            this.cameraHolder.setListener(naviCallback);
        }
        this.containerParams = new RelativeLayout.LayoutParams(ScreenUtils2.dp2px(nativeContext, 60), ScreenUtils2.dp2px(nativeContext, 60));
        this.declared = false;
        // Test settings are stored as strings, and -1 means unset. A stored value that is not
        // numeric makes Integer.parseInt throw and aborts initialisation.
        int intValue = Integer.parseInt(this.addressHolder.getString("pre", "-1"));
        // The parsed result is discarded, so the only effect of this line is the
        // NumberFormatException when the stored value is not numeric.
        Integer.parseInt(this.addressHolder.getString("test", "-1"));
        // Outside the publish environment the SDK test mode is always switched on. It uses the
        // stored "pre" value if one is set, and otherwise mode 1 with the app test key.
        if (!"publish".equals(AppConfig.getEnvironment())) {
            if (intValue != -1) {
                SCTXTestConfig.setTestEnable(true, intValue);
            } else {
                SCTXTestConfig.setTestEnable(true, 1);
                SCTXTestConfig.setTestKey(AppConfig.getTestKey());
            }
        }
        SCTXConfig.setKeepAliveEnable(CloudConfig.isSctxLongLinkEnabled());
        this.driverManager = new NaviOverlays(this.cameraHolder, nativeContext, this.routeOverlayOptions, isNewInstance);
        this.driverManager.setNoParkingEnable(noParkingEnable == 1);
        this.driverManager.setMultipleRouteNaviMode(multipleRouteNaviMode);
        this.driverManager.setRouteVisible(true);
        this.driverManager.setOnSelectRouteListener(this.selectRouteListener);
        this.driverManager.setRouteMode(naviType == 1 ? 1 : 2);
        this.driverManager.setSingleRoute(naviType == 1);
        this.driverManager.setUploadOriginLocation(uploadOriginLocation);
        this.driverManager.setTbtLogEnabled(CloudConfig.isTbtLogEnabled());
        int i = CloudConfig.getEtaMode();
        this.parallelStatus.set(CloudConfig.getHighYawTipsDistance());
        // The ETA mode is passed on only when it equals 1 and passengerWay is set. In every other
        // case 0 is sent.
        this.driverManager.setEtaMode(i != 1 || !passengerWay ? 0 : i);
        // This must run after driverManager is created and before routes are requested, so
        // handlePath sees the current cloud limits.
        this.resetRouteConfig();
        this.driverManager.setNavigationType(navigationType);
        // With a mid point the order is updated including it. Otherwise only the pickup and end
        // points are set.
        if (this.midPos != null) {
            this.updateOrder(orderProperty, this.pickUpPos, this.midPos, this.endPos);
        } else {
            this.setRoutePoints(orderProperty, this.pickUpPos, this.endPos);
        }
        if (this.carLocationUploadInterval > 0) {
            this.driverManager.setCarLocationUploadInterval(this.carLocationUploadInterval * 1000);
        }
        this.driverManager.setDriverRouteCallback(this.driverRouteCallback);
        this.driverManager.setOnRouteIntersectionListener(this.routeIntersectionListener);
        if (!isNewInstance) {
            this.driverManager.setInfoWindowAdapter(this.infoWindowAdapter);
        }
        this.naviService = SCTXServiceManager.getService(IAMapNaviService.class);
        if (!closeNetworkNavi) {
            LocationServiceProxy.getInstance().setNetworkNaviEnabled(true);
        }
        this.parallelRoadListener = new ParallelRoadListener() {
            @Override
            public void notifyParallelRoad(AMapNaviParallelRoadStatus status) {
                if (status == null) {
                    return;
                }
                int getmParallelRoadStatusFlag = status.getmParallelRoadStatusFlag();
                int getmElevatedRoadStatusFlag = status.getmElevatedRoadStatusFlag();
                if (NaviSession.getParallelRoadCallback(NaviSession.this) != null && NaviSession.this.canNotifyJs()) {
                    NaviSession.getParallelRoadCallback(NaviSession.this).callback(getmParallelRoadStatusFlag, getmElevatedRoadStatusFlag);
                }
                if (NaviSession.this.customViewEnabled) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", 13);
                        JSONObject object2 = new JSONObject();
                        object2.put("flag", getmParallelRoadStatusFlag);
                        object2.put("hwflag", getmElevatedRoadStatusFlag);
                        object.put("data", object2);
                        RouteCallbackHolder.getInstance().sendMessage(object.toString());
                    } catch (JSONException e) {
                        Logger2.logException(e);
                    }
                }
                Map map = new ArrayMap<>();
                map.put("action", "notifyParallelRoad");
                map.put("orderId", NaviSession.this.getId());
                map.put("flag", "" + getmParallelRoadStatusFlag);
                map.put("hwflag", "" + getmElevatedRoadStatusFlag);
                ActionLog.reportMap("sdk", "notify_parallel_road", map);
            }
        };
        this.naviService.addParallelRoadListener(this.parallelRoadListener);
        try {
            // A listener left by an earlier session for the same order id is removed before this
            // session adds its own. This prevents duplicate navigation callbacks. Failures are
            // only logged.
            NaviControl naviControl = OrderStateListenerManager.getInstance().getOrderStateListener(orderId);
            if (naviControl != null) {
                this.naviService.removeAMapNaviListener(((NaviSession) naviControl).naviListener2);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        this.naviListener2 = new TtsHelper(this.naviListener);
        this.naviService.addAMapNaviListener(this.naviListener2);
        // Replaying the current order state runs that state's side effects for the new session.
        this.setCurrentIndex(this.orderState);
        if (!isNewInstance) {
            this.setViewBounds(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        NetworkReachability.addNetworkChangeListener(nativeContext, networkListener);
        if (this.wayPoints2 != null && this.wayPoints2.size() > 0) {
            this.driverManager.setWayPoints(this.wayPoints2);
            this.routeOverlayOptions.setWayPointVisible(false);
        }
        if (this.driverManager.getCarMarker() != null) {
            ((Marker) this.driverManager.getCarMarker()).setClickable(false);
            ((Marker) this.driverManager.getCarMarker()).setZIndex(this.getRouteTypeCode("car"));
        }
        if (this.driverManager.getStartMarker() != null) {
            this.driverManager.getStartMarker().setClickable(false);
            this.driverManager.getStartMarker().setZIndex(this.getRouteTypeCode("startEnd"));
            this.driverManager.getStartMarker().setAnchor((float) pickUpAnchorX, (float) pickUpAnchorY);
            if (passengerWay) {
                this.driverManager.getStartMarker().setVisible(false);
            }
        }
        if (this.driverManager.getEndMarker() != null) {
            this.driverManager.getEndMarker().setClickable(false);
            this.driverManager.getEndMarker().setZIndex(this.getRouteTypeCode("startEnd"));
            this.driverManager.getEndMarker().setAnchor((float) endAnchorX, (float) endAnchorY);
            if (passengerWay) {
                this.driverManager.getEndMarker().setVisible(false);
            }
        }
        if (this.parkingLatLng != null) {
            this.drawRouteWithIcon(this.parkingLatLng, this.savedPickUpPos, this.savedPickUpIcon);
        }
        this.cameraHolder.applyOptions(this.cameraController);
        this.cameraHolder.setViewMode(0);
    }

    public final JSONObject buildRouteJson(AMapNaviPath curPath, int i) {
        // Only type 0 is labelled "common". Every other type, including 12, is reported as "yaw".
        String str = i == 0 ? "common" : "yaw";
        List coordList = curPath.getCoordList();
        // Fewer than five coordinates, or no list at all, is treated as a bad path. The error is
        // logged and null is returned, so callers must handle null.
        if (coordList != null && coordList.size() >= 5) {
            JSONObject jSONObject = new JSONObject();
            StringBuilder sb = new StringBuilder();
            Iterator it = coordList.iterator();
            while (it.hasNext()) {
                NaviLatLng naviLatLng = (NaviLatLng) it.next();
                // Coordinates are rounded to 7 decimal places with BigDecimal rounding mode 4
                // (HALF_UP). For example, 116.39748125 becomes 116.3974813.
                double doubleValue = new BigDecimal(naviLatLng.getLongitude()).setScale(7, 4).doubleValue();
                double doubleValue2 = new BigDecimal(naviLatLng.getLatitude()).setScale(7, 4).doubleValue();
                if (sb.length() == 0) {
                    // The path is encoded as "lng,lat" pairs separated by ";", with longitude
                    // first.
                    sb.append(doubleValue).append(",").append(doubleValue2);
                } else {
                    sb.append(";").append(doubleValue).append(",").append(doubleValue2);
                }
            }
            long currentTimeMillis = System.currentTimeMillis();
            try {
                jSONObject.put("orderId", getId());
                jSONObject.put("orderState", getOrderState());
                jSONObject.put("routePath", sb);
                jSONObject.put("navigationTime", currentTimeMillis);
                // The navigation id is derived from the same millisecond timestamp as
                // navigationTime, with "android" appended.
                jSONObject.put("navigationId", currentTimeMillis + "android");
                jSONObject.put("retry", 0);
                jSONObject.put("orderSource", source);
                jSONObject.put("orderType", orderType);
                jSONObject.put("calcRouteType", str);
                jSONObject.put("type", i);
                jSONObject.put("allLength", curPath.getAllLength());
                jSONObject.put("allTime", curPath.getAllTime());
                jSONObject.put("routeUID", curPath.getPathid());
            } catch (JSONException e) {
                Logger2.logException(e);
            }
            return jSONObject;
        }
        Map map2 = new ArrayMap();
        map2.put("action", "sdk_navipath_error");
        map2.put("orderId", getId());
        map2.put("orderState", "" + getOrderState());
        map2.put("source", calculateReason);
        map2.put("reason", coordList == null ? "coordList==null" : "coordList.size=" + coordList.size());
        map2.put("orderSource", source);
        map2.put("calcRouteType", str);
        ActionLog.reportMap("sdk", "sdk_navipath_error", map2);
        return null;
    }

    public void setRoutePoints(OrderProperty orderProperty, LatLng latLng, LatLng latLng3) {
        // A null argument keeps the previously stored start or end point rather than clearing it.
        if (latLng != null) {
            this.startPoint = latLng;
        }
        if (latLng3 != null) {
            this.endPoint = latLng3;
        }
        this.orderProperty = orderProperty;
        this.createOrder();
    }
}
