/*
 * Binds one driver order to the navigation SDK. The constructor runs initNavi, which builds the
 * camera controller and DriverRouteManager, registers the route, intersection and select-route
 * callbacks, wraps naviListener in a TtsHelper on the navi service, and subscribes to order-state
 * and network changes. SDK callbacks then arrive through naviListener, driverRouteCallback and
 * naviCallback; they update shared fields such as remaining distance, speed-camera flags and cross
 * or lane state, and forward JSON to JavaScript as RouteCallbackHolder type codes or through the
 * stored JsFunctionCallbacks. setOrderState moves the order through its lifecycle, while
 * handlePath, uploadRoute and NaviHandler decide when a calculated path is uploaded or a route
 * recalculated. destroy unregisters everything and sets destroyed, which many callbacks check
 * before they touch the page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.CrossOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.enums.TravelStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviDriveComfort;
import com.amap.api.navi.model.AMapNaviDriveEvent;
import com.amap.api.navi.model.AMapNaviForbiddenInfo;
import com.amap.api.navi.model.AMapNaviLimitInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapRestrictionInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.OnceOverSpeedInfo;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.SCTXNaviViewOptions;
import com.amap.sctx.SCTXTestConfig;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.core.proxy.SctxProxyManager;
import com.amap.sctx.driver.overlay.CustomOverlayScene;
import com.amap.sctx.driver.routeintersection.NextSectionAction;
import com.amap.sctx.driver.routeintersection.RouteIntersectionInfo;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.amap.sctx.service.interfaces.SCTXAMapNaviListener;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.base.ae.gmap.gloverlay.AVectorCrossAttr;
import com.autonavi.common.json.JsonUtil;
import com.autonavi.core.network.NetworkReachability;
import com.autonavi.core.network.NetworkType;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.image.ImageCache;
import com.autonavi.minimap.ajx3.loader.ImageCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.util.PathUtils;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.views.Ajx3NextTurnTipView;
import com.valdevia.ajx3.views.AmapAjxView;
import com.valdevia.business.sctx.ModuleSCTX;
import com.valdevia.business.sctx.NaviDeclarePage;
import com.valdevia.global.AMapAppGlobal;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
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
import pl.droidsonroids.gif.GifDrawable;

/**
 * NaviSession - 导航会话实现
 *
 * 封装单个订单的导航生命周期
 */
public class NaviSession extends BaseOrderOverlay {

    // ==================== 静态单例 ====================

    public NaviHandler handler = new NaviHandler(this);
    public View contentView = null;
    /**
     * The last session read or installed by getInstance; instanceRef is the compare-and-set guard.
     * destroy sets both to null, so the next getInstance call builds a new session.
     */
    public static NaviSession instance;
    // 实例引用
    public static final AtomicReference<NaviSession> instanceRef = new AtomicReference<>();

    /**
     * Fields below are public and are also read through static accessors from the listener, so
     * renaming one means changing both.
     */
    // ==================== 成员变量 ====================

    public List<WayPointInfo> wayPoints;
    /** The order's and the route's extra data handed to the SDK with the order. */
    public String orderExtra, routeExtra;
    /** Switches of this session: route events to the listeners, navi events, status sync, the navi view, custom views, navi errors. */
    public boolean notifyEvents = true, dispatchNaviEvents = true, syncStatus = true, naviViewShowing = true, customViewEnabled = true, reportNaviError = true;
    /**
     * setOrderStateJson and destroy hide, remove and destroy every marker in this list and then
     * empty it, so a marker placed here must not also be owned elsewhere.
     */
    public List<Marker> markers;
    /** Latest navigation info */
    public NaviInfo naviInfo;
    public List<Integer> indexList;
    /**
     * Passed to TrafficViewManager.getBitmapDrawable for the speed badge backgrounds, and nulled
     * by destroy. getAjxContext returns ajxContext2, not this field, so the two can differ.
     */
    public IAjxContext ajxContext;
    public int layoutMode;
    // 地图容器
    /** 高德导航界面容器 */
    public RelativeLayout mapContainer;
    public RelativeLayout.LayoutParams mapContainerParams;
    public int viewWidth;
    public String pendingRouteId;
    public String selectedRouteId;
    public int viewHeight;
    public int marginLeft;
    public int marginTop;
    /**
     * The cross-model overlay built in showModeCross. Any existing one is removed before a new one
     * is added, so at most one is on the map at a time; destroy removes it.
     */
    public CrossOverlay crossOverlay;
    public int statusBarHeight;
    public NaviConfig naviConfig;
    /**
     * The calculate-route listener. addCalculateNaviRouteListener stores it and
     * getCalcRouteCallback returns it, so after each route calculation it receives TRUE on success
     * or FALSE on failure, unless the session is destroyed.
     */
    public JsFunctionCallback naviInfoCallback;
    /**
     * Receives {orderId, type 1, mode} when a cross or model cross appears (mode 1) or hides (mode
     * 0). It is told even when the navi view is hidden.
     */
    public JsFunctionCallback crossCallback;
    public JsFunctionCallback guideCallback;
    public JsFunctionCallback rerouteCallback;
    /** Summary callback */
    public JsFunctionCallback arriveCallback;
    public NaviViewController viewController;
    public float mapZoom;
    public long lastUpdateTime;
    public NaviOverlayHelper overlayHelper;
    /** Navigation service provider */
    /** 导航服务实例 */
    public IAMapNaviService naviService;
    // 底部面板
    /** 底部交互面板 */
    public LinearLayout bottomPanel;
    public NaviMarkerManager markerManager;
    public View attachedView;
    public RelativeLayout.LayoutParams bottomPanelParams;
    public int panelHeight;
    /**
     * Native callback stored by requestRoute. It first learns whether the declaration was already
     * agreed; either button on the declaration page then calls it with TRUE. resetLayout clears
     * it.
     */
    public com.valdevia.global.Callback callback;
    /**
     * Set by setHighYawCallback together with the alert points, and cleared again by showOne.
     */
    public JsFunctionCallback calcCallback;
    /**
     * The via point alert callback. setViaEtaCallback stores it, and getPointAlertCallback returns
     * it to checkPointAlert, which passes it the JSON tip string of a point the car has come near.
     * destroy clears it.
     */
    public JsFunctionCallback endCallback;
    public JsFunctionCallback statusCallback;
    public int naviMode;
    public LatLng startLatLng = null;
    public LatLng endLatLng = null;
    /**
     * Created in initNavi and registered on the navi service. destroy unregisters it before
     * nulling it, so the service keeps no reference to a destroyed session.
     */
    public ParallelRoadListener parallelRoadListener = null;
    public int parallelRoadType = 0;
    /**
     * Whether paths after the first are sent again (see handlePath); set by resetRouteConfig.
     */
    public boolean retryEnabled = false;
    public boolean isPaused = false;
    public String routeJson = null;
    public int retryCount = 0;
    /**
     * Keyed by order id. A present entry means the start phrase has already been handled for that
     * order, so onGetNavigationText adds the start prefix at most once. State 55000,
     * updatePointByWalk and setOrderVia remove the entry so the prompt can be heard again for a
     * rebuilt order.
     */
    public final HashMap<String, String> orderInfoMap = new HashMap<>();
    /** Per-order cached values, keyed by order id */
    public final HashMap<String, String> endIcons = new HashMap<>();
    /**
     * Set true when a response to an uploadRoute request arrives, whether or not its status is
     * 200.
     */
    public boolean routeUploaded = false;
    public boolean isArrived = false;
    public boolean isOffRoute = false;
    public boolean isMapLoaded = false;
    public boolean isDestroyed = false;
    public int maxRetry = 3;
    public boolean isCrossShown = false;
    public boolean isLocked = false;
    public String routeTag = "first_calculate_route";
    public boolean isCalculating = false;
    // ==================== Navigation state/type ====================
    /** Current navigation type */
    public int naviState = 0;
    public boolean delayedUploadAllowed = true;
    /**
     * Multiplies uploadDelayMs for handlePath's deferred upload. resetRouteConfig and any new
     * order state reset it to 1. incrementUploadDelayFactor returns the old value and then adds
     * one, so a factor of 2 doubles the wait.
     */
    public int uploadDelayFactor = 1;
    public boolean showTraffic = true;
    public boolean showCamera = true;
    /**
     * Styling of the cross-model overlay. initNavi fills it only when customViewEnabled is set,
     * and showModeCross hands it to addCrossOverlay.
     */
    public AVectorCrossAttr crossAttr = new AVectorCrossAttr();
    /**
     * Filled from the default display in initNavi, so the cross area can be sized from the screen
     * width.
     */
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    // 窗口管理器
    public WindowManager windowManager = (WindowManager) AMapAppGlobal.getApplication().getSystemService("window");
    public boolean crossVisible = false;
    /**
     * Alert points for checkPointAlert, keyed by position with a JSON tip string as value.
     * setHighYawCallback refills the map; a point is removed once it fires, and whole-route
     * changes (notify type 20, state 35000 or states from 65000 up) clear it.
     */
    public Map<LatLng, String> pointNames = new ArrayMap<>();
    public AtomicInteger requestCounter = new AtomicInteger(0);
    public AtomicLong lastLocationTime = new AtomicLong(0L);
    public AtomicLong lastRouteTime = new AtomicLong(0L);
    public AtomicLong lastReportTime = new AtomicLong(0L);
    /** Route line on the map */
    public Polyline routePolyline = null;
    /** Car marker on the map */
    public Marker carMarker = null;
    // 区域多边形
    public Polygon areaPolygon = null;
    public BitmapDescriptor markerIcon = null;
    /**
     * The four paddings are pixel values converted by bindDriverView from its offset object. They
     * feed setViewBounds, and three of them frame the camera in showWaitRoute.
     */
    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;
    public int remainDistance = 0;
    public int remainTime = 0;
    public int trafficCount = 0;
    public boolean isOverview = false;
    public boolean isLocating = false;
    public long startTime = 0L;
    /**
     * updateSpeed resets it to 0 under zyFlagR0 and sends a type 14 event with value 0 each time
     * it changes. Starting at -1 means the first such call always sends the event.
     */
    public int currentStep = -1;
    public boolean hasRestriction = false;
    public boolean hasForbidden = false;
    public boolean hasLimit = false;
    public PrefsStore changeAddressIcon = new PrefsStore(PrefsStore.Name.sdk_chenge_address);
    /**
     * Both methods return null, so this adapter supplies no custom info window view. It is handed
     * to the DriverRouteManager and nulled in destroy.
     */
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

    /**
     * 路口后续动作回调，转成 type 16 事件下发
     */
    public final DriverRouteManager.OnRouteIntersectionListener routeIntersectionListener =
            info -> {
                // A null intersection info sends nothing to the page.
                if (info == null) {
                    return;
                }
                try {
                    // Builds {type:16, data:{value:{isValid, defActionIdx,
                    // nextActions:[{type,title,payload}]}}}. selectRouteIntersection later takes
                    // an index or payload that refers to this same action list.
                    JSONObject intersectionObj = new JSONObject();
                    intersectionObj.put("type", 16);

                    JSONObject dataObj = new JSONObject();
                    JSONObject valueObj = new JSONObject();
                    boolean isValid = info.isValid;
                    // isValid is sent as 1 or 0 rather than a boolean, so page code should compare
                    // it with a number.
                    valueObj.put("isValid", isValid ? 1 : 0);
                    valueObj.put("defActionIdx", info.defActionIdx);

                    JSONArray actionsArray = new JSONArray();
                    // 检查 nextSectionActions 是否不为空
                    if (isValid && !info.nextSectionActions.isEmpty()) {
                        for (NextSectionAction action : info.nextSectionActions) {
                            JSONObject actionItem = new JSONObject();
                            actionItem.put("type", action.type);
                            actionItem.put("title", action.title);
                            actionItem.put("payload", action.payload);
                            actionsArray.put(actionItem);
                        }
                    }
                    // nextActions is always present. It stays an empty array when isValid is
                    // false, even if the info holds actions, and when the info is valid but has
                    // none.
                    valueObj.put("nextActions", actionsArray);
                    dataObj.put("value", valueObj);
                    intersectionObj.put("data", dataObj);
                    // Goes to the event callbacks of RouteCallbackHolder, the same channel used
                    // for the other numbered event types in this class.
                    RouteCallbackHolder.getInstance()
                            .dispatchEventCallbacks(intersectionObj.toString());

                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            };

    /**
     * Receives the route manager's order events. Arrivals are logged, reported to
     * NaviCallbackManager and, when notifyEvents is on, dispatched as type 10 (pickup or
     * destination) or 11 (way point). Route success sends restriction data to the route change
     * callback, and error 1001 schedules a retry.
     */
    public DriverRouteManager.DriverRouteCallback driverRouteCallback = new DriverRouteManager.DriverRouteCallback() {
        @Override
        public void onArriveDestination() {
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "DriverRouteCallback.onArriveDestination");
            map.put("orderId", NaviSession.this.getId());
            Analytics.track("sdk", "sdk_callback", map);
            NaviCallbackManager.getInstance().notifyNaviState("onArriveDestination", null);
            // notifyEvents only gates the JavaScript event; the analytics record and the state
            // notification above are always sent.
            if (NaviSession.this.notifyEvents) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", 10);
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("value", "1");
                    object.put("data", dataObj);
                    RouteCallbackHolder.getInstance().dispatchEventCallbacks(object.toString());
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
        }

        @Override
        public void onArrivePickUpPosition() {
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "DriverRouteCallback.onArrivePickUpPosition");
            map.put("orderId", NaviSession.this.getId());
            Analytics.track("sdk", "sdk_callback", map);
            // A pickup arrival is reported under the same onArriveDestination name and sends the
            // same type 10 event as a destination arrival, so listeners receive identical signals
            // for both.
            NaviCallbackManager.getInstance().notifyNaviState("onArriveDestination", null);
            if (NaviSession.this.notifyEvents) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", 10);
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("value", "1");
                    object.put("data", dataObj);
                    RouteCallbackHolder.getInstance().dispatchEventCallbacks(object.toString());
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
        }

        @Override
        public void onArriveWayPoint(WayPointInfo info) {
            LatLng position = info.getPosition();
            HashMap<String, String> map = new HashMap<>(8);
            BaseOrderOverlay session = NaviSession.this;
            // In passengerWay mode the state payload names the sub-order (type 2); otherwise it
            // carries the way point's coordinates (type 1). The position is read before this
            // choice, so it is needed in both modes.
            if (session.passengerWay) {
                map.put("orderId", session.getId());
                map.put("subOrderId", info.getOrderId());
                map.put("type", "2");
            } else {
                map.put("lat", "" + position.latitude);
                map.put("lon", "" + position.longitude);
                map.put("type", "1");
            }
            NaviCallbackManager.getInstance().notifyNaviState("onArrivedWayPoint", map);
            Map<String, String> logMap = new ArrayMap<>();
            logMap.put("action", "onArriveWayPoint");
            logMap.put("lat", "" + position.latitude);
            logMap.put("lon", "" + position.longitude);
            // The logged orderId is the way point's own order id in passengerWay mode and the
            // literal normal otherwise.
            logMap.put("orderId", NaviSession.this.passengerWay ? info.getOrderId() : "normal");
            Analytics.track("sdk", "sdk_callback", logMap);
            if (NaviSession.this.notifyEvents) {
                try {
                    JSONObject object = new JSONObject();
                    // Type 11 marks a way point arrival for the JavaScript listeners, separate
                    // from the type 10 destination event.
                    object.put("type", 11);
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("value", "1");
                    object.put("data", dataObj);
                    RouteCallbackHolder.getInstance().dispatchEventCallbacks(object.toString());
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
        }

        @Override
        public void onCalculateRouteSuccess(int[] routeIds) {
            // 上报路线起终点坐标
            try {
                // Coordinates are rounded to 7 decimals with rounding mode 4 (HALF_UP) and written
                // as lon,lat. For example, longitude 116.123456789 becomes 116.1234568.
                JSONObject object = new JSONObject();
                object.put("orderId", NaviSession.this.getId());
                object.put("action", "sdk_calc_route_success");
                if (NaviSession.getNaviService(NaviSession.this) != null) {
                    List<NaviLatLng> coordList = NaviSession.getNaviService(NaviSession.this).getNaviPath().getCoordList();
                    // get(0) needs at least one coordinate. With an empty list it throws, the
                    // catch below logs the exception, and this analytics record is not sent.
                    NaviLatLng start = coordList.get(0);
                    object.put("path_start",
                            new BigDecimal(start.getLongitude()).setScale(7, 4).doubleValue() + ","
                            + new BigDecimal(start.getLatitude()).setScale(7, 4).doubleValue());
                    NaviLatLng end = coordList.get(coordList.size() - 1);
                    object.put("path_end",
                            new BigDecimal(end.getLongitude()).setScale(7, 4).doubleValue() + ","
                            + new BigDecimal(end.getLatitude()).setScale(7, 4).doubleValue());
                }
                Analytics.track("sdk", "sdk_calc_route_success", object.toString());
            } catch (Exception e) {
                Logger2.logException(e);
            }
            // 限行、禁行、交通事件信息回传给 js
            if (NaviSession.getNaviService(NaviSession.this) != null) {
                AMapNaviPath naviPath = NaviSession.getNaviService(NaviSession.this).getNaviPath();
                // Route info goes only to the route change callback (routeInfoCallback, set by
                // setRouteChangeCallback), with callbackType 1 marking the payload kind.
                if (NaviSession.getRouteInfoCallback(NaviSession.this) != null) {
                    JSONObject object = new JSONObject();
                    try {
                        JSONObject dataObj = new JSONObject();
                        AMapRestrictionInfo restrictionInfo = naviPath.getRestrictionInfo();
                        if (restrictionInfo != null) {
                            JSONObject item = new JSONObject();
                            item.put("titleType", restrictionInfo.getTitleType());
                            item.put("title", restrictionInfo.getRestrictionTitle());
                            item.put("tips", restrictionInfo.getRestrictionDesc());
                            // cityCode is always sent as an empty string; only the title type,
                            // title and tips come from the restriction info.
                            item.put("cityCode", "");
                            dataObj.put("restrictionInfo", item);
                        }
                        JSONArray forbiddenArray = new JSONArray();
                        List<AMapNaviForbiddenInfo> forbiddenInfos = naviPath.getForbiddenInfos();
                        // forbiddenInfos and trafficIncidentInfos are added only when their lists
                        // are non-empty, while restrictionInfo is added whenever it is non-null.
                        // The page can therefore see any subset of the three keys.
                        if (forbiddenInfos != null && forbiddenInfos.size() > 0) {
                            for (AMapNaviForbiddenInfo info : forbiddenInfos) {
                                JSONObject item = new JSONObject();
                                item.put("type", info.forbiddenType);
                                item.put("vehicleType", info.carType);
                                item.put("vehicleTypeDesc", info.carTypeDesc);
                                item.put("lon", info.longitude);
                                item.put("lat", info.latitude);
                                item.put("timeDescription", info.forbiddenTime);
                                item.put("roadName", info.roadName);
                                forbiddenArray.put(item);
                            }
                            dataObj.put("forbiddenInfos", forbiddenArray);
                        }
                        JSONArray limitArray = new JSONArray();
                        List<AMapNaviLimitInfo> limitInfos = naviPath.getLimitInfos();
                        if (limitInfos != null && limitInfos.size() > 0) {
                            for (AMapNaviLimitInfo info : limitInfos) {
                                JSONObject item = new JSONObject();
                                item.put("titleType", info.type);
                                item.put("lon", info.longitude);
                                item.put("lat", info.latitude);
                                item.put("title", info.currentRoadName);
                                limitArray.put(item);
                            }
                            dataObj.put("trafficIncidentInfos", limitArray);
                        }
                        object.put("callbackType", "1");
                        object.put("data", dataObj);
                        NaviSession.getRouteInfoCallback(NaviSession.this).callback(object.toString());
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }
                }
            }
        }

        @Override
        public void onError(int code, String msg) {
            // Code 0 is ignored, with no retry and no log.
            if (code != 0) {
                if (code == 1001) {
                    // 1001 时 5 秒后重试
                    NaviSession.setRouteValid(NaviSession.this, false);
                    // Any pending message 1 is removed first, so repeated 1001 errors leave only
                    // one retry queued. Five seconds later NaviHandler recalculates if the network
                    // is up, or otherwise waits another 60 seconds.
                    NaviSession.getHandler(NaviSession.this).removeMessages(1);
                    NaviSession.getHandler(NaviSession.this).sendEmptyMessageDelayed(1, 5000L);
                }
                Map<String, String> map = new ArrayMap<>();
                map.put("action", "onError");
                map.put("code", "" + code);
                // Every " - " in the message is replaced with "-" before logging.
                map.put("msg", msg.contains(" - ") ? msg.replace(" - ", "-") : msg);
                map.put("orderId", NaviSession.this.getId());
                Analytics.track("sdk", "sdk_callback", map);
            }
        }

        @Override
        public void onRouteStatusChange(float totalDistance, long totalTime, float remainingDistance, long estimatedTime) {
            // On each route status change the summary callback (arriveCallback, set by
            // setDriverNaviInfoCallback) receives the remaining distance and estimated time. The
            // totals passed in are not forwarded.
            if (NaviSession.getArriveCallback(NaviSession.this) != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("orderId", NaviSession.this.getId());
                    object.put("remainingDistance", remainingDistance);
                    object.put("estimatedTime", estimatedTime);
                    NaviSession.getArriveCallback(NaviSession.this).callback(object.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
        }

        @Override
        public void onCalculateRouteFailure() {}

        @Override
        public void onOnceOverSpeed(OnceOverSpeedInfo info) {}

        @Override
        public boolean onSelectRoute(List<NaviPathInfo> list) {
            return false;
        }
    };

    public DriverRouteManager.OnSelectRouteListener selectRouteListener = new DriverRouteManager.OnSelectRouteListener() {
        @Override
        public void onSelectRouteId(String routeId, int source) {
            // source 为 0 表示乘客端选择的路线
            int isClientSelect;
            // Source 0 counts as a passenger (client) selection. Only then is onClientSelectRoute
            // notified and type 12 dispatched; every source is logged.
            if (source == 0) {
                isClientSelect = 1;
            } else {
                isClientSelect = 0;
            }
            if (isClientSelect != 0) {
                NaviCallbackManager.getInstance().notifyNaviState("onClientSelectRoute", null);
            }
            try {
                JSONObject object = new JSONObject();
                // In the Calculatetheway log, 200-1 marks a client selection and 200-2 any other
                // source.
                object.put("type", isClientSelect != 0 ? "200-1" : "200-2");
                object.put("orderId", NaviSession.this.getId());
                object.put("orderState", NaviSession.this.getOrderState());
                Analytics.log("dri-Navigation", "Calculatetheway", object.toString());
            } catch (JSONException e) {
                Logger2.logException(e);
            }
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "OnSelectRouteListener.onSelectRouteId()");
            map.put("routeId", routeId);
            map.put("source", "" + source);
            Analytics.track("sdk", "sdk_client_select_route", map);
            if (source == 0) {
                NaviCallbackManager.getInstance().notifyNaviState("onClientSelectRoute", null);
                if (NaviSession.this.notifyEvents) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", 12);
                        JSONObject dataObj = new JSONObject();
                        dataObj.put("value", "1");
                        object.put("data", dataObj);
                        RouteCallbackHolder.getInstance().dispatchEventCallbacks(object.toString());
                    } catch (JSONException e) {
                        Logger2.logException(e);
                    }
                }
            }
        }
    };
    /** Order states already recorded by {@link #addNaviType()} */
    public List<Integer> cancelledStates;
    public IAjxContext ajxPageContext;
    /**
     * setOrderVia stores the navi view mode at the time of its call here.
     */
    public int lastState;
    /** Layout params for the container below the middle layout */
    public RelativeLayout.LayoutParams containerParams;
    /**
     * startNavi resets this to 0. incrementNaviStartCount returns the old value and then adds one.
     */
    public int naviStartCount;
    /**
     * Loaded from config.yawThreshold by resetRouteConfig. handlePath uploads this many paths
     * after the first in a state directly, and defers the next one.
     */
    public int pathRetryLimit;
    /**
     * Delay in milliseconds for handlePath's single deferred upload. For example, a config value
     * of 5 gives 5000, and with uploadDelayFactor 1 the upload is posted 5000 ms later.
     */
    public int uploadDelayMs;
    /** The bottom offset of the last view bounds (kept in order state 55000 only) */
    public int boundsBottom;
    /** Callback receiving the remaining distance and estimated time */
    public JsFunctionCallback routeCallback;
    /** Remaining distance */
    public float cachedRemainingDistance;
    /** Estimated time */
    public long estimatedTime;
    public TtsHelper ttsHelper;
    /**
     * applyPadding rebuilds these params on every call and applies them to mapContainer.
     * resetLayout zeroes their margins, but only if applyPadding has run at least once.
     */
    public RelativeLayout.LayoutParams animationLayoutParams;
    public int laneIndex;
    /** Callback cleared by {@link #removeParallelRoadCallback()} */
    public JsFunctionCallback dismissCallback;
    // ==================== Callbacks and caches ====================
    /** Callback registered by JavaScript */
    public JsFunctionCallback paramCallback;
    /**
     * Milliseconds computed from config.fallbackDelayTime; getIntervalState returns it.
     */
    public int intervalState;
    /** Whether sound playback is enabled */
    public boolean playSoundEnabled = false;
    /**
     * Written only through setEnabled.
     */
    public boolean isRouteCalculating = false;
    public String routeSource = null;
    /**
     * Passed with each spoken text to SpeechBridge.queryString and incremented afterwards. Each
     * upload response also increments it, so the count is shared by both paths.
     */
    public int reportCount = 0;
    /**
     * Keyed by order id. Holds the pending start prompt as JSON {soundStr, soundId}, which
     * playStartVoice reads and speaks. A present key also tells onGetNavigationText that the
     * prompt for that order is already stored.
     */
    public final HashMap<String, String> routeInfoMap = new HashMap<>();
    /**
     * Set by destroy or setDestroyed. Many callbacks return early once it is true, although some
     * of them still log first.
     */
    public boolean destroyed = false;
    /**
     * Set true by startNavi when no network is connected and cleared by recalculateRoute.
     * isArrived reads it, and onGetNavigationText adds the route tip only while it is set.
     */
    public boolean arrived = false;
    public boolean cameraFollowing = false;
    public boolean calculatePointStatus = false;
    // 车道信息 & 路口放大图
    public boolean hasLane = false;
    /** Value passed to the walking route calculation */
    public int cameraRefreshSeconds = 3;
    /** Set once the navigation view bounds have been applied */
    public boolean isCameraLocked = false;
    /**
     * updatePointByWalk and setOrderVia clear it before the order is rebuilt.
     */
    public boolean isRouteRequested = false;
    /**
     * Reason logged by buildRouteJson when a path is unusable. onCalculateRouteSuccess fills it
     * before handlePath and sets it to null afterwards. drawPath and setOrderVia set it when the
     * same order JSON arrives twice.
     */
    public String calculateReason = "first_calculate_route";
    /**
     * Set by setNavigating. onGetNavigationText reads it to hold back the ready prompt on the
     * first route. The static isFirstRoute(session) reads the separate firstRoute field instead.
     */
    public boolean isFirstRoute = false;
    public int calcPhase = 0;
    /**
     * Loaded from config by resetRouteConfig and returned by getUploadNotCommonYawRoute.
     */
    public boolean uploadNotCommonYawRoute = true;
    /** Navigation quiet mode flag */
    public boolean naviQuietMode = false;
    /**
     * Distance in meters under which checkPointAlert fires. It starts at 0, and no distance is
     * under 0, so no alert fires until the value is raised.
     */
    public AtomicInteger alertDistance = new AtomicInteger(0);
    /**
     * Set to the new path id on every successful route calculation. checkPointAlert only works
     * while it equals alertPathId.
     */
    public AtomicLong currentPathId = new AtomicLong(0L);
    /**
     * The path the alert points belong to, parsed from path_id in setHighYawCallback.
     */
    public AtomicLong alertPathId = new AtomicLong(0L);
    /**
     * clearWaitRoute recycles this descriptor, not only drops it.
     */
    public BitmapDescriptor arrowIcon = null;
    public int mapType = 0;
    public int lastSegment = 0;
    public int cameraCount = 0;
    public int elevatedCount = 0;
    public int pathRetryCount = 0;
    /**
     * The last state given to setOrderState. Passing the same state again returns at once, before
     * any counter reset.
     */
    public int lastOrderState = 0;
    public int lastManeuverId = 0;
    public long lastNaviTime = 0L;
    public NaviInfo lastNaviInfo = null;
    public Bitmap maneuverBitmap = null;
    /**
     * -9999 means no maneuver icon has arrived yet. onManeuverInfoUpdate overwrites it on every
     * update.
     */
    public int lastIconType = -9999;
    public boolean isGpsWeak = false;
    public String cameraIndex = "0";
    public AMapNaviLocation lastLocation = null;
    public SessionHelper sessionHelper = new SessionHelper(this);
    /**
     * The settings view that showNaviSettings inflates and attaches to H5Host slot 2.
     */
    public View cameraContainer = null;

    // 监听实例
    public SCTXAMapNaviListener naviListener = new SCTXAMapNaviListener() {
        // 位置接近提醒点时回调并移除该点
        public final void checkPointAlert(AMapNaviLocation location) {
            // Runs on every location update through onLocationChange. Any exception is logged here
            // and does not reach the SDK.
            try {
                // An update less than 1000 ms after the stored time returns early, and only that
                // early return stores the new time.
                Long time = location.getTime();
                if ((time - getLastLocationTime(NaviSession.this).get()) < 1000L) {
                    getLastLocationTime(NaviSession.this).set(time);
                    return;
                }
                // Without alert points there is nothing to compare.
                if (getPointNames(NaviSession.this) == null || getPointNames(NaviSession.this).size() <= 0) {
                    return;
                }
                // Points loaded for a different path are ignored. For example, after a reroute
                // changes currentPathId, alerts pause until setHighYawCallback sends points for
                // the new path.
                if (getAlertPathId(NaviSession.this).get() != getCurrentPathId(NaviSession.this).get()) {
                    return;
                }
                Iterator<Map.Entry<LatLng, String>> iterator = getPointNames(NaviSession.this).entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<LatLng, String> next = iterator.next();
                    LatLng key = next.getKey();
                    NaviLatLng naviLatLng = location.getCoord();
                    // Straight-line distance in meters, truncated to an int, so 49.9 m becomes 49
                    // and is compared against alertDistance.
                    LatLng current = new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude());
                    float lineDistance = AMapUtils.calculateLineDistance(key, current);
                    int distance = (int) lineDistance;
                    int alertRange = getAlertDistance(NaviSession.this).get();
                    boolean isDistanceOk = distance < alertRange;
                    // Only the first point within range fires per update. It is removed so it
                    // fires once, and the loop stops there.
                    if (isDistanceOk && getPointAlertCallback(NaviSession.this) != null) {
                        getPointAlertCallback(NaviSession.this).callback(next.getValue());
                        iterator.remove();
                        break;
                    }
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        // 显示路口图
        @Override
        public void showCross(AMapNaviCross crossInfo) {
            // The cross callback gets type 1 with mode 1 here; hideCross sends mode 0 for the same
            // pair.
            if (NaviSession.getCrossCallback(NaviSession.this) != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", NaviSession.this.getId());
                    jsonObject.put("type", 1);
                    jsonObject.put("mode", 1);
                    NaviSession.getCrossCallback(NaviSession.this).callback(jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
            // 显示路口图
            NaviSession.this.showCrossImage(crossInfo, "1");
        }

        @Override
        public void hideCross() {
            if (NaviSession.getCrossCallback(NaviSession.this) != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", NaviSession.this.getId());
                    jsonObject.put("type", 1);
                    jsonObject.put("mode", 0);
                    NaviSession.getCrossCallback(NaviSession.this).callback(jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
            // 隐藏路口图
            NaviSession.this.showCrossImage(null, "0");
        }

        @Override
        public void showLaneInfo(AMapLaneInfo bean) {
            // 显示车道信息
            NaviSession.this.showDriveWayImage(bean, "1");
        }

        @Override
        public void hideLaneInfo() {
            // 隐藏车道信息
            NaviSession.this.showDriveWayImage(null, "0");
        }

        @Override
        public void showModeCross(AMapModelCross crossInfo) {
            if (NaviSession.getCrossCallback(NaviSession.this) != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", NaviSession.this.getId());
                    jsonObject.put("type", 1);
                    jsonObject.put("mode", 1);
                    NaviSession.getCrossCallback(NaviSession.this).callback(jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
            // The overlay is built only when dispatchNaviEvents is on. The cross callback above is
            // told in either case.
            if (!NaviSession.this.dispatchNaviEvents) {
                return;
            }
            try {
                // The previous overlay is removed first, so at most one cross model is on the map.
                CrossOverlay overlay = getCrossOverlay(NaviSession.this);
                if (overlay != null) {
                    getCrossOverlay(NaviSession.this).remove();
                }
                // 添加路口模型图层
                setCrossOverlay(NaviSession.this,
                        getCameraHolder(NaviSession.this).getMap()
                                .addCrossOverlay(new CrossOverlayOptions().setAttribute(getCrossAttr(NaviSession.this))
                                        .setRes(BitmapFactory.decodeResource(NaviSession.this.nativeContext.getResources(),
                                                R.drawable.amap_navi_vector3d_arrow_in))));
                // 设置图像模式
                getCrossOverlay(NaviSession.this).setImageMode(true);
                // The overlay renders the picture buffer into a bitmap; the result arrives through
                // the listener set below.
                getCrossOverlay(NaviSession.this).setData(crossInfo.getPicBuf1());
                // Only code 0, and only while the handler exists, passes the bitmap on. Any other
                // code leaves the cross image unchanged.
                getCrossOverlay(NaviSession.this).setGenerateCrossImageListener(new CrossOverlay.GenerateCrossImageListener() {
                    @Override
                    public void onGenerateComplete(Bitmap bitmap, int code) {
                        // 图片生成成功后显示路口模型图
                        if (getNaviHandler(NaviSession.this) != null && 0 == code) {
                            // Posts message 7 to uiHandler, which sends a type 5 event with value
                            // 1 and sets the bitmap on the zoom-in view.
                            NaviSession.this.showModeCrossImage(bitmap, "1");
                        }
                    }
                });
            } catch (Throwable e) {
                // Throwable is caught, so Errors from the overlay calls are logged as well instead
                // of propagating to the SDK.
                Logger2.logException(e);
            }
        }

        @Override
        public void hideModeCross() {
            if (NaviSession.getCrossCallback(NaviSession.this) != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", NaviSession.this.getId());
                    jsonObject.put("type", 1);
                    jsonObject.put("mode", 0);
                    NaviSession.getCrossCallback(NaviSession.this).callback(jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
            // A null bitmap makes handler message 7 send value 0 without touching the cross view.
            NaviSession.this.showModeCrossImage(null, "0");
        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        }

        // 电子眼信息更新
        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {
            // Speed cameras are skipped when cameras are hidden or an interval check is active,
            // since the interval branch draws into the same speed view.
            if (!NaviSession.this.showCamera) return;
            if (isIntervalCameraActive(NaviSession.this)) return;
            if (cameraInfos == null || cameraInfos.length == 0) return;
            // Cameras are handled in array order. Types other than 0 and 10 are passed over.
            for (int i = 0, size = cameraInfos.length; i < size; i++) {
                AMapNaviCameraInfo cameraInfo = cameraInfos[i];
                int cameraType = cameraInfo.getCameraType();
                int cameraSpeed = cameraInfo.getCameraSpeed();
                int cameraDistance = cameraInfo.getCameraDistance();
                // 处理测速电子眼
                if (cameraType == 0 || cameraType == 10) {
                    // Each matching camera overwrites the limit, so a later camera in the array
                    // replaces an earlier camera's limit.
                    setCameraSpeedLimit(NaviSession.this, cameraSpeed);
                    // Without a speed view the whole method returns, so any later cameras in the
                    // array are not checked.
                    if (TrafficViewManager.getInstance().getSpeedView() == null) return;
                    TextView text = TrafficViewManager.getInstance().getSpeedView().getmTextView();
                    View circleView = TrafficViewManager.getInstance().getSpeedView().getmCircleView();
                    // Over the limit, overSpeedTime is refreshed for every matching camera. The
                    // overspeed style is drawn only within 500 m of the camera and once per
                    // overspeed spell, as tracked by overSpeedShown.
                    if (getCurrentSpeed(NaviSession.this) > getCameraSpeedLimit(NaviSession.this)) {
                        // 超速
                        setOverSpeedTime(NaviSession.this, System.currentTimeMillis());
                        // 显示超速提示
                        if (cameraDistance <= 500 && !isOverSpeedShown(NaviSession.this)) {
                            text.setTextColor(Color.parseColor(TrafficViewManager.getInstance().getLaneText()));
                            text.setBackground(TrafficViewManager.getInstance().getBitmapDrawable(NaviSession.this.ajxContext, TrafficViewManager.getInstance().getDistanceText()));
                            circleView.setVisibility(View.VISIBLE);
                            TrafficViewManager.getInstance().pulseView(circleView, 1.14f);
                            // The two flags are set as a pair, so the normal branch below redraws
                            // once when the speed drops back.
                            setOverSpeedShown(NaviSession.this, true);
                            setNormalSpeedShown(NaviSession.this, false);
                            try {
                                // Type 14 with value 0 reports the plain camera state, both over
                                // and under the limit; the interval branches send value 1.
                                setCameraEventState(NaviSession.this, 0);
                                JSONObject cameraJson = new JSONObject();
                                cameraJson.put("type", 14);
                                JSONObject cameraObj = new JSONObject();
                                cameraObj.put("value", "0");
                                cameraJson.put("data", cameraObj);
                                RouteCallbackHolder.getInstance().dispatchEventCallbacks(cameraJson.toString());
                            } catch (JSONException e) {
                                Logger2.logException(e);
                            }
                        }
                        // Skips the normal-style branch for this camera.
                        continue;
                    }
                    // When the normal style is already drawn, nothing is redrawn.
                    if (isNormalSpeedShown(NaviSession.this)) continue;
                    text.setTextColor(Color.parseColor(TrafficViewManager.getInstance().getRoadName()));
                    // 恢复正常样式
                    text.setBackground(TrafficViewManager.getInstance().getBitmapDrawable(NaviSession.this.ajxContext, TrafficViewManager.getInstance().getTurnText()));
                    // The pulsing circle is hidden and its animation cleared once the speed is
                    // back within the limit.
                    circleView.setVisibility(View.GONE);
                    circleView.clearAnimation();
                    setOverSpeedShown(NaviSession.this, false);
                    setNormalSpeedShown(NaviSession.this, true);
                    try {
                        setCameraEventState(NaviSession.this, 0);
                        JSONObject cameraJson = new JSONObject();
                        cameraJson.put("type", 14);
                        JSONObject cameraObj = new JSONObject();
                        cameraObj.put("value", "0");
                        cameraJson.put("data", cameraObj);
                        RouteCallbackHolder.getInstance().dispatchEventCallbacks(cameraJson.toString());
                    } catch (JSONException e) {
                        Logger2.logException(e);
                    }
                }
            }
        }

        // 区间测速信息更新
        @Override
        public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int state) {
            if (!NaviSession.this.showCamera) return;
            // State 0 is ignored. State 1 only caches the values, 2 draws the section view and 3
            // resets it; any other state is cached and dropped.
            if (0 == state) return;
            // Values are cached before the state switch, so refreshIntervalState can pass null
            // cameras and still redraw from the stored speeds.
            if (aMapNaviCameraInfo != null) {
                setIntervalAverageSpeed(NaviSession.this, aMapNaviCameraInfo.getAverageSpeed());
                setIntervalCameraType(NaviSession.this, aMapNaviCameraInfo.getCameraType());
                setIntervalRemainDistance(NaviSession.this, aMapNaviCameraInfo.getIntervalRemainDistance());
                setReasonableSpeed(NaviSession.this, aMapNaviCameraInfo.getReasonableSpeedInRemainDist());
            }
            if (aMapNaviCameraInfo1 != null) {
                // The next interval's remaining distance feeds the residue tip text that is set
                // after the style branches.
                setNextIntervalRemainDistance(NaviSession.this, aMapNaviCameraInfo1.getIntervalRemainDistance());
            }

            if (state == 1) {
                return;
            } else if (state == 2) {
                // Only camera type 8 with a positive average speed makes a section active.
                // Otherwise state 2 returns without drawing.
                if (8 == getIntervalCameraType(NaviSession.this) && getIntervalAverageSpeed(NaviSession.this) > 0) {
                    setIntervalCameraActive(NaviSession.this, true);
                } else {
                    return;
                }
                if (TrafficViewManager.getInstance().getSpeedView() == null) return;
                // Above the reasonable speed, and not yet drawn, the overspeed section style is
                // applied. The two section flags keep each style from being redrawn on every
                // update.
                if (getIntervalAverageSpeed(NaviSession.this) > getReasonableSpeed(NaviSession.this)
                        && !isOverSpeedSectionShown(NaviSession.this)) {
                    // 平均速度超过合理速度，显示区间超速样式
                    View circleView = TrafficViewManager.getInstance().getSpeedView().getmCircleView();
                    if (circleView.getVisibility() == View.VISIBLE) {
                        circleView.setVisibility(View.GONE);
                        circleView.clearAnimation();
                    }

                    TextView text = TrafficViewManager.getInstance().getSpeedView().getmTextView();
                    TextView residueDistanceText = TrafficViewManager.getInstance().getSpeedView().getSectionResidueDistanceText();
                    RelativeLayout roundRectLayout = TrafficViewManager.getInstance().getSpeedView().getmRoundRectLayout();
                    RelativeLayout animationLayout = TrafficViewManager.getInstance().getSpeedView().getAnimationLayout();
                    roundRectLayout.setAlpha(1.0F);
                    animationLayout.setAlpha(1.0F);
                    roundRectLayout.setBackgroundColor(Color.parseColor(TrafficViewManager.getInstance().getTipText()));
                    animationLayout.setBackgroundColor(Color.parseColor(TrafficViewManager.getInstance().getTipText()));
                    text.setTextColor(Color.parseColor(TrafficViewManager.getInstance().getLaneText()));
                    // The unit label switches at 1000 m. For example, 1500 m picks the kilometre
                    // label and 800 m the metre label.
                    if (getIntervalRemainDistance(NaviSession.this) >= 1000) {
                        residueDistanceText.setText("剩余公里");
                    } else {
                        residueDistanceText.setText("剩余米");
                    }
                    text.setText(String.valueOf(getIntervalAverageSpeed(NaviSession.this)));
                    text.setPadding(0, (int) DimensionUtils.standardUnitToPixelPrecise(20.0F), 0, 0);
                    text.setBackground(TrafficViewManager.getInstance().getBitmapDrawable(NaviSession.this.ajxContext, TrafficViewManager.getInstance().getNextRoadText()));

                    // The round rect slides in only if it is hidden. The pulse starts only if the
                    // animation layout is hidden and TrafficViewManager is not marked visible.
                    if (roundRectLayout.getVisibility() == View.GONE) {
                        TrafficViewManager.getInstance().getSpeedView().getSectionParentLayout().setVisibility(View.VISIBLE);
                        TrafficViewManager.getInstance().showWithSlide(roundRectLayout, TrafficViewManager.getInstance().getSpeed(), animationLayout);
                    }

                    if (animationLayout.getVisibility() == View.GONE && !TrafficViewManager.getInstance().isVisible()) {
                        animationLayout.setVisibility(View.VISIBLE);
                        TrafficViewManager.getInstance().pulseView(animationLayout, 1.07F);
                    }
                    setNormalSectionShown(NaviSession.this, false);
                    setOverSpeedSectionShown(NaviSession.this, true);

                    try {
                        // Type 14 with value 1 tells the page that an interval check is showing,
                        // in either style.
                        setCameraEventState(NaviSession.this, 1);
                        JSONObject cameraJson = new JSONObject();
                        cameraJson.put("type", 14);
                        JSONObject cameraObj = new JSONObject();
                        cameraObj.put("value", "1");
                        cameraJson.put("data", cameraObj);
                        RouteCallbackHolder.getInstance().dispatchEventCallbacks(cameraJson.toString());
                    } catch (JSONException e) {
                        Logger2.logException(e);
                    }
                } else if (getIntervalAverageSpeed(NaviSession.this) <= getReasonableSpeed(NaviSession.this)
                        && !isNormalSectionShown(NaviSession.this)) {
                    // 平均速度未超过合理速度，显示区间正常样式
                    View circleView = TrafficViewManager.getInstance().getSpeedView().getmCircleView();
                    if (circleView.getVisibility() == View.VISIBLE) {
                        circleView.setVisibility(View.GONE);
                        circleView.clearAnimation();
                    }

                    // Marks TrafficViewManager not visible, which the overspeed branch checks
                    // before starting its pulse. A later overspeed update can therefore pulse
                    // again.
                    TrafficViewManager.getInstance().setVisible(false);
                    TextView text = TrafficViewManager.getInstance().getSpeedView().getmTextView();
                    TextView residueDistanceText = TrafficViewManager.getInstance().getSpeedView().getSectionResidueDistanceText();
                    RelativeLayout animationLayout = TrafficViewManager.getInstance().getSpeedView().getAnimationLayout();
                    RelativeLayout roundRectLayout = TrafficViewManager.getInstance().getSpeedView().getmRoundRectLayout();
                    // Alpha 0.8 dims the normal section style; the overspeed style uses 1.0.
                    roundRectLayout.setAlpha(0.8F);
                    roundRectLayout.setBackgroundColor(Color.parseColor(TrafficViewManager.getInstance().getGuideIconText()));
                    animationLayout.setBackgroundColor(Color.parseColor(TrafficViewManager.getInstance().getGuideIconText()));
                    text.setTextColor(Color.parseColor(TrafficViewManager.getInstance().getRoadName()));
                    text.setPadding(0, (int) DimensionUtils.standardUnitToPixelPrecise(20.0F), 0, 0);
                    if (getIntervalRemainDistance(NaviSession.this) >= 1000) {
                        residueDistanceText.setText("剩余公里");
                    } else {
                        residueDistanceText.setText("剩余米");
                    }
                    text.setText(String.valueOf(getIntervalAverageSpeed(NaviSession.this)));
                    text.setBackground(TrafficViewManager.getInstance().getBitmapDrawable(NaviSession.this.ajxContext, TrafficViewManager.getInstance().getSpeedLimitText()));

                    if (animationLayout.getVisibility() == View.VISIBLE) {
                        animationLayout.setVisibility(View.GONE);
                        animationLayout.clearAnimation();
                    }

                    if (roundRectLayout.getVisibility() == View.GONE) {
                        TrafficViewManager.getInstance().getSpeedView().getSectionParentLayout().setVisibility(View.VISIBLE);
                        TrafficViewManager.getInstance().showWithSlide(roundRectLayout, TrafficViewManager.getInstance().getSpeed(), null);
                    }
                    setNormalSectionShown(NaviSession.this, true);
                    setOverSpeedSectionShown(NaviSession.this, false);

                    try {
                        setCameraEventState(NaviSession.this, 1);
                        JSONObject cameraJson = new JSONObject();
                        cameraJson.put("type", 14);
                        JSONObject cameraObj = new JSONObject();
                        cameraObj.put("value", "1");
                        cameraJson.put("data", cameraObj);
                        RouteCallbackHolder.getInstance().dispatchEventCallbacks(cameraJson.toString());
                    } catch (JSONException e) {
                        Logger2.logException(e);
                    }
                }
                // This runs after either branch, or after neither when the matching style is
                // already shown. Every state 2 update therefore refreshes the speed text and the
                // next interval distance.
                TrafficViewManager.getInstance().getSpeedView().getmTextView().setText(String.valueOf(getIntervalAverageSpeed(NaviSession.this)));
                TrafficViewManager.getInstance().getSpeedView().getSectionResidueDistanceTip().setText(RouteMapUtils.formatKmValue(getNextIntervalRemainDistance(NaviSession.this)));
                // The label is rewritten only when it differs from the current text.
                if (getIntervalRemainDistance(NaviSession.this) >= 1000) {
                    if (!TrafficViewManager.getInstance().getSpeedView().getSectionResidueDistanceText().getText().equals("剩余公里")) {
                        TrafficViewManager.getInstance().getSpeedView().getSectionResidueDistanceText().setText("剩余公里");
                    }
                } else {
                    if (!TrafficViewManager.getInstance().getSpeedView().getSectionResidueDistanceText().getText().equals("剩余米")) {
                        TrafficViewManager.getInstance().getSpeedView().getSectionResidueDistanceText().setText("剩余米");
                    }
                }
                return;
            } else if (state != 3) {
                return;
            } else {
                // 区间测速结束，复位状态与视图
                setNormalSectionShown(NaviSession.this, false);
                // Every overspeed and section flag is cleared, so the next camera or section
                // starts from a clean state.
                setOverSpeedSectionShown(NaviSession.this, false);
                setIntervalCameraActive(NaviSession.this, false);
                setOverSpeedTime(NaviSession.this, 0L);
                setOverSpeedShown(NaviSession.this, false);
                setNormalSpeedShown(NaviSession.this, false);
                // Marks TrafficViewManager visible again before the null check, so the flag is
                // restored even when there is no speed view.
                TrafficViewManager.getInstance().setVisible(true);
                if (TrafficViewManager.getInstance().getSpeedView() == null) return;
                TextView text = TrafficViewManager.getInstance().getSpeedView().getmTextView();
                // Text padding returns to 10 units at the bottom, the style used outside a
                // section; the section styles use 20 units at the top.
                text.setPadding(0, 0, 0, (int) DimensionUtils.standardUnitToPixelPrecise(10.0F));
                text.setTextColor(Color.parseColor(TrafficViewManager.getInstance().getRoadName()));
                text.setBackground(TrafficViewManager.getInstance().getBitmapDrawable(NaviSession.this.ajxContext, TrafficViewManager.getInstance().getTurnText()));
                RelativeLayout roundRectLayout = TrafficViewManager.getInstance().getSpeedView().getmRoundRectLayout();
                if (roundRectLayout.getVisibility() == View.VISIBLE) {
                    TrafficViewManager.getInstance().hideWithSlide(roundRectLayout, TrafficViewManager.getInstance().getSpeed());
                }
                RelativeLayout animationLayout = TrafficViewManager.getInstance().getSpeedView().getAnimationLayout();
                if (animationLayout.getVisibility() == View.VISIBLE) {
                    animationLayout.setVisibility(View.GONE);
                }
                // The animation is cleared even when the layout was already gone.
                animationLayout.clearAnimation();
                try {
                    setCameraEventState(NaviSession.this, 0);
                    JSONObject cameraJson = new JSONObject();
                    cameraJson.put("type", 14);
                    JSONObject cameraObj = new JSONObject();
                    cameraObj.put("value", "0");
                    cameraJson.put("data", cameraObj);
                    RouteCallbackHolder.getInstance().dispatchEventCallbacks(cameraJson.toString());
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
        }

        @Override
        public void onCalculateRouteFailure(int errorInfo) {
        }

        @Override
        public void onCalculateRouteSuccess(int[] ints) {
        }

        // 偏航重新算路
        @Override
        public void onReCalculateRouteForYaw() {
            // 通知 Ajx 需要重新算路
            try {
                // Only asks the Ajx side to recalculate; no route is recalculated in this method.
                JSONObject data = new JSONObject();
                data.put("source", "driveManager.Yaw");
                data.put("order_id", NaviSession.this.getId());
                Ajx.getInstance().postModuleMessageToAjx("NaviNeedRecalculate", data.toString());
                NaviCallbackManager.getInstance().notifyNaviState("RecalculateRouteForYaw", null);
                ArrayMap<String, String> postMap = new ArrayMap<>();
                postMap.put("source", "driveManager.Yaw");
                postMap.put("order_id", NaviSession.this.getId());
                Analytics.logEvent("sdk", "NaviNeedRecalculate", postMap);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
        }

        @Override
        public void onUpdateDriveComfort(AMapNaviDriveComfort aMapNaviDriveComfort) {
        }

        @Override
        public void onUpdateNaviSpeedLimitSection(int i) {
        }

        // 服务区更新
        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
        }

        @Override
        public void onEndEmulatorNavi() {
        }

        // 播报导航语音
        @Override
        public void onGetNavigationText(int type, String text, String soundId) {
            // Every prompt is logged before any filtering, including prompts that are muted later.
            ArrayMap<String, String> postMap = new ArrayMap<>();
            postMap.put("action", "navigationText");
            postMap.put("orderId", NaviSession.this.getId());
            postMap.put("soundStr", text);
            postMap.put("soundId", soundId);
            postMap.put("isInNavi", NaviSession.this.isNaviRunning() + "");
            postMap.put("isPlaySound", isPlaySoundEnabled(NaviSession.this) + "");
            postMap.put("hasDestroy", isDestroyed(NaviSession.this) + "");
            postMap.put("isNaviQuietMode", NaviSession.this.naviQuietMode + "");
            postMap.put("DriverRouteManager", getDriverManager(NaviSession.this) + "");
            Analytics.logEvent("sdk", "sdk_playTTS", postMap);
            // Read once, so both speak calls in this method use the same queue mode. When it is
            // on, the soundId goes with the text.
            boolean audioInQueue = CloudConfig.isAudioInQueueEnabled();
            // Prompts mentioning an alternative route are also tracked as a Broadcast event,
            // whether or not they are spoken.
            if (text.contains("备选路线")) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("content", text);
                    jsonObject.put("orderId", NaviSession.this.getId());
                    jsonObject.put("orderState", NaviSession.this.getOrderState());
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
                EventTracker.track("dri-Navigation", "Broadcast", jsonObject);
            }
            // After destroy nothing is spoken, though the prompt has already been logged.
            if (isDestroyed(NaviSession.this)) {
                return;
            }
            // The playsound setting 3 puts the TTS helper in quiet mode, which mutes every prompt
            // after this point.
            String playSound = RouteOrderCache.getInstance().getMapStore().getString("playsound", "");
            getTtsHelper(NaviSession.this).setQuietMode("3".equals(playSound));
            if (getTtsHelper(NaviSession.this).isQuietMode()) {
                return;
            }
            // In passengerWay mode, the way point word in the prompt is replaced with the first
            // item's routeTag when that item is valid.
            if (NaviSession.this.passengerWay) {
                if (items != null && items.size() > 0) {
                    OverlayItem wayPointData = items.get(0);
                    if (wayPointData.isValid && text.contains("途经点")) {
                        String way = wayPointData.routeTag;
                        text = text.replace("途经点", way);
                    }
                }
            }
            // Outside navigation and path-find mode: with sound on, the prompt is spoken at once,
            // prefixed the first time for the order. With sound off, only a start or ready prompt
            // is kept in routeInfoMap for playStartVoice, and everything else is dropped.
            if (!(NaviSession.this.isNaviRunning() || NaviSession.this.isPathFindMode())) {
                if (isPlaySoundEnabled(NaviSession.this)) {
                    boolean startFlag = text.contains("开始导航") || text.contains("准备出发");
                    // The start prefix is added once per order, and orderInfoMap records that it
                    // was used.
                    if (!startFlag && getOrderInfoMap(NaviSession.this).get(NaviSession.this.getId()) == null) {
                        getOrderInfoMap(NaviSession.this).put(NaviSession.this.getId(), "开始导航");
                        text = "开始导航," + text;
                    }
                    if (audioInQueue) {
                        SpeechBridge.getInstance().speak(text, soundId);
                    } else {
                        SpeechBridge.getInstance().speak(text);
                    }
                    return;
                }
                if (!text.contains("开始导航") && !text.contains("准备出发")) {
                    return;
                }
                // The old stored prompt is removed before the new one is saved, so only the latest
                // start prompt is kept.
                getRouteInfoMap(NaviSession.this).remove(NaviSession.this.getId());
                // A comma before a leading ready or start phrase is stripped, so the stored text
                // begins with the phrase.
                if (text.startsWith(",准备出发") || text.startsWith(",开始导航")) {
                    text = text.substring(1);
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("soundStr", text);
                    jsonObject.put("soundId", soundId);
                    getRouteInfoMap(NaviSession.this).put(NaviSession.this.getId(), jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
                return;
            }
            // The first prompt for an order during navigation: a plain prompt gets the start
            // prefix. A start or ready prompt is stored once in routeInfoMap, and a ready prompt
            // is muted on the first route.
            if (getOrderInfoMap(NaviSession.this).get(NaviSession.this.getId()) == null) {
                if (!text.contains("开始导航") && !text.contains("准备出发")) {
                    getOrderInfoMap(NaviSession.this).put(NaviSession.this.getId(), "开始导航");
                    text = "开始导航," + text;
                }
                else {
                    // A prompt already stored for this order means the start was handled, so this
                    // one is dropped.
                    if (getRouteInfoMap(NaviSession.this).containsKey(NaviSession.this.getId())) {
                        return;
                    }
                    if (text.contains("准备出发")) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("soundStr", text);
                            jsonObject.put("soundId", soundId);
                            getRouteInfoMap(NaviSession.this).put(NaviSession.this.getId(), jsonObject.toString());
                        } catch (Exception e) {
                            Logger2.logException(e);
                        }
                        // On the first route the ready prompt waits in routeInfoMap for
                        // playStartVoice instead of being spoken now.
                        if (NaviSession.this.isFirstRoute) {
                            return;
                        }
                    } else if (text.contains("开始导航")) {
                        // The start prompt itself becomes the order's marker in orderInfoMap and
                        // is then spoken below.
                        getOrderInfoMap(NaviSession.this).put(NaviSession.this.getId(), text);
                    }
                }
            }
            else if (text.contains("准备出发")) {
                // A later ready prompt is stored only once per order and never on the first route;
                // it is then spoken below.
                if (NaviSession.this.isFirstRoute || getRouteInfoMap(NaviSession.this).containsKey(NaviSession.this.getId())) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("soundStr", text);
                    jsonObject.put("soundId", soundId);
                    getRouteInfoMap(NaviSession.this).put(NaviSession.this.getId(), jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            } else if (text.contains("开始导航")) {
                getOrderInfoMap(NaviSession.this).put(NaviSession.this.getId(), text);
            }

            // SpeechBridge.init runs once per session, before the first prompt that reaches this
            // point.
            if (!isTtsInitialized(NaviSession.this)) {
                SpeechBridge.getInstance().init();
                setTtsInitialized(NaviSession.this, true);
            }
            // Every start phrase is removed from the text that is spoken.
            String textContent = text.replace("开始导航", "");

            // With RouteOrderCache state 1, arrived set, the route tip switch on and order type
            // not 3, the current route path is added to the prompt once per session.
            if (RouteOrderCache.getInstance().getCurrentState() == 1) {
                if (isArrived(NaviSession.this)) {
                    if (TextUtils.equals(getRouteTipSwitch(NaviSession.this), "true") && 3 != NaviSession.this.orderType) {
                        if (textContent.startsWith("开始导航")) {
                            if (!isRouteTipPlayed(NaviSession.this)) {
                                // Splices the route path after the leading phrase: the text up to
                                // the phrase's last character, a comma, the path, then the text
                                // from index 4 on.
                                textContent = textContent.substring(0, textContent.indexOf("航") + 1) + "," + RouteOrderCache.getInstance().getCurrentRoutePath() + textContent.substring(4);
                                setRouteTipPlayed(NaviSession.this, true);
                            }
                        } else if (textContent.startsWith("准备出发")) {
                            if (!isRouteTipPlayed(NaviSession.this)) {
                                textContent = textContent.substring(0, textContent.indexOf("发") + 1) + "," + RouteOrderCache.getInstance().getCurrentRoutePath() + textContent.substring(4);
                                setRouteTipPlayed(NaviSession.this, true);
                            }
                        } else if (!isRouteTipPlayed(NaviSession.this)) {
                            textContent = textContent + RouteOrderCache.getInstance().getCurrentRoutePath();
                            setRouteTipPlayed(NaviSession.this, true);
                        }
                    }
                }
            }
            // For a station order, a prompt containing the end phrase gets the current tag
            // appended.
            if (textContent.contains("导航结束") && NaviSession.this.isStation) {
                textContent = textContent + RouteOrderCache.getInstance().getCurrentTag();
            }

            // queryString receives the running reportCount, which is then incremented, so each
            // spoken prompt uses a new count.
            String soundStr = SpeechBridge.getInstance().queryString(textContent, getReportCount(NaviSession.this));
            nextReportCount(NaviSession.this);
            if (audioInQueue) {
                SpeechBridge.getInstance().speak(soundStr, soundId);
            } else {
                SpeechBridge.getInstance().speak(soundStr);
            }
        }

        @Override
        public void notifyParallelRoad(int state) {
        }

        // 播放提示铃声
        @Override
        public void onPlayRing(int type) {
            // Type 15 forwards the ring type as a string value.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", 15);
                JSONObject dataObj = new JSONObject();
                dataObj.put("value", String.valueOf(type));
                jsonObject.put("data", dataObj);
                RouteCallbackHolder.getInstance().dispatchEventCallbacks(jsonObject.toString());
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }

        // 驾驶行为事件
        @Override
        public void onUpdateDriveEvent(AMapNaviDriveEvent aMapNaviDriveEvent) {
            // Drive events go only to the navi status callback (cameraCallback), as callbackType
            // 3.
            if (getNaviEventCallback(NaviSession.this) == null) return;
            if (aMapNaviDriveEvent == null) return;
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("eventType", aMapNaviDriveEvent.getEventType().getValue());
                dataObj.put("eventStartTime", aMapNaviDriveEvent.getEventStartTime());
                dataObj.put("eventEndTime", aMapNaviDriveEvent.getEventEndTime());
                dataObj.put("eventLatitude", aMapNaviDriveEvent.getEventLatitude());
                dataObj.put("eventLongitude", aMapNaviDriveEvent.getEventLongitude());
                dataObj.put("eventLevel", aMapNaviDriveEvent.getEventLevel());
                dataObj.put("eventMaxSpeed", aMapNaviDriveEvent.getEventMaxSpeed());
                dataObj.put("eventMaxAcc", aMapNaviDriveEvent.getEventMaxAcc());
                jsonObject.put("callbackType", "3");
                jsonObject.put("data", dataObj);
            } catch (JSONException e) {
                Logger2.logException(e);
            }
            // The callback is invoked even if building the JSON threw, with whatever fields were
            // added before the failure.
            getNaviEventCallback(NaviSession.this).callback(jsonObject.toString());
        }

        // 算路成功
        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
            AMapNaviPath naviPath = getNaviService(NaviSession.this).getNaviPath();
            long newPathId = naviPath.getPathid();
            // The new path id is stored so checkPointAlert can match alert points against it.
            getCurrentPathId(NaviSession.this).set(newPathId);
            int routeType = result.getCalcRouteType();
            // Every calculation type is marked in NavInfoState before any filtering.
            NavInfoState.markCalculated(routeType);
            // Type 200 calculations are not tracked as Calculatetheway.
            if (200 != routeType) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "" + routeType);
                    jsonObject.put("orderId", NaviSession.this.getId());
                    jsonObject.put("orderState", NaviSession.this.getOrderState());
                    EventTracker.track("dri-Navigation", "Calculatetheway", jsonObject);
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
            // checkRouteReady is false after destroy, so a destroyed session uploads nothing.
            if (checkRouteReady(NaviSession.this)) {
                // 记录本次算路原因
                if (isFirstRoute(NaviSession.this)) {
                    setCalculateReason(NaviSession.this, "first_calculate_route");
                } else if (TextUtils.isEmpty(getCalculateReason(NaviSession.this))) {
                    setCalculateReason(NaviSession.this, routeType + "_calculate_route");
                }

                // A path is handled on the first route, or when the current order state has not
                // yet been recorded by addNaviType. For example, a second success in a state whose
                // path already uploaded is skipped.
                if (isFirstRoute(NaviSession.this) || isLogEnabled(NaviSession.this)) {
                    handlePath(naviPath, routeType);
                }
                // The reason is cleared, so the next calculation sets its own.
                setCalculateReason(NaviSession.this, null);
            }

            ArrayMap<String, String> postMap = new ArrayMap<>();
            postMap.put("action", "Navi.onCalculateRouteSuccess");
            postMap.put("orderId", NaviSession.this.getId());
            postMap.put("routID", "" + newPathId);
            postMap.put("CalcRouteType", "" + routeType);
            Analytics.logEvent("sdk", "sdk_callback", postMap);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderId", NaviSession.this.getId());
                jsonObject.put("calType", "" + routeType);
                EventTracker.trackEvent("calRoute_End", jsonObject);
            } catch (JSONException e) {
                Logger2.logException(e);
            }
            // The logging above happens even after destroy; only the callbacks and events below
            // are skipped.
            if (isDestroyed(NaviSession.this)) {
                return;
            }
            NaviSession.setCalcRouteSuccess(NaviSession.this, true);
            if (getCalcRouteCallback(NaviSession.this) != null) {
                getCalcRouteCallback(NaviSession.this).callback(Boolean.TRUE);
            }

            // Type 3 with value 1 marks success; the failure path sends value 0.
            if (NaviSession.this.dispatchNaviEvents) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", 3);
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("value", "1");
                    jsonObject.put("data", dataObj);
                    RouteCallbackHolder.getInstance().dispatchEventCallbacks(jsonObject.toString());
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
        }

        // 算路失败
        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult calcRouteResult) {
            // Failures are logged with code, detail and calculation type before the destroyed
            // check, so they are recorded even after teardown.
            int errorCode = calcRouteResult.getErrorCode();
            String detail = calcRouteResult.getErrorDetail();
            int routeType = calcRouteResult.getCalcRouteType();
            ArrayMap<String, String> postMap = new ArrayMap<>();
            postMap.put("action", "onCalculateRouteFailure");
            postMap.put("orderId", NaviSession.this.getId());
            postMap.put("calcType", "" + routeType);
            postMap.put("code", "" + errorCode);
            postMap.put("msg", detail);
            Analytics.logEvent("sdk", "sdk_calc_route_fail", postMap);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errorCode);
                jsonObject.put("msg", detail);
                jsonObject.put("calType", routeType);
                EventTracker.trackEvent("calRouteFailCode", jsonObject);
            } catch (JSONException e) {
                Logger2.logException(e);
            }
            if (isDestroyed(NaviSession.this)) {
                return;
            }

            // Clears the success flag and tells the calculate-route listener FALSE.
            NaviSession.setCalcRouteSuccess(NaviSession.this, false);
            if (getCalcRouteCallback(NaviSession.this) != null) {
                getCalcRouteCallback(NaviSession.this).callback(Boolean.FALSE);
            }

            if (NaviSession.this.dispatchNaviEvents) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", 3);
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("value", "0");
                    jsonObject.put("data", dataObj);
                    RouteCallbackHolder.getInstance().dispatchEventCallbacks(jsonObject.toString());
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
        }

        @Override
        public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
            if (aMapNaviRouteNotifyData == null) return;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "NaviRouteNotify");
                jsonObject.put("notifyType", aMapNaviRouteNotifyData.getNotifyType());
                jsonObject.put("reason", aMapNaviRouteNotifyData.getReason());
                Analytics.log("sdk", "sdk_onNaviRouteNotify", jsonObject.toString());
            } catch (Exception e) {
                Logger2.logException(e);
            }
            // Notify type 20 is handled as a new route: old alert points are cleared and the
            // service's current path goes through handlePath as type 20.
            boolean useRenavi = 20 == aMapNaviRouteNotifyData.getNotifyType();
            if (useRenavi && getPointNames(NaviSession.this) != null) {
                getPointNames(NaviSession.this).clear();
            }
            // 路线已变更，按新路径处理
            if (useRenavi) {
                handlePath(getNaviService(NaviSession.this).getNaviPath(), 20);
            }
            if (isDestroyed(NaviSession.this)) {
                return;
            }
            // The navi status callback gets route notices as callbackType 2; drive events use 3.
            if (getNaviEventCallback(NaviSession.this) != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("isSuccess", aMapNaviRouteNotifyData.isSuccess());
                    dataObj.put("routeStatus", aMapNaviRouteNotifyData.getNotifyType());
                    dataObj.put("distance", aMapNaviRouteNotifyData.getDistance());
                    dataObj.put("lon", aMapNaviRouteNotifyData.getLongitude());
                    dataObj.put("lat", aMapNaviRouteNotifyData.getLatitude());
                    dataObj.put("roadName", aMapNaviRouteNotifyData.getRoadName());
                    dataObj.put("reason", aMapNaviRouteNotifyData.getReason());
                    dataObj.put("subTitle", aMapNaviRouteNotifyData.getSubTitle());
                    jsonObject.put("callbackType", "2");
                    jsonObject.put("data", dataObj);
                    getNaviEventCallback(NaviSession.this).callback(jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
        }

        // 导航信息更新
        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            if (naviInfo == null) return;
            // Remaining distance and time are stored in session fields and shared state before any
            // callback runs.
            setRemainingDistance(NaviSession.this, naviInfo.getPathRetainDistance());
            setRemainingTime(NaviSession.this, naviInfo.getPathRetainTime());
            setNaviInfo(NaviSession.this, naviInfo);
            // The remaining distance and time also go to the shared state.
            NavInfoState.setRemainingInfo(getRemainingDistance(NaviSession.this), getRemainingTime(NaviSession.this));

            JSONArray passedViasArray = null;

            try {
                // Via ETAs are built only outside passengerWay mode. Each via index looks up its
                // coordinates in the route point list.
                if (!NaviSession.this.passengerWay) {
                    AMapNaviToViaInfo[] toViaInfos = naviInfo.getToViaInfo();
                    if (toViaInfos != null && toViaInfos.length > 0) {
                        JSONArray viaArray = new JSONArray();
                        for (AMapNaviToViaInfo toViaInfo : toViaInfos) {
                            int distance = toViaInfo.getDistance();
                            int time = toViaInfo.getTime();
                            int index = toViaInfo.getViaIndex();
                            // The point list is rebuilt for each via. If the index has no entry,
                            // the exception is caught below and passedViasArray stays null for
                            // this update.
                            JSONObject viaJson = NaviSession.this.buildRoutePointsJson().optJSONObject(index);
                            Double viaLat = viaJson.optDouble("latitude");
                            Double viaLng = viaJson.optDouble("longitude");
                            JSONObject pointJson = new JSONObject();
                            try {
                                pointJson.put("viaLatitude", viaLat);
                                pointJson.put("viaLongitude", viaLng);
                                pointJson.put("viaDistance", distance);
                                pointJson.put("viaTime", time);
                            } catch (JSONException e) {
                                Logger2.logException(e);
                            }
                            viaArray.put(pointJson);
                        }
                        passedViasArray = viaArray;
                    }
                }
            } catch (Exception e) {
                // ignore parse error
            }

            // With the order status callback set, it gets distance, time, the via ETAs and, while
            // navigation runs, the guide info. Without it, only the ETA is logged.
            if (getRouteCallback(NaviSession.this) != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", NaviSession.this.getId());
                    jsonObject.put("remainingDistance", naviInfo.getPathRetainDistance());
                    jsonObject.put("estimatedTime", naviInfo.getPathRetainTime());
                    if (passedViasArray != null && passedViasArray.length() > 0) {
                        jsonObject.put("normalWayPoint", passedViasArray);
                    }

                    if (checkNaviRunning(NaviSession.this)) {
                        sendNaviInfo(naviInfo, jsonObject);
                    }
                    getRouteCallback(NaviSession.this).callback(jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
            else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", NaviSession.this.getId());
                    jsonObject.put("remainingDistance", getRemainingDistance(NaviSession.this));
                    jsonObject.put("estimatedTime", getRemainingTime(NaviSession.this));
                    jsonObject.put("action", "OrderStatusJsFunctionCallback为空");
                    Analytics.log("sdk", "eta_message", jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }

            // The latest info is also sent as a type 1 event and kept as lastNaviInfo when
            // dispatchNaviEvents is on.
            if (NaviSession.this.dispatchNaviEvents) {
                NaviSession.this.lastNaviInfo = naviInfo;
                NaviSession.this.sendNaviInfo(naviInfo);
            }
        }

        // GPS 信号弱
        @Override
        public void onGpsSignalWeak(boolean gpsStatus) {
            Analytics.log("sdk", "gps", "gpsWeak: " + gpsStatus + " cb: " + getParamCallback(NaviSession.this) + " has: " + isDestroyed(NaviSession.this));
            if (isDestroyed(NaviSession.this)) {
                return;
            }
            // paramCallback is the GPS weak callback set by setGpsWeakCallback; it receives the
            // raw boolean.
            if (getParamCallback(NaviSession.this) != null) {
                getParamCallback(NaviSession.this).callback(gpsStatus);
            }

            // The page event goes out only when dispatchNaviEvents is on, and only then is
            // isGpsWeak updated.
            if (NaviSession.this.dispatchNaviEvents) {
                NaviSession.this.isGpsWeak = gpsStatus;
                NaviSession.this.notifyGpsWeak(gpsStatus);
            }
        }

        @Override
        public void onGpsOpenStatus(boolean b) {
        }

        // 位置更新
        @Override
        public void onLocationChange(AMapNaviLocation location) {
            // Speed and lastLocation are updated only when dispatchNaviEvents is on, while alert
            // points are checked for every non-null location with a service.
            if (location != null && getNaviService(NaviSession.this) != null) {
                if (NaviSession.this.dispatchNaviEvents) {
                    NaviSession.this.lastLocation = location;
                    NaviSession.this.updateSpeed(location);
                }
                // 检查是否接近提醒点
                checkPointAlert(location);
            }
        }

        // 转向图标更新
        @Override
        public void onManeuverInfoUpdate(int iconType, Bitmap iconBitmap) {
            // The icon type and bitmap are kept before the turn tip views are updated.
            NaviSession.this.lastIconType = iconType;
            NaviSession.this.maneuverBitmap = iconBitmap;
            // 更新转向提示图标
            NaviSession.this.updateTurnTipIcon(iconType, iconBitmap);
        }

        @Override
        public void onArriveDestination() {
            // 到达目的地，停止导航
            ArrayMap<String, String> postMap = new ArrayMap<>();
            postMap.put("action", "Navi.arriveDestination");
            postMap.put("orderId", NaviSession.this.getId());
            Analytics.logEvent("sdk", "sdk_callback", postMap);
            // resetLayout runs before the destroyed check, so margins are reset and navigation
            // exits even after destroy.
            NaviSession.this.resetLayout();
            NaviCallbackManager.getInstance().notifyNaviState("onStopNavi", null);
            if (isDestroyed(NaviSession.this)) {
                return;
            }
            NaviCallbackManager.getInstance().notifyNaviState("onArriveDestination", null);

            if (NaviSession.this.dispatchNaviEvents) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", 10);
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("value", "1");
                    jsonObject.put("data", dataObj);
                    RouteCallbackHolder.getInstance().dispatchEventCallbacks(jsonObject.toString());
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
        }

        @Override
        public void onArrivedWayPoint(int i) {
            // 到达途经点
            ArrayMap<String, String> postMap = new ArrayMap<>();
            postMap.put("action", "Navi.arrivedWay");
            postMap.put("orderId", NaviSession.this.getId());
            Analytics.logEvent("sdk", "sdk_callback", postMap);
        }

        @Override
        public void onStartNavi(int i) {
            // 开始导航
            ArrayMap<String, String> postMap = new ArrayMap<>();
            postMap.put("action", "onStartNavi");
            postMap.put("orderId", NaviSession.this.getId());
            Analytics.logEvent("sdk", "sdk_onStartNavi", postMap);
        }

        // 导航初始化成功
        @Override
        public void onInitNaviSuccess() {
            if (isDestroyed(NaviSession.this)) {
                return;
            }
            NaviCallbackManager.getInstance().notifyNaviState("onInitNaviSuccess", null);
        }

        // 导航初始化失败
        @Override
        public void onInitNaviFailure() {
            ArrayMap<String, String> postMap = new ArrayMap<>();
            postMap.put("action", "initNaviFailure");
            postMap.put("orderId", NaviSession.this.getId());
            Analytics.logEvent("sdk", "sdk_callback", postMap);
            if (isDestroyed(NaviSession.this)) {
                return;
            }
            NaviCallbackManager.getInstance().notifyNaviState("onInitNaviFailure", null);
        }

        // 拥堵触发重新算路
        @Override
        public void onReCalculateRouteForTrafficJam() {
            // Traffic-jam recalculation is only requested from the Ajx side, as with yaw.
            try {
                JSONObject data = new JSONObject();
                data.put("source", "driveManager.trafficJam");
                data.put("order_id", NaviSession.this.getId());
                Ajx.getInstance().postModuleMessageToAjx("NaviNeedRecalculate", data.toString());
                ArrayMap<String, String> postMap = new ArrayMap<>();
                postMap.put("source", "driveManager.trafficJam");
                postMap.put("order_id", NaviSession.this.getId());
                Analytics.logEvent("sdk", "NaviNeedRecalculate", postMap);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        @Override
        public void onDrawOverlay(CustomOverlayScene customOverlayScene, boolean b, String s) {
        }

        @Override
        public void onNextManeuverInfoUpdate(int iconType, Bitmap iconBitmap) {
        }

        @Override
        public void onRemoveOverlay(CustomOverlayScene customOverlayScene, boolean b, String s) {
        }

        @Override
        public void onTrafficStatusUpdate() {
        }

        @Override
        public void onUpdateOverlay(CustomOverlayScene customOverlayScene, boolean b, String s) {
        }

        @Override
        public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
        }
    };
    /**
     * Read by onViewModeChange: when pendingViewModeSwitch is set and this is 1, a change to map
     * mode becomes a switch to view mode 1 instead.
     */
    public int pendingViewMode;
    public RelativeLayout.LayoutParams middleViewParams;
    public int naviStatus;
    /**
     * JSON {path, param} of a page to open when navigation mode starts. A null value sends the
     * plain onStartNavi notification instead.
     */
    public String pendingPageJson;
    public int naviModule;
    public JsFunctionCallback showModeCallback;
    /** Map camera controller responsible for camera behavior */
    public CameraController cameraController;
    /** Navigation view wrapper */
    public NaviViewWrapper cameraHolder;
    public View middleView;
    public RelativeLayout.LayoutParams containerLayoutParams;
    public boolean started = false;
    public int mapStyle = 0;
    /**
     * Order ids whose start prompt playStartVoice has handled.
     */
    public final HashMap<String, String> spokenOrders = new HashMap<>();
    public final HashMap<String, String> startVoiceByOrder = new HashMap<>();
    /**
     * Once true, playStartVoice speaks no more start prompts in this session, whatever the order.
     */
    public boolean startVoicePlayed = false;
    public boolean isFirstFix = false;
    public boolean isCameraFollowing = false;
    public int maxRetries = 3;
    public boolean startVoiceRequested = false;
    public boolean pendingViewModeSwitch = false;
    public boolean showModeApplied = false;
    public int currentSpeed = 0;
    public boolean countDownActive = false;
    public boolean countDownPending = false;
    public boolean firstRoute = false;
    /**
     * initNavi reads the pre and test values here to configure SDK test mode outside the publish
     * environment.
     */
    public PrefsStore addressHolder = new PrefsStore(PrefsStore.NaviSettingsStore.sdk_chenge_address);

    public NetworkReachability.NetworkStateChangeListener networkListener = new NetworkReachability.NetworkStateChangeListener() {
        @Override
        public void networkStateChanged(NetworkType networkType) {
            Map extras = new ArrayMap<>();
            extras.put("action", "networkStateChanged");
            extras.put("isInNavi", "" + NaviSession.this.isNaviRunning());
            extras.put("type", "" + networkType);
            extras.put("hasCountDownNetwork", "" + NaviSession.hasNetworkCountdown(NaviSession.this));
            Analytics.track("sdk", "network_state", extras);

            // Losing the network marks the countdown and starts the 60 s timeout (message 1). When
            // the network returns while the mark is set, the route is recalculated at once.
            if (networkType == NetworkType.NONE) {
                NaviSession.setNetworkCountdown(NaviSession.this, true);
                ToastHelper.showToast(ResourceHelper.getString(R.string.error_network_failure_retry));
                NaviSession.this.scheduleTimeout();
            } else if (NaviSession.hasNetworkCountdown(NaviSession.this)) {
                NaviSession.this.recalculateRoute();
            }
        }
    };

    public boolean startVoiceStarted = false;
    /**
     * Must be set for playStartVoice to add the route path to the start prompt.
     */
    public boolean appendBroadcastSuffix = false;
    public Bitmap crossBitmap = null;
    public boolean crossShown = false;
    public AMapLaneInfo laneInfo = null;
    public String laneState = "0";
    public AMapNaviCross naviCross = null;
    public String crossState = "0";
    public Bitmap modeCrossBitmap = null;
    public String modeCrossState = "0";
    public int appliedMapStyle = 1;
    public CustomViewProvider customViewProvider = new CustomViewProvider(this);
    /** Handler for delayed UI tasks */
    public NaviHandler uiHandler = new NaviHandler(this);
    public int statusCode = 201;
    public View overlayView = null;
    public RelativeLayout middleContainer = null;
    /**
     * Ensures the custom middle view is added once per entry into navigation mode; it is cleared
     * when navigation mode ends.
     */
    public boolean middleAdded = false;

    /**
     * Receives navi view events: view mode changes (module 1 enters navigation, any other leaves
     * it), show mode changes, back and settings clicks, and map mode changes.
     */
    public final GuideCallbackHolder naviCallback = new GuideCallbackHolder() {
        // Mode 0 is the map view, which initNavi also sets at the end of setup.
        private void resetToNormalView() {
            NaviSession.getCameraHolder(NaviSession.this).setViewMode(0);
        }

        @Override
        public void onAngleModeChanged(CameraController.AngleMode trackMode) {
            Map extras = new ArrayMap<>();
            extras.put("action", "sdk.changeTrackMode");
            extras.put("type", "" + trackMode);
            extras.put("state", RouteOrderCache.getInstance().getMapStore().getString("caption", ""));
            Analytics.track("sdk", "sdk_callback", extras);
        }

        @Override
        public void onMapModeChanged(CameraController.MapMode event) {
            // Map types 3 and 6 map to style 1, any other type to style 2.
            int mapType = getCameraHolder(NaviSession.this).getMap().getMapType();
            int style;
            // night map types use style 1, all others style 2
            if (mapType != 3 && mapType != 6) {
                style = 2;
            } else {
                style = 1;
            }
            // Only a change of style is broadcast. For example, two day-mode events in a row
            // produce one notification.
            if (NaviSession.getMapStyle(NaviSession.this) != style) {
                NaviSession.setMapStyle(NaviSession.this, style);
                NaviCallbackManager.getInstance().notifyMapModeChanged(style);
                NaviCallbackManager.getInstance().notifyModeCallback(style);
                // sendDayNightMode sends type 4 with value 1 for style 1 and 0 otherwise.
                NaviSession.this.sendDayNightMode(style);
                Map extras = new ArrayMap<>();
                extras.put("action", "onMapTypeChanged");
                extras.put("orderId", NaviSession.this.getId());
                extras.put("mapMode", "" + style);
                Analytics.track("sdk", "sdk_callback", extras);
            }
        }

        // Resolves a relative page path against the directory of the current JS page
        public final String resolvePath(String path) {
            // A path without a scheme is resolved by PathUtils.processPath against the directory
            // part of the page's jsPath, up to and including its last slash. A path with a scheme
            // is returned as preprocessed.
            String processed = PathUtils.preProcessUrl(path);
            String scheme = Uri.parse(processed).getScheme();
            String jsPath = NaviSession.getAjxContext(NaviSession.this).getJsPath();
            // With no jsPath, even a relative path is returned as preprocessed.
            return TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(jsPath)
                    ? PathUtils.processPath(jsPath.substring(0, jsPath.lastIndexOf("/") + 1), processed) : processed;
        }

        public final void openPage(String url, Object jsData) {
            // Opens only when a top page exists and the root view is an AmapAjxView, whose result
            // executor goes to the new page with request code 99.
            Page2 topPage = PageRegistry.getCurrentPage();
            AjxView rootView = NaviSession.getAjxContext(NaviSession.this).getDomTree().getRootView();
            if (topPage != null && rootView instanceof AmapAjxView) {
                PageParams bundle = new PageParams();
                bundle.putString("url", url);
                bundle.putObject("jsData", jsData);
                bundle.putObject("resultExecutor", ((AmapAjxView) rootView).getAjxFragmentResultExecutor());
                topPage.launch(Ajx3Page.class, bundle, 99);
            }
        }

        @Override
        public boolean onNaviBackClick() {
            // Clears the container margins, schedules view mode 0, drops the overlay view, sets
            // map mode 2, exits navigation and always returns true.
            if (NaviSession.this.containerLayoutParams == null) {
                NaviSession.this.containerLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
            }
            NaviSession.this.containerLayoutParams.setMargins(0, 0, 0, 0);
            NaviSession.getMapContainer(NaviSession.this).setLayoutParams(NaviSession.this.containerLayoutParams);
            // The view mode reset is posted 10 ms later rather than run inside the click handling.
            NaviSession.getMapContainer(NaviSession.this).postDelayed(() -> resetToNormalView(), 10L);
            NaviSession.setOverlayView(NaviSession.this, null);
            // Map mode 2 makes exitNavi stop the navi service and reinitialise speech.
            NaviCallbackManager.getInstance().setMapMode(2);
            NaviSession.callStopNavi(NaviSession.this);
            NaviCallbackManager.getInstance().notifyNaviState("onStopNavi", null);
            return true;
        }

        @Override
        public void onNaviSettingClick() {
            NaviSession.this.showNaviSettings();
        }

        @Override
        public void onNaviViewShowMode(int mode) {
            // The show mode callback gets {orderId, type 2, mode}.
            if (NaviSession.getShowModeCallback(NaviSession.this) != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("orderId", NaviSession.this.getId());
                    object.put("type", 2);
                    object.put("mode", mode);
                    NaviSession.getShowModeCallback(NaviSession.this).callback(object.toString());
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
            // Show mode 1 during navigation re-applies the camera options once, until
            // onOverviewButtonClick clears showModeApplied.
            if (mode == 1 && NaviSession.this.isNaviRunning() && !NaviSession.isShowModeApplied(NaviSession.this)) {
                NaviSession.setShowModeApplied(NaviSession.this, true);
                NaviSession.getCameraController(NaviSession.this).setOrderId(NaviSession.this.orderId);
                NaviSession.getCameraHolder(NaviSession.this).applyOptions(NaviSession.getCameraController(NaviSession.this));
                NaviSession.getCameraHolder(NaviSession.this).getNaviView().setNaviShowMode(1);
            }
            if (NaviSession.this.syncStatus) {
                // Show mode 1 maps to event 9, mode 2 to 8, and any other mode to 7.
                int type = mode == 1 ? 9 : mode == 2 ? 8 : 7;
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", type);
                    JSONObject data = new JSONObject();
                    data.put("value", "1");
                    object.put("data", data);
                    RouteCallbackHolder.getInstance().dispatchEventCallbacks(object.toString());
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }
            }
            Map extras = new ArrayMap<>();
            extras.put("action", "onNaviViewShowMode");
            extras.put("type", "" + mode);
            Analytics.track("sdk", "navi_show_mode", extras);
        }

        @Override
        public void onOverviewButtonClick() {
            // Clearing showModeApplied lets the next show mode 1 re-apply the camera options.
            NaviSession.setShowModeApplied(NaviSession.this, false);
            NaviSession.getCameraController(NaviSession.this).setOrderId(NaviSession.this.orderId);
            NaviSession.getCameraHolder(NaviSession.this).applyOptions(NaviSession.getCameraController(NaviSession.this));
        }

        @Override
        public void onViewModeChange(int code, int module) {
            // Every change is logged with its module first. A non-zero code is an error sent as
            // sctxStateError (fromType sctx for module 1, navi otherwise), and nothing else
            // happens.
            NaviSession.dispatchNaviModule(NaviSession.this, module);
            if (code != 0) {
                Map extras = new ArrayMap<>();
                extras.put("action", "onViewModeChange");
                extras.put("orderId", NaviSession.this.getId());
                extras.put("code", "" + code);
                extras.put("naviModule", "" + module);
                Analytics.track("sdk", "sdk_callback", extras);
                NaviCallbackManager.getInstance().notifyNaviState("onNaviError", null);
                try {
                    JSONObject object = new JSONObject();
                    object.put("fromType", module == 1 ? "sctx" : "navi");
                    object.put("code", "" + code);
                    object.put("msg", "");
                    Ajx.getInstance().postModuleMessageToAjx("sctxStateError", object.toString());
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }
                return;
            }
            // Module 1 enters navigation: camera options and show mode 1, padding from
            // paddingJson, then either the start notification or the pending page, a type 1 event,
            // and the custom middle view once.
            if (module == 1) {
                NaviSession.getCameraController(NaviSession.this).setOrderId(NaviSession.this.orderId);
                NaviSession.getCameraHolder(NaviSession.this).applyOptions(NaviSession.getCameraController(NaviSession.this));
                NaviSession.getCameraHolder(NaviSession.this).getNaviView().setNaviShowMode(1);
                NaviSession session = NaviSession.this;
                session.naviModule = 1;
                NaviSession.setOffRoute(session, false);
                // For module 1 this applies the padding object of paddingJson to mapContainer.
                NaviSession.callUpdateNaviModule(NaviSession.this, 1);
                // Without a pending page, navigation is reported as started with an empty URL;
                // otherwise the page URL is resolved and opened.
                if (NaviSession.getPendingPageJson(NaviSession.this) == null) {
                    NaviCallbackManager.getInstance().notifyNaviState("onStartNavi", null);
                    NaviCallbackManager.getInstance().setNaviState(true, "");
                } else {
                    try {
                        NaviCallbackManager.getInstance().setMapMode(0);
                        JSONObject object = new JSONObject(NaviSession.getPendingPageJson(NaviSession.this));
                        String path = object.optString("path");
                        String param = object.optString("param");
                        String url = resolvePath(path);
                        NaviCallbackManager.getInstance().setNaviState(true, url);
                        openPage(url, param);
                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                }
                if (NaviSession.this.syncStatus) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", 1);
                        JSONObject data = new JSONObject();
                        data.put("value", "1");
                        object.put("data", data);
                        RouteCallbackHolder.getInstance().dispatchEventCallbacks(object.toString());
                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                }
                // middleAdded keeps repeated module 1 changes from adding the middle view twice.
                if (!NaviSession.isMiddleAdded(NaviSession.this)) {
                    NaviSession.setMiddleAdded(NaviSession.this, true);
                    if (NaviSession.getCustomViewProvider(NaviSession.this) != null) {
                        NaviSession provided = NaviSession.this;
                        NaviSession.setMiddleView(provided, NaviSession.getCustomViewProvider(provided).getCustomMiddleView());
                        if (NaviSession.getMiddleView(NaviSession.this) != null) {
                            NaviSession.getMiddleView(NaviSession.this).setLayoutParams(NaviSession.getMiddleViewParams(NaviSession.this));
                            NaviSession target = NaviSession.this;
                            target.middleContainer.addView(NaviSession.getMiddleView(target));
                        }
                    }
                }
            } else {
                // Any other module leaves navigation. A pending switch to view mode 1 is consumed
                // here instead, and the rest is skipped.
                if (NaviSession.isPendingViewModeSwitch(NaviSession.this) && NaviSession.getPendingViewMode(NaviSession.this) == 1) {
                    NaviSession.setPendingViewModeSwitch(NaviSession.this, false);
                    // callSwitchViewMode only logs the mode through onViewModeChange2.
                    NaviSession.callSwitchViewMode(NaviSession.this, 1);
                    return;
                }
                NaviSession.getCameraController(NaviSession.this).setOrderId(NaviSession.this.orderId);
                // Zoom level 12 is the same level initNavi sets before navigation.
                NaviSession.getCameraController(NaviSession.this).setZoomLevel(12);
                NaviSession.getCameraHolder(NaviSession.this).applyOptions(NaviSession.getCameraController(NaviSession.this));
                NaviSession.this.naviModule = 0;
                NaviCallbackManager.getInstance().notifyNaviState("onStopNavi", null);
                // Module 0 resets the mapContainer margins to zero.
                NaviSession.callUpdateNaviModule(NaviSession.this, 0);
                Activity topActivity = AMapAppGlobal.getTopActivity();
                // Slots 0 to 3 are cleared only when the top activity is an H5Host. Any other
                // activity is left alone.
                if (topActivity instanceof H5Host) {
                    H5Host panelHost = (H5Host) topActivity;
                    panelHost.clearSlot(0);
                    panelHost.clearSlot(1);
                    panelHost.clearSlot(2);
                    panelHost.clearSlot(3);
                }
                NaviCallbackManager.getInstance().setNaviState(false, null);
                if (NaviSession.this.syncStatus) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", 2);
                        JSONObject data = new JSONObject();
                        data.put("value", "1");
                        object.put("data", data);
                        RouteCallbackHolder.getInstance().dispatchEventCallbacks(object.toString());
                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                }
                // The navi callback learns whether traffic is on, as 1 or 0.
                if (NaviCallbackManager.getInstance().getNaviCallback() != null) {
                    NaviCallbackManager.getInstance().getNaviCallback().callback(NaviSession.getCameraHolder(NaviSession.this).getMap().isTrafficEnabled() ? 1 : 0);
                }
                // The middle view is removed and middleAdded cleared, so the next navigation entry
                // adds a fresh one.
                if (NaviSession.getMiddleView(NaviSession.this) != null) {
                    NaviSession session = NaviSession.this;
                    session.middleContainer.removeView(NaviSession.getMiddleView(session));
                    NaviSession.setMiddleView(NaviSession.this, null);
                    NaviSession.setMiddleAdded(NaviSession.this, false);
                }
            }
        }

        @Override
        public void onSCTXNaviViewLoaded() {}
    };

    public int lastTurnIcon = -9999;
    public Bitmap turnIconBitmap = null;
    public final NaviTracker tracker = new NaviTracker(AMapAppGlobal.getApplication());

    /**
     * The superclass receives true as its third argument. initNavi then runs with isUnbindMap(),
     * and a true value skips the navi view listener, the info window adapter and the initial
     * bounds.
     */
    public NaviSession(IAjxContext context, AMap amap, NaviViewWrapper cameraHolder, RelativeLayout containerLayout, String id) {
        super(context, amap, true, id);
        initNavi(context, cameraHolder, containerLayout, isUnbindMap());
    }

    public static JsFunctionCallback getRouteCallback(NaviSession session) {
        return session.routeCallback;
    }

    public static com.valdevia.global.Callback getCallback(NaviSession session) {
        return session.callback;
    }

    /**
     * checkRouteReady is false once the session is destroyed.
     */
    public static boolean checkRouteReady(NaviSession session) {
        return session.isRouteReady();
    }

    /** A calculated route is handled only while the session lives. */
    public final boolean isRouteReady() {
        return !destroyed;
    }

    /** The parallel road status goes to the page only while the session lives. */
    public final boolean canNotifyJs() {
        return !destroyed;
    }

    /** A route not yet uploaded for this order state is handled too. */
    public static boolean isLogEnabled(NaviSession session) {
        return session.isNaviTypeNew();
    }

    /** The SDK switched the navi module (1 navi view, else map): logged with the order. */
    public final void onNaviModuleChanged(int module) {
        Map<String, String> extras = new ArrayMap<>();
        extras.put("action", "onNaviModuleChanged");
        extras.put("orderId", getId());
        extras.put("naviModule", "" + module);
        Analytics.track("sdk", "sdk_callback", extras);
    }

    /** A route upload was sent (its answer comes later): logged with the order. */
    public final void onUploadStarted() {
        Map<String, String> extras = new ArrayMap<>();
        extras.put("action", "uploadRoute");
        extras.put("orderId", getId());
        extras.put("orderState", "" + getOrderState());
        Analytics.track("sdk", "sdk_calc_route_upload", extras);
    }

    public static boolean isStarted(NaviSession session) {
        return session.started;
    }

    /**
     * Adds the guide info to object unless the order type is 303.
     */
    public static void writeNaviInfo(NaviSession session, NaviInfo info, JSONObject object) throws JSONException {
        session.sendNaviInfo(info, object);
    }

    /**
     * Requests a route for the session's own order id with no native callback.
     */
    public static void callRequestRoute(NaviSession session, String s, JsFunctionCallback callback) {
        session.requestRoute(s, callback, null, session.getId());
    }

    public static boolean getCameraLocked(NaviSession session) {
        return session.isCameraLocked;
    }

    public static void dispatchNaviModule(NaviSession session, int module) {
        session.onNaviModuleChanged(module);
    }

    public static boolean setCameraLocked(NaviSession session, boolean locked) {
        session.isCameraLocked = locked;
        return locked;
    }

    public static CameraController getCameraController(NaviSession session) {
        return session.cameraController;
    }

    public static NaviHandler getUiHandler(NaviSession session) {
        return session.uiHandler;
    }

    public static boolean setOffRoute(NaviSession session, boolean offRoute) {
        session.isOffRoute = offRoute;
        return offRoute;
    }

    public static int getLastSegment(NaviSession session) {
        return session.lastSegment;
    }

    public static void callUpdateNaviModule(NaviSession session, int module) {
        session.applyPadding(module);
    }

    public static int setLastSegment(NaviSession session, int lastSegment) {
        session.lastSegment = lastSegment;
        return lastSegment;
    }

    public static String getPendingPageJson(NaviSession session) {
        return session.pendingPageJson;
    }

    public static int getCameraRefreshSeconds(NaviSession session) {
        return session.cameraRefreshSeconds;
    }

    public static boolean isMiddleAdded(NaviSession session) {
        return session.middleAdded;
    }

    public static long setLastLocationTime(NaviSession session, long lastLocationTime) {
        session.lastLocationTime.set(lastLocationTime);
        return lastLocationTime;
    }

    public static boolean setMiddleAdded(NaviSession session, boolean middleAdded) {
        session.middleAdded = middleAdded;
        return middleAdded;
    }

    public static boolean isCountDownPending(NaviSession session) {
        return session.countDownPending;
    }

    public static CustomViewProvider getCustomViewProvider(NaviSession session) {
        return session.customViewProvider;
    }

    public static boolean setCountDownPending(NaviSession session, boolean countDownPending) {
        session.countDownPending = countDownPending;
        return countDownPending;
    }

    public static void notifyRouteUploaded(NaviSession session, boolean success, String response, JSONObject routeJson) {
        session.reportNaviPathUpload(success, response, routeJson);
    }

    private void setViewModeNormal() {
        cameraHolder.setViewMode(0);
    }

    public static boolean isCountDownActive(NaviSession session) {
        return session.countDownActive;
    }

    public static View getMiddleView(NaviSession session) {
        return session.middleView;
    }

    public static boolean setCountDownActive(NaviSession session, boolean countDownActive) {
        session.countDownActive = countDownActive;
        return countDownActive;
    }

    public static View setMiddleView(NaviSession session, View middleView) {
        session.middleView = middleView;
        return middleView;
    }

    /**
     * initNaviView posts this 100 ms late when setViewBounds has locked the camera.
     */
    private void setViewModeNavi() {
        cameraHolder.setViewMode(1);
    }

    public static int setCurrentStep(NaviSession session, int step) {
        session.currentStep = step;
        return step;
    }

    public static RelativeLayout.LayoutParams getMiddleViewParams(NaviSession session) {
        return session.middleViewParams;
    }

    public static int getElevatedCount(NaviSession session) {
        return session.elevatedCount;
    }

    public static boolean isPendingViewModeSwitch(NaviSession session) {
        return session.pendingViewModeSwitch;
    }

    public static int setElevatedCount(NaviSession session, int elevatedCount) {
        session.elevatedCount = elevatedCount;
        return elevatedCount;
    }

    public static boolean setPendingViewModeSwitch(NaviSession session, boolean pending) {
        session.pendingViewModeSwitch = pending;
        return pending;
    }

    // Plays the start-navigation prompt once per order
    private void playStartVoice() {
        // soundId stays empty when the stored JSON has none, and it is passed only in queue mode.
        String soundId = "";
        boolean useSoundId = CloudConfig.isAudioInQueueEnabled();
        String currentOrder = getId();
        // Only an order not yet in spokenOrders and with a stored prompt is handled. After one
        // prompt has played in the session, later orders are only marked.
        if (!spokenOrders.containsKey(currentOrder) && routeInfoMap.containsKey(currentOrder)) {
            if (!startVoicePlayed) {
                String voiceJson = routeInfoMap.get(currentOrder);
                // An empty stored prompt returns without marking the order, so a later call may
                // still play a prompt stored afterwards.
                if (TextUtils.isEmpty(voiceJson)) {
                    return;
                }
                startVoiceStarted = true;
                // Current speech is stopped before the start prompt is spoken.
                SpeechBridge.getInstance().stop();
                String soundText = "";
                try {
                    JSONObject object = new JSONObject(voiceJson);
                    soundText = object.optString("soundStr");
                    soundId = object.optString("soundId");
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }
                // The broadcast suffix is added only if the prompt is non-empty, broadcast mode is
                // 1, appendBroadcastSuffix is set, the start-voice setting is the string "true",
                // and the order type is not 3.
                if (!TextUtils.isEmpty(soundText) && RouteOrderCache.getInstance().getCurrentState() == 1 && appendBroadcastSuffix
                        && TextUtils.equals(getStartVoiceSetting(), "true") && 3 != orderType) {
                    // Both escaped prefixes are four characters long, so substring(4) is the text
                    // after the prefix. For example, the prefix plus ",turn left" becomes the
                    // prefix, a comma, the route path, then ",turn left".
                    if (soundText.startsWith("\u5f00\u59cb\u5bfc\u822a")) {
                        soundText = soundText.substring(0, soundText.indexOf("\u822a") + 1) + "," + RouteOrderCache.getInstance().getCurrentRoutePath() + soundText.substring(4);
                    } else if (soundText.startsWith("\u51c6\u5907\u51fa\u53d1")) {
                        soundText = soundText.substring(0, soundText.indexOf("\u53d1") + 1) + "," + RouteOrderCache.getInstance().getCurrentRoutePath() + soundText.substring(4);
                    } else {
                        soundText = soundText + RouteOrderCache.getInstance().getCurrentRoutePath();
                    }
                }
                startVoiceRequested = true;
                if (useSoundId) {
                    SpeechBridge.getInstance().speak(soundText, soundId);
                } else {
                    SpeechBridge.getInstance().speak(soundText);
                }
                startVoicePlayed = true;
            }
            // The order is marked even when nothing was spoken because startVoicePlayed was
            // already set.
            spokenOrders.put(currentOrder, "\u5f00\u59cb\u5bfc\u822a");
        }
    }

    public static int getCalcPhase(NaviSession session) {
        return session.calcPhase;
    }

    public static int getPendingViewMode(NaviSession session) {
        return session.pendingViewMode;
    }

    public static int setCalcPhase(NaviSession session, int calcPhase) {
        session.calcPhase = calcPhase;
        return calcPhase;
    }

    public static void callSwitchViewMode(NaviSession session, int mode) {
        session.onViewModeChange2(mode);
    }

    private void uploadRoute(String targetOrderId, int routeVersion, int pathType) {
        // The upload is dropped if the order or its state changed while waiting. For example, a
        // delay posted in state 35000 does nothing once the state is 45000.
        if (getId().equals(targetOrderId) && getOrderState() == routeVersion) {
            IAMapNaviService service = this.naviService;
            if (service != null) {
                JSONObject routeJson = buildRouteJson(service.getNaviPath(), pathType);
                if (routeJson != null) {
                    try {
                        EventTracker.track("open_sdk_route", "navipath", routeJson, new HttpClient.ResponseCallback() {
                            // Assigned in the initializer block, so the response handler still has
                            // the JSON it sent.
                            public JSONObject uploadedRoute;

                            {
                                uploadedRoute = routeJson;
                            }

                            @Override
                            public void onResponse(int statusCode, int errorCode, String response, String message) {
                                NaviSession session = NaviSession.this;
                                // success becomes false only for a 200 response whose code field
                                // is not 1. A non-200 response is logged as a failure and not
                                // passed to notifyRouteUploaded.
                                boolean success = true;
                                // Marked as uploaded, and the report count is advanced, whatever
                                // the status code.
                                NaviSession.setRouteUploaded(session, true);
                                NaviSession.nextReportCount(NaviSession.this);
                                if (statusCode != 200) {
                                    Map<String, String> extras = new ArrayMap<>();
                                    extras.put("action", "uploadRouteFail");
                                    extras.put("routePath", uploadedRoute.toString());
                                    Analytics.track("sdk", "sdk_calc_route_upload_fail", extras);
                                } else {
                                    try {
                                        if (!TextUtils.isEmpty(response) && new JSONObject(response).getInt("code") != 1) {
                                            success = false;
                                        }
                                    } catch (Exception e) {
                                        ErrorLogger.log(e);
                                    }
                                    NaviSession.notifyRouteUploaded(NaviSession.this, success, response, uploadedRoute);
                                }
                            }
                        });
                        // The start is logged after the request is queued; its answer may come
                        // later.
                        onUploadStarted();
                    } catch (Exception e) {
                        // Only exceptions thrown while starting the upload reach this point.
                        // Failures reported later arrive through onResponse.
                        uploadErrorLog(e);
                    }
                }
            }
        }
    }

    public static int getLastState(NaviSession session) {
        return session.lastState;
    }

    public static RelativeLayout getMapContainer(NaviSession session) {
        return session.mapContainer;
    }

    public static int setLastState(NaviSession session, int lastState) {
        session.lastState = lastState;
        return lastState;
    }

    public static View setOverlayView(NaviSession session, View overlayView) {
        session.overlayView = overlayView;
        return overlayView;
    }

    public static int getLastManeuverId(NaviSession session) {
        return session.lastManeuverId;
    }

    public static void callStopNavi(NaviSession session) {
        session.exitNavi();
    }

    public static int setLastManeuverId(NaviSession session, int lastManeuverId) {
        session.lastManeuverId = lastManeuverId;
        return lastManeuverId;
    }

    public static boolean isShowModeApplied(NaviSession session) {
        return session.showModeApplied;
    }

    public static IAMapNaviService getNaviService(NaviSession session) {
        return session.naviService;
    }

    public static boolean setShowModeApplied(NaviSession session, boolean applied) {
        session.showModeApplied = applied;
        return applied;
    }

    public static int getCurrentSpeed(NaviSession session) {
        return session.currentSpeed;
    }

    public static int getMapStyle(NaviSession session) {
        return session.mapStyle;
    }

    public static int setCurrentSpeed(NaviSession session, int currentSpeed) {
        session.currentSpeed = currentSpeed;
        return currentSpeed;
    }

    public static int setMapStyle(NaviSession session, int mapStyle) {
        session.mapStyle = mapStyle;
        return mapStyle;
    }

    public static boolean isFirstRoute(NaviSession session) {
        return session.firstRoute;
    }

    public static JsFunctionCallback getParamCallback(NaviSession session) {
        return session.paramCallback;
    }

    public static JsFunctionCallback getCrossCallback(NaviSession session) {
        return session.crossCallback;
    }

    public static JsFunctionCallback getShowModeCallback(NaviSession session) {
        return session.showModeCallback;
    }

    public static NaviHandler getHandler(NaviSession session) {
        return session.handler;
    }

    public static NaviHandler getNaviHandler(NaviSession session) {
        return session.handler;
    }

    public static int getReportCount(NaviSession session) {
        return session.reportCount;
    }

    /**
     * Pre-increment: returns the new count.
     */
    public static int nextReportCount(NaviSession session) {
        return ++session.reportCount;
    }

    public static HashMap<String, String> getRouteInfoMap(NaviSession session) {
        return session.routeInfoMap;
    }

    /**
     * Returns the TtsHelper that wraps naviListener and that initNavi registers on the service,
     * read from ttsNaviListener.
     */
    public static TtsHelper getTtsHelper(NaviSession session) {
        return session.ttsNaviListener;
    }

    public static void setRouteUploaded(NaviSession session, boolean uploaded) {
        session.routeUploaded = uploaded;
    }

    public static AtomicInteger getAlertDistance(NaviSession session) {
        return session.alertDistance;
    }

    public static AtomicLong getAlertPathId(NaviSession session) {
        return session.alertPathId;
    }

    // Guidance state the listeners keep between callbacks.
    public int cameraSpeedLimit;
    /**
     * Time in ms of the last over-limit camera; cleared to 0 when an interval check ends.
     */
    public long overSpeedTime;
    /**
     * overSpeedShown and normalSpeedShown record which plain camera style is drawn, so each style
     * is drawn once per change.
     */
    public boolean overSpeedShown;
    public boolean normalSpeedShown;
    /**
     * overSpeedSectionShown and normalSectionShown do the same for the interval styles, and
     * refreshIntervalState clears both to force a redraw.
     */
    public boolean overSpeedSectionShown;
    public boolean normalSectionShown;
    /**
     * Set to 0 by plain camera and interval reset events and to 1 while an interval style is
     * shown.
     */
    public int cameraEventState;
    /**
     * True from an active type 8 section until state 3. While true, updateCameraInfo does nothing.
     */
    public boolean intervalCameraActive;
    /**
     * The latest path distance and time from onNaviInfoUpdate. setOrderStatusCallback uses
     * cachedRemainingDistance and estimatedTime instead.
     */
    public int remainingDistance;
    public int remainingTime;
    /**
     * Set once the route path has been spoken into a prompt, so it is added at most once per
     * session.
     */
    public boolean routeTipPlayed;
    public boolean ttsInitialized;
    /**
     * Set when the network is lost; while set, a returning network triggers recalculateRoute.
     */
    public boolean networkCountdown;
    public boolean calcRouteSuccess;
    /**
     * Cleared by driverRouteCallback.onError for code 1001.
     */
    public boolean routeValid;
    /** The interval speed check ahead (camera type 8): its average speed, the reasonable speed and the way left. */
    public int intervalCameraType;
    public int intervalAverageSpeed;
    public int reasonableSpeed;
    public int intervalRemainDistance;
    public int nextIntervalRemainDistance;

    public static int getIntervalCameraType(NaviSession session) {
        return session.intervalCameraType;
    }

    public static void setIntervalCameraType(NaviSession session, int value) {
        session.intervalCameraType = value;
    }

    public static int getIntervalAverageSpeed(NaviSession session) {
        return session.intervalAverageSpeed;
    }

    public static void setIntervalAverageSpeed(NaviSession session, int value) {
        session.intervalAverageSpeed = value;
    }

    public static int getReasonableSpeed(NaviSession session) {
        return session.reasonableSpeed;
    }

    public static void setReasonableSpeed(NaviSession session, int value) {
        session.reasonableSpeed = value;
    }

    public static int getIntervalRemainDistance(NaviSession session) {
        return session.intervalRemainDistance;
    }

    public static void setIntervalRemainDistance(NaviSession session, int value) {
        session.intervalRemainDistance = value;
    }

    public static int getNextIntervalRemainDistance(NaviSession session) {
        return session.nextIntervalRemainDistance;
    }

    public static void setNextIntervalRemainDistance(NaviSession session, int value) {
        session.nextIntervalRemainDistance = value;
    }

    public static int getCameraSpeedLimit(NaviSession session) {
        return session.cameraSpeedLimit;
    }

    public static void setCameraSpeedLimit(NaviSession session, int value) {
        session.cameraSpeedLimit = value;
    }

    public static void setOverSpeedTime(NaviSession session, long value) {
        session.overSpeedTime = value;
    }

    public static boolean isOverSpeedShown(NaviSession session) {
        return session.overSpeedShown;
    }

    public static void setOverSpeedShown(NaviSession session, boolean value) {
        session.overSpeedShown = value;
    }

    public static boolean isNormalSpeedShown(NaviSession session) {
        return session.normalSpeedShown;
    }

    public static void setNormalSpeedShown(NaviSession session, boolean value) {
        session.normalSpeedShown = value;
    }

    public static boolean isOverSpeedSectionShown(NaviSession session) {
        return session.overSpeedSectionShown;
    }

    public static void setOverSpeedSectionShown(NaviSession session, boolean value) {
        session.overSpeedSectionShown = value;
    }

    public static boolean isNormalSectionShown(NaviSession session) {
        return session.normalSectionShown;
    }

    public static void setNormalSectionShown(NaviSession session, boolean value) {
        session.normalSectionShown = value;
    }

    public static void setCameraEventState(NaviSession session, int value) {
        session.cameraEventState = value;
    }

    public static boolean isIntervalCameraActive(NaviSession session) {
        return session.intervalCameraActive;
    }

    public static void setIntervalCameraActive(NaviSession session, boolean value) {
        session.intervalCameraActive = value;
    }

    public static int getRemainingDistance(NaviSession session) {
        return session.remainingDistance;
    }

    public static void setRemainingDistance(NaviSession session, int value) {
        session.remainingDistance = value;
    }

    public static int getRemainingTime(NaviSession session) {
        return session.remainingTime;
    }

    public static void setRemainingTime(NaviSession session, int value) {
        session.remainingTime = value;
    }

    public static boolean isRouteTipPlayed(NaviSession session) {
        return session.routeTipPlayed;
    }

    public static void setRouteTipPlayed(NaviSession session, boolean value) {
        session.routeTipPlayed = value;
    }

    public static boolean isTtsInitialized(NaviSession session) {
        return session.ttsInitialized;
    }

    public static void setTtsInitialized(NaviSession session, boolean value) {
        session.ttsInitialized = value;
    }

    public static boolean hasNetworkCountdown(NaviSession session) {
        return session.networkCountdown;
    }

    public static void setNetworkCountdown(NaviSession session, boolean value) {
        session.networkCountdown = value;
    }

    public static void setCalcRouteSuccess(NaviSession session, boolean value) {
        session.calcRouteSuccess = value;
    }

    public static void setRouteValid(NaviSession session, boolean value) {
        session.routeValid = value;
    }
    public List<WayPointInfo> wayPoints2;
    /**
     * The context returned by getAjxContext and used to load icon bitmaps; initNavi sets it.
     */
    public IAjxContext ajxContext2;

    // ==================== Views and controls ====================

    /** Route overlay manager for the driver's navigation (scale, markers, route lines) */
    public DriverRouteManager driverManager;
    public JsFunctionCallback eventCallback;
    /**
     * Receives the parallel and elevated road flags from parallelRoadListener while the session
     * lives.
     */
    public JsFunctionCallback parallelRoadCallback;
    /**
     * Cleared by removeCalculateNaviRouteListener.
     */
    public JsFunctionCallback calculateCallback;
    /**
     * The listener registered on the navi service. initNavi first removes the listener of an
     * earlier session registered for the same order, and destroy unregisters this one.
     */
    public TtsHelper ttsNaviListener;
    // ==================== Start/end coordinates ====================
    /** Navigation start point */
    public LatLng startPoint = null;
    /** Navigation end point */
    public LatLng endPoint = null;
    /**
     * The last order JSON seen by drawPath or setOrderVia. Receiving the same JSON again sets
     * calculateReason to a way point or modification reason.
     */
    public String lastOrderJson = null;
    public int speedThreshold = 0;
    public boolean overLimitAlerted = false;
    public boolean paused = false;
    /**
     * Reset by setOrderState. startNavi() asks for a route calculation only while it is false.
     */
    public boolean destroyed2 = false;
    /**
     * Loaded from CloudConfig.getHighYawTipsDistance in initNavi.
     */
    public AtomicInteger parallelStatus = new AtomicInteger(0);
    public int nearbySteps = 0;
    public int dayNightMode = 0;
    public boolean isNaviStarted2 = false;
    /**
     * Compared in updateSpeed: when set and more than 1500 ms old, the speed badge style is reset
     * and the value cleared.
     */
    public long lastLocationTime2 = 0L;
    public boolean routeRequested = false;
    public boolean declared = false;
    public boolean arrived2 = false;
    /** Provides the custom navigation views and texts */
    public JsBridge jsBridge = new JsBridge(this);
    /** Receives the navigation view and its camera settings */
    public final NightModeSelectorPanel mapRenderer = new NightModeSelectorPanel(nativeContext);

    public static IAjxContext getAjxContext(NaviSession session) {
        return session.ajxContext2;
    }

    public static JsFunctionCallback getParallelRoadCallback(NaviSession session) {
        return session.parallelRoadCallback;
    }

    public static boolean isRouteRequested(NaviSession session) {
        return session.routeRequested;
    }

    public static JsFunctionCallback getDismissCallback(NaviSession session) {
        return session.dismissCallback;
    }

    public static boolean setRouteRequested(NaviSession session, boolean value) {
        session.routeRequested = value;
        return value;
    }

    public static boolean setDelayedUploadAllowed(NaviSession session, boolean value) {
        session.delayedUploadAllowed = value;
        return value;
    }

    public static boolean isPlaySoundEnabled(NaviSession session) {
        return session.playSoundEnabled;
    }

    /**
     * Post-increment: a factor of 1 returns 1 and leaves 2.
     */
    public static int incrementUploadDelayFactor(NaviSession session) {
        return session.uploadDelayFactor++;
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

    public static DriverRouteManager getDriverManager(NaviSession session) {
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

    /**
     * Stored in the agree_navi_declare_info preferences, which hasAgreedDeclare reads back.
     */
    public static void saveNaviDeclare(boolean agreed) {
        new PrefsStore("agree_navi_declare_info").putBoolean("agree_navi_declare", agreed);
    }

    public static boolean isDeclared(NaviSession session) {
        return session.declared;
    }

    public static boolean checkOrderActive(NaviSession session) {
        return session.hasActiveNaviOrder();
    }

    public static boolean setDeclared(NaviSession session, boolean value) {
        session.declared = value;
        return value;
    }

    public JsFunctionCallback routeInfoCallback;

    public static JsFunctionCallback getRouteInfoCallback(NaviSession session) {
        return session.routeInfoCallback;
    }

    /** The calculate-route listener (subscribe): true or false after each route calculation. */
    public static JsFunctionCallback getCalcRouteCallback(NaviSession session) {
        return session.naviInfoCallback;
    }

    /** The navigation status callback (setNaviStatusChangeCallback): route notices and driving events. */
    public static JsFunctionCallback getNaviEventCallback(NaviSession session) {
        return session.cameraCallback;
    }

    /** The via point callback (setViaEtaCallback): a via point that the car has come near. */
    public static JsFunctionCallback getPointAlertCallback(NaviSession session) {
        return session.endCallback;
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
        return session.orderInfoMap.get(session.getId());
    }

    public static String setCalculateReason(NaviSession session, String reason) {
        session.calculateReason = reason;
        return reason;
    }

    public static boolean getUploadNotCommonYawRoute(NaviSession session) {
        return session.uploadNotCommonYawRoute;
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

    /**
     * Post-increment: returns the count before adding one.
     */
    public static int incrementNaviStartCount(NaviSession session) {
        return session.naviStartCount++;
    }

    public static AtomicLong getLastLocationTime(NaviSession session) {
        return session.lastLocationTime;
    }

    public static float getCachedRemainingDistance(NaviSession session) {
        return session.cachedRemainingDistance;
    }

    public static AtomicLong getCurrentPathId(NaviSession session) {
        return session.currentPathId;
    }

    public static float setCachedRemainingDistance(NaviSession session, float cachedRemainingDistance) {
        session.cachedRemainingDistance = cachedRemainingDistance;
        return cachedRemainingDistance;
    }

    public static AtomicInteger getParallelStatus(NaviSession session) {
        return session.parallelStatus;
    }

    /**
     * The arguments are used only when no session exists yet; an existing session is returned
     * unchanged, whatever order id is passed. When two callers race, each may build a session,
     * compareAndSet keeps one, and both return the session that won.
     */
    public static NaviSession getInstance(IAjxContext ajxContext, AMap aMap, NaviViewWrapper cameraHolder, RelativeLayout mapContainer, String orderId) {
        AtomicReference<NaviSession> ref = NaviSession.instanceRef;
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

    /**
     * Defaults to false, so the declaration page shows until the user agrees once.
     */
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
        return session.buildRoutePointsJson();
    }

    public static int getIntervalState(NaviSession session) {
        return session.intervalState;
    }

    /**
     * Shows the interval (section) speed check again in this camera state, as the navigation
     * engine reports it (updateIntervalCameraInfo), so the colours a page has just set show at once.
     */
    public void refreshIntervalState(int state) {
        // Clearing both shown flags forces a state 2 redraw of whichever style applies. The null
        // cameras keep the cached speeds.
        setOverSpeedSectionShown(this, false);
        setNormalSectionShown(this, false);
        // naviListener is null after destroy, and the flags alone are then reset.
        if (naviListener != null) {
            naviListener.updateIntervalCameraInfo(null, null, state);
        }
    }

    @Override
    public void removeCalculateNaviRouteListener() {
        calculateCallback = null;
    }

    public SCTXNaviViewOptions getNaviViewOptions() {
        return this.cameraController.getNaviViewOptions();
    }

    /**
     * Logs the full stack trace with the order and state under upload_navipath.
     */
    public final void uploadErrorLog(Exception exc) {
        Map map = new ArrayMap();
        map.put("action", "uploadRouteByLog");
        map.put("orderId", getId());
        map.put("orderState", "" + this.getOrderState());
        map.put("msg", "error:" + Log.getStackTraceString(exc));
        Analytics.logEvent("sdk", "upload_navipath", map);
    }

    @Override
    public void setNaviCustomView(String config) {
        JsBridge jsBridge = this.jsBridge;
        if (jsBridge != null) {
            jsBridge.setNaviCustomView(config);
        }
    }

    /**
     * Reloads the upload settings and clears the retry counter, the delay guard and the delay
     * factor. initNavi calls it once.
     */
    public final void resetRouteConfig() {
        pathRetryCount = 0;
        delayedUploadAllowed = true;
        uploadDelayFactor = 1;
        CloudConfig.RouteConfig2 config = CloudConfig.getUploadRouteConfig();
        // intervalState and uploadDelayMs are stored in milliseconds because the config gives
        // seconds. For example, an interval of 3 becomes 3000.
        intervalState = config.fallbackDelayTime * 1000;
        // pathRetryLimit and retryEnabled hold the retry count and the retry switch that
        // handlePath reads.
        pathRetryLimit = config.yawThreshold;
        uploadDelayMs = config.uploadFailingRouteDelayTime * 1000;
        retryEnabled = config.unFirstUpload;
        uploadNotCommonYawRoute = config.uploadNotCommonYawRoute;
    }

    // Up to the configured retry count the path is sent again; after that one delayed upload is scheduled.
    public final void handlePath(AMapNaviPath curPath, int routeType) {
        // Types 0 and 12 are uploaded at once with caching on, so the parameters are put in
        // RouteOrderCache first.
        if (routeType == 0 || routeType == 12) {
            applyRoutePath(curPath, routeType, true);
            return;
        }
        // retryEnabled is loaded from config.unFirstUpload. When it is false, every path other
        // than types 0 and 12 is dropped without being counted or sent.
        if (this.retryEnabled) {
            int retries = this.pathRetryCount + 1;
            this.pathRetryCount = retries;
            // pathRetryLimit holds the configured retry count (see resetRouteConfig). With a count
            // of 3, the first three non-initial paths are sent and the fourth goes to the delayed
            // branch.
            if (retries > this.pathRetryLimit) {
                // delayedUploadAllowed guards against a second scheduled upload. It is reset to true
                // only by resetRouteConfig or by an order-state change in setOrderState.
                if (this.delayedUploadAllowed) {
                    // The order id and state are captured now, so uploadRoute can drop the upload
                    // if either has changed when it runs.
                    String id = this.getId();
                    int orderState = this.getOrderState();
                    this.delayedUploadAllowed = false;
                    // The deferred upload reads the service's current path when it runs, not
                    // curPath.
                    this.uiHandler.postDelayed(() -> {
                        uploadRoute(id, orderState, routeType);
                    }, this.uploadDelayFactor * this.uploadDelayMs);
                    return;
                }
                return;
            }
            // Within the limit the path is uploaded without caching.
            applyRoutePath(curPath, routeType, false);
        }
    }

    @Override
    public void setOrderState(int index) {
        int i = 0;
        // A repeated state returns before any reset, so counters survive duplicate notifications.
        if (this.lastOrderState == index) {
            return;
        }
        // A new state restarts the retry count and re-allows one deferred upload.
        this.pathRetryCount = 0;
        this.delayedUploadAllowed = true;
        this.uploadDelayFactor = 1;
        this.lastOrderState = index;
        this.destroyed2 = false;
        // States above 55000 clear the self-drawn wait route.
        if (this.lastOrderState > 55000) {
            this.clearWaitRoute();
        }
        // State 35000 and states from 65000 up drop the alert points.
        if (this.lastOrderState == 35000 || this.lastOrderState >= 65000) {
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
            jSONObject.put("orderState","" + lastOrderState);
            Analytics.log("sdk","sdkSetOrderState", jSONObject.toString());
        } catch (Exception e) {
            Logger2.logException(e);
        }
        // The superclass gets the new state before the per-state reports below.
        super.setOrderState(index);
        // States without a case only update the state and notify the observer.
        switch (index) {
            case 35000:
                reportPickup();
                break;

            case 45000:
                reportPickup();
                break;
            // 55000 clears the cached ETA and the per-order prompt markers, then reports waiting.
            case 55000:
                this.cachedRemainingDistance = 0;
                this.estimatedTime = 0;
                this.orderInfoMap.remove(this.getId());
                this.endIcons.remove(this.getId());
                reportWaiting();
                break;
            case 65000:
                this.arrived2 = true;
                reportStartService();
                break;
            // 75000 also cleans expired cached routes; 85000, 100000 and 105000 only complete the
            // order.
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
        // Observers are told after the state's own report has run.
        OrderStateObserver.onOrderStateChanged(orderId, index);
    }

    public final void initNavi(IAjxContext ajxContext, NaviViewWrapper cameraController, RelativeLayout mapContainer, boolean isNewInstance) {
        if (customViewEnabled) {
            // The cross area spans the full screen width by 6/11 of it. For example, a 1080 px
            // wide screen gives a 1080 x 589 rectangle.
            this.windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
            this.crossAttr.stAreaRect = new Rect(0, 0, this.displayMetrics.widthPixels, (this.displayMetrics.widthPixels * 6) / 11);
            this.crossAttr.stAreaColor = Color.argb(217, 95, 95, 95);
            this.crossAttr.fArrowBorderWidth = DimensionUtils.dipToPixel(nativeContext, 22.0f);
            this.crossAttr.stArrowBorderColor = Color.argb(0, 0, 50, 20);
            this.crossAttr.fArrowLineWidth = DimensionUtils.dipToPixel(nativeContext, 18.0f);
            this.crossAttr.stArrowLineColor = Color.argb(255, 255, 253, 65);
            this.crossAttr.dayMode = true;
        }
        // This session becomes the shared holder's map listener, and the view wrapper its guidance
        // listener.
        RouteCallbackHolder.getInstance().setMapListener(this);
        RouteCallbackHolder.getInstance().setGuidanceListener(cameraController);
        RouteCallbackHolder.getInstance().setOverlayOptions(this.routeOverlayOptions);
        cameraController.getNaviView().setDriveGuideNaviAnimation(CloudConfig.isDriveGuideAnimationShown());
        this.cameraHolder = cameraController;
        this.ajxContext2 = ajxContext;
        this.mapContainer = mapContainer;
        // A new camera controller: auto zoom off, level 12, sharing the route overlay options.
        this.cameraController = new CameraController();
        this.cameraController.setAutoZoom(false);
        this.cameraController.setZoomLevel(12);
        this.cameraController.setRouteOverlayOptions(this.routeOverlayOptions);
        // With isNewInstance true, the navi view listener, info window adapter and initial bounds
        // are not set here; bindDriverView sets the first two later.
        if (!isNewInstance) {
            this.cameraHolder.setListener(naviCallback);
        }
        this.containerParams = new RelativeLayout.LayoutParams(ScreenUtils2.dp2px(nativeContext, 60), ScreenUtils2.dp2px(nativeContext, 60));
        this.declared = false;
        // pre must parse as an int, defaulting to -1. A non-numeric value throws out of initNavi.
        int intValue = Integer.parseInt(this.addressHolder.getString("pre", "-1"));
        Integer.parseInt(this.addressHolder.getString("test", "-1"));
        // Outside the publish environment test mode is always on. pre picks the value, or when pre
        // is -1 the value is 1 and the app's test key is set.
        if (!"publish".equals(AppConfig.getEnvironment())) {
            if (intValue != -1) {
                SCTXTestConfig.setTestEnable(true, intValue);
            } else {
                SCTXTestConfig.setTestEnable(true, 1);
                SCTXTestConfig.setTestKey(AppConfig.getTestKey());
            }
        }
        SCTXConfig.setKeepAliveEnable(CloudConfig.isSctxLongLinkEnabled());
        this.driverManager = this.cameraHolder.createDriverRouteManager(nativeContext, this.routeOverlayOptions, isNewInstance);
        this.driverManager.setNoParkingEnable(noParkingEnable == 1);
        this.driverManager.setMultipleRouteNaviMode(multipleRouteNaviMode);
        this.driverManager.setRouteVisible(true);
        this.driverManager.setOnSelectRouteListener(this.selectRouteListener);
        // Navigation type 1 means route mode 1 with a single route; other types use mode 2 and not
        // single.
        this.driverManager.setRouteMode(navigationType == 1 ? 1 : 2);
        this.driverManager.setSingleRoute(navigationType == 1);
        this.driverManager.setUploadOriginLocation(uploadOriginLocation);
        this.driverManager.setTbtLogEnabled(CloudConfig.isTbtLogEnabled());
        int i = CloudConfig.getEtaMode();
        this.parallelStatus.set(CloudConfig.getHighYawTipsDistance());
        // ETA mode is used only when it is 1 and passengerWay is set; otherwise 0 is set.
        this.driverManager.setEtaMode(i != 1 || !passengerWay ? 0 : i);
        this.resetRouteConfig();
        this.driverManager.setNavigationType(navigationType);
        // With a mid position, updateOrder uses midPos as the end and endPos as the fallback;
        // otherwise setRoutePoints uses pickup and end.
        if (this.midPos != null) {
            this.updateOrder(orderProperty, this.pickUpPos, this.midPos, this.endPos);
        } else {
            this.setRoutePoints(orderProperty, this.pickUpPos, this.endPos);
        }
        // The interval is given in seconds. For example, 5 becomes 5000 ms, and 0 or below leaves
        // the manager's default.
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
                // The JS callback gets both flags only while the session lives; the type 13 event
                // depends on customViewEnabled instead.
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
                        RouteCallbackHolder.getInstance().dispatchEventCallbacks(object.toString());
                    } catch (JSONException e) {
                        Logger2.logException(e);
                    }
                }
                Map map = new ArrayMap<>();
                map.put("action", "notifyParallelRoad");
                map.put("orderId", NaviSession.this.getId());
                map.put("flag", "" + getmParallelRoadStatusFlag);
                map.put("hwflag", "" + getmElevatedRoadStatusFlag);
                Analytics.logEvent("sdk", "notify_parallel_road", map);
            }
        };
        this.naviService.addParallelRoadListener(this.parallelRoadListener);
        // A session already registered for this order has its TTS listener removed, so two
        // listeners do not both receive prompts. Any exception here is logged.
        try {
            NaviControl naviControl = OrderStateListenerManager.getInstance().getOrderStateListener(orderId);
            if (naviControl != null) {
                this.naviService.removeAMapNaviListener(((NaviSession) naviControl).ttsNaviListener);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        // naviListener is wrapped in a new TtsHelper, and that wrapper is what the service calls.
        this.ttsNaviListener = new TtsHelper(this.naviListener);
        this.naviService.addAMapNaviListener(this.ttsNaviListener);
        // The session is the order's state listener (teardown removes it) and the page's sctx
        // module hands the page's calls to it.
        OrderStateListenerManager.getInstance().addOrderStateListener(getId(), this);
        // Only a ModuleSCTX instance receives the session as its order-state listener.
        AbstractModule sctxModule = Ajx.getInstance().getModuleIns(ajxContext, "sctx");
        if (sctxModule instanceof ModuleSCTX) {
            ((ModuleSCTX) sctxModule).setOrderStateChangeListener(this);
        }
        // Replays the current state, which runs its report (for example reportPickup for 35000)
        // unless it equals lastOrderState, which starts at 0.
        this.setOrderState(this.orderState);
        if (!isNewInstance) {
            this.setViewBounds(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        // Network changes now reach networkListener until destroy removes it.
        NetworkReachability.addNetworkChangeListener(nativeContext, networkListener);
        // Parsed passenger way points go to the manager, and the overlay's own way point markers
        // are hidden.
        if (this.wayInfos != null && this.wayInfos.size() > 0) {
            this.driverManager.setWayPoints(this.wayInfos);
            this.routeOverlayOptions.setWayPointVisible(false);
        }
        // The car marker gets z-index 251. The start and end markers take successive values above
        // 201 from getRouteTypeCode.
        if (this.driverManager.getCarMarker() != null) {
            this.driverManager.getCarMarker().setClickable(false);
            this.driverManager.getCarMarker().setZIndex(this.getRouteTypeCode("car"));
        }
        if (this.driverManager.getStartMarker() != null) {
            this.driverManager.getStartMarker().setClickable(false);
            this.driverManager.getStartMarker().setZIndex(this.getRouteTypeCode("startEnd"));
            this.driverManager.getStartMarker().setAnchor((float) pickUpAnchorX, (float) pickUpAnchorY);
            // In passengerWay mode the start and end markers are hidden, since way point markers
            // show the stops.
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
        // A saved parking point draws a walk route from it to the saved pickup.
        if (this.parkingLatLng != null) {
            this.drawRouteWithIcon(this.parkingLatLng, this.savedPickUpPos, this.savedPickUpIcon);
        }
        // The controller's options are applied, and the view starts in mode 0.
        this.cameraHolder.applyOptions(this.cameraController);
        this.cameraHolder.setViewMode(0);
    }

    public final JSONObject buildRouteJson(AMapNaviPath curPath, int routeType) {
        // Type 0 is labelled common and every other type yaw, including 12.
        String calcRouteType = routeType == 0 ? "common" : "yaw";
        List coordList = curPath.getCoordList();
        // Paths with fewer than 5 coordinates are logged as errors and give null, which makes the
        // callers skip the upload.
        if (coordList != null && coordList.size() >= 5) {
            JSONObject jSONObject = new JSONObject();
            StringBuilder sb = new StringBuilder();
            Iterator it = coordList.iterator();
            while (it.hasNext()) {
                NaviLatLng naviLatLng = (NaviLatLng) it.next();
                // Each point is written as lon,lat with 7 decimals, and points are joined by ';'.
                // For example, two points give 116.1,39.9;116.2,39.8.
                double lng = new BigDecimal(naviLatLng.getLongitude()).setScale(7, 4).doubleValue();
                double lat = new BigDecimal(naviLatLng.getLatitude()).setScale(7, 4).doubleValue();
                if (sb.length() == 0) {
                    sb.append(lng).append(",").append(lat);
                } else {
                    sb.append(";").append(lng).append(",").append(lat);
                }
            }
            long currentTimeMillis = System.currentTimeMillis();
            try {
                jSONObject.put("orderId", getId());
                jSONObject.put("orderState", getOrderState());
                jSONObject.put("routePath", sb);
                jSONObject.put("navigationTime", currentTimeMillis);
                // navigationId is the current time in ms followed by the word android.
                jSONObject.put("navigationId", currentTimeMillis + "android");
                jSONObject.put("retry", 0);
                jSONObject.put("orderSource", source);
                jSONObject.put("orderType", orderType);
                jSONObject.put("calcRouteType", calcRouteType);
                jSONObject.put("type", routeType);
                jSONObject.put("allLength", curPath.getAllLength());
                jSONObject.put("allTime", curPath.getAllTime());
                jSONObject.put("routeUID", curPath.getPathid());
            } catch (JSONException e) {
                Logger2.logException(e);
            }
            return jSONObject;
        }
        Map errorLog = new ArrayMap();
        errorLog.put("action", "sdk_navipath_error");
        errorLog.put("orderId", getId());
        errorLog.put("orderState", "" + getOrderState());
        errorLog.put("source", calculateReason);
        errorLog.put("reason", coordList == null ? "coordList==null" : "coordList.size=" + coordList.size());
        errorLog.put("orderSource", source);
        errorLog.put("calcRouteType", calcRouteType);
        Analytics.logEvent("sdk", "sdk_navipath_error", errorLog);
        return null;
    }

    public void setRoutePoints(OrderProperty orderProperty, LatLng start, LatLng end) {
        // A null start or end keeps the previous point.
        if (start != null) {
            this.startPoint = start;
        }
        if (end != null) {
            this.endPoint = end;
        }
        this.orderProperty = orderProperty;
        this.createOrder();
    }

    /** Navigation container view */
    public RelativeLayout naviContainer = null;

    /**
     * Passes the remaining way points to the callback and logs them.
     */
    @Override
    public void getNormalRemainingWayPoint(JsFunctionCallback paramCallback) {

        // buildRoutePointsJson returns null when the manager has no points; the callback then
        // receives null.
        JSONArray wayPoints = buildRoutePointsJson();

        if (paramCallback != null) {
            paramCallback.callback(wayPoints);
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "getNormalRemainingWayPoint");
            jsonObject.put("data", wayPoints);
            Analytics.track("sdk", "normal_way_point", jsonObject.toString());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void setGpsWeakCallback(JsFunctionCallback paramCallback) {
        this.paramCallback = paramCallback;
    }

    /**
     * Whether we are currently in built-in navigation mode.
     */
    public boolean isInNaviMode() {
        // naviState 1 is set at pickup and 3 at service start; 2 (waiting), 4 (complete) and 0
        // return false.
        return naviState == 1 || naviState == 3;
    }

    public void createOrder() {
        try {
            // A non-zero order type is applied to the existing order through applyOrderProperty,
            // and no order is created. Type 0 logs onOrderCreate and initialises a new order.
            if (orderProperty.getOrderType() != 0) {
                driverManager.applyOrderProperty(orderProperty);
                return;
            }
        } catch (AMapException e) {
            ErrorLogger.log(e);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", getId());
            jsonObject.put("action", "onOrderCreate");
            jsonObject.put("orderState", "" + orderProperty.getOrderType());
            Analytics.track("sdk", "sdkSetOrderState", jsonObject.toString());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        try {
            // The order uses the current start and end points, the extras and the way points.
            driverManager.initOrder(orderProperty, startPoint, endPoint, orderExtra, routeExtra, wayPoints);
        } catch (AMapException e) {
            ErrorLogger.log(e);
        }
    }

    public void updateOrder(OrderProperty orderProperty, LatLng startPos, LatLng endPos, LatLng fallbackEndPos) {
        if (startPos != null) {
            this.startPoint = startPos;
        }

        // A null endPos falls back to fallbackEndPos; with both null the end point is kept.
        if (endPos != null) {
            this.endPoint = endPos;
        } else if (fallbackEndPos != null) {
            this.endPoint = fallbackEndPos;
        }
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
    public void setAutoRoutePreview(int scaleLevel) {

        // Without a route manager there is nothing to scale.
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

        // A negative level hides the scale. For example, -1 hides it, while 14 shows it at level
        // 14.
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
    public void setViewBounds(final int left, int top, final int right, final int bottom) {

        // Traffic state is read before the bounds change.
        boolean trafficEnabled = map.isTrafficEnabled();

        // The bottom offset is kept only in order state 55000; every other state resets it to 0,
        // even though the bottom argument is still passed on below.
        if (getOrderState() == 55000) {
            this.boundsBottom = bottom;
        } else {
            this.boundsBottom = 0;
        }

        // Before any order report (naviState 0) the camera fits pickup and end, or for service
        // type 3 centres on the start point at zoom 16.
        if (naviState == 0) {
            if (serviceType != 3) {
                RouteMapUtils.zoomToBounds(map, pickUpPos, endPos, left, top, right, bottom);
            } else {
                CameraUpdate cameraUpdate = CameraUpdateFactory
                        .newLatLngZoom(startPoint, 16F);
                map.moveCamera(cameraUpdate);
            }

        } else {
            if (driverManager == null) {
                return;
            }

            // The manager takes the sides in the order left, right, top, bottom.
            driverManager.setBounds(left, right, top, bottom);
            driverManager.redraw();

            isCameraLocked = true;
            // When traffic was off, it is set off again after the redraw.
            if (!trafficEnabled) {
                map.setTrafficEnabled(trafficEnabled);
            }

        }
    }

    /**
     * Quit order navigation and clean up state.
     */
    public final void exitNavi() {

        // Cancels any pending recalculation first.
        uiHandler.removeMessages(1);

        endIcons.remove(getId());
        naviQuietMode = false;

        // Map mode 2 is logged as an exit by hand, and only then is the navi service stopped and
        // speech reset.
        int naviType = NaviCallbackManager.getInstance().getMapMode();

        Logger2.logDebug("NaviSession", "" + this + " navi onExitPage:");

        try {
            JSONObject params = new JSONObject();
            params.put("action", "exitNavi");
            params.put("orderId", getId());
            params.put("byHand", naviType == 2);
            Analytics.track("sdk", "sdk_exit_navi", params.toString());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        if (naviType == 2) {
            SCTXServiceManager.getService(IAMapNaviService.class).stopNavi();
            SpeechBridge.getInstance().init();
        }
    }

    @Override
    public void setDriverNaviInfoCallback(JsFunctionCallback callback) {
        this.arriveCallback = callback;
    }

    @Override
    public void setOrderStatusCallback(JsFunctionCallback callback) {
        this.routeCallback = callback;

        if (callback == null) {
            return;
        }

        // Cached values are sent at once only when both are positive. For example, 0 m remaining
        // only logs.
        if (cachedRemainingDistance > 0 && estimatedTime > 0) {
            // There is already data and callback ready.
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("orderId", getId());
                jsonObject.put("remainingDistance", cachedRemainingDistance);
                jsonObject.put("estimatedTime", estimatedTime);

                // Guide info is added only while the view is in mode 0 (hasActiveNaviOrder).
                if (naviInfo != null && hasActiveNaviOrder()) {
                    sendNaviInfo(naviInfo, jsonObject);
                }

                routeCallback.callback(jsonObject.toString());
                jsonObject.put("callBack", routeCallback);
                Analytics.track("sdk", "eta_message", jsonObject.toString());

            } catch (Exception e) {
                ErrorLogger.log(e);

            }
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", getId());
                jsonObject.put("remainingDistance", cachedRemainingDistance);
                jsonObject.put("estimatedTime", estimatedTime);
                Analytics.track("sdk", "eta_message", jsonObject.toString());
            } catch (Exception e) {
                ErrorLogger.log(e);

            }
        }
    }

    @Override
    public void setMultipleRouteNaviMode(final boolean isMultipleRouteNaviMode) {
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

            Analytics.track("sdk", "sdk_muti_route", jsonObject.toString());

        } catch (Exception e) {
            ErrorLogger.log(e);

        }
    }

    @Override
    public void resetNaviCustomView(String config) {
        if (jsBridge != null) {
            jsBridge.resetNaviCustomView(config);
        }
    }

    public void setNaviTip(String tip) {
        if (jsBridge != null) {
            jsBridge.applyTip(nativeContext, tip);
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
        // On success, msg and ext are logged as empty strings; ext is read only on failure.
        Map<String, String> params = new ArrayMap<>();
        params.put("action", success ? "Success" : "Fail");
        params.put("msg", success ? "" : msg);
        params.put("ext", success ? "" : ext.toString());
        params.put("orderId", getId());
        params.put("orderState", "" + getOrderState());
        params.put("navigationId", System.currentTimeMillis() + "android");
        Analytics.track("sdk", "upload_navipath", params);
    }

    /**
     * Upload the navigation path, caching the request parameters first when asked to.
     */
    public final void requestNaviPath(JSONObject params, boolean fromCache) {
        // With fromCache the parameters are saved under the key id##state before the upload. For
        // example, order 123 in state 35000 uses 123##35000.
        if (fromCache) {
            RouteOrderCache.getInstance().putRoute(getId() + "##" + getOrderState(), params.toString());
        }

        // NaviPathCallback receives the same parameters and the cache flag for the response.
        EventTracker.track("open_sdk_route", "navipath", params, new NaviPathCallback(this, params, fromCache));
    }

    @Override
    public void removeParallelRoadCallback() {
        this.dismissCallback = null;
    }

    @Override
    public void setRoadVisible(boolean visible) {
        // The visibility flag is stored as playSoundEnabled, which onGetNavigationText and the log
        // records read.
        playSoundEnabled = visible;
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
        // False when no view wrapper exists.
        return cameraHolder != null && cameraHolder.getCurrentViewMode() == 0;
    }

    /**
     * Whether the order type is 303.
     */
    public final boolean isRouteFailed() {
        // Order type 303 suppresses the guide info in the answers.
        return orderType == 303;
    }

    public final void initNaviView(int type) {

        // Type 0 attaches the custom bottom and navi views to H5Host slots 0 and 1 and clears slot
        // 3.
        if (type == 0) {
            Activity topActivity = AMapAppGlobal.getTopActivity();
            if (topActivity instanceof H5Host) {
                if (jsBridge != null) {
                    ((H5Host) topActivity).attachView(0, jsBridge.getCustomNaviBottomView());
                    ((H5Host) topActivity).attachView(1, jsBridge.getCustomNaviView());
                }
                ((H5Host) topActivity).clearSlot(3);
            }
        }

        // The road name is hidden before the navi view options are set.
        cameraHolder.hideRoadName();

        // navigation type 1 decides the view mode: it means mode 1 with automatic camera off, any other
        // type means mode 0 with automatic camera on.
        int viewMode;// 0 indicates map mode, 1 indicates car mode
        if (navigationType == 1) {
            cameraController.setAutoCamera(false);
            viewMode = 1;
        } else {
            cameraController.setAutoCamera(true);
            viewMode = 0;
        }

        // The camera is locked and the overview button hidden for every navigation type.
        cameraController.setCameraLocked(true);
        cameraController.setOverviewVisible(false);

        // Only setting "3" turns on quiet mode
        if ("1".equals(RouteOrderCache.getInstance().getMapStore().getString("playsound", ""))) {
            naviQuietMode = false;

        } else if ("2".equals(RouteOrderCache.getInstance().getMapStore().getString("playsound", ""))) {
            naviQuietMode = false;

        } else if ("3".equals(RouteOrderCache.getInstance().getMapStore().getString("playsound", ""))) {
            naviQuietMode = true;
            SpeechBridge.getInstance().init();
        } else {
            naviQuietMode = false;
        }

        // caption 2 selects caption mode 1; any other value selects mode 0.
        if ("1".equals(RouteOrderCache.getInstance().getMapStore().getString("caption", ""))) {
            cameraController.setCaptionMode(0);

        } else if ("2".equals(RouteOrderCache.getInstance().getMapStore().getString("caption", ""))) {
            cameraController.setCaptionMode(1);
        } else {
            cameraController.setCaptionMode(0);
        }

        // viewMode 1, 2 and 3 pick view mode indexes 11, 12 and 13; any other value picks 11.
        if ("1".equals(RouteOrderCache.getInstance().getMapStore().getString("viewMode", ""))) {
            cameraController.setViewModeIndex(11);
        } else if ("2".equals(RouteOrderCache.getInstance().getMapStore().getString("viewMode", ""))) {
            cameraController.setViewModeIndex(12);
        } else if ("3".equals(RouteOrderCache.getInstance().getMapStore().getString("viewMode", ""))) {
            cameraController.setViewModeIndex(13);
        } else {
            cameraController.setViewModeIndex(11);
        }

        // autochange 1 turns automatic change on; any other value turns it off.
        if ("1".equals(RouteOrderCache.getInstance().getMapStore().getString("autochange", ""))) {
            cameraController.setAutoChange(true);
        } else {
            cameraController.setAutoChange(false);
        }

        naviContainer = (RelativeLayout) cameraHolder.getView().findViewById(R.id.navi_sdk_navi_container);

        RelativeLayout naviMiddle = (RelativeLayout) cameraHolder.getView().findViewById(R.id.navi_sdk_lbs_navi_middle_layout);
        middleContainer = naviMiddle;

        // The 60 dp container sits 25 px from the left and 24 px below the middle layout.
        containerParams.setMargins(25, 24, 0, 0);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        containerParams.addRule(RelativeLayout.BELOW, R.id.navi_sdk_lbs_navi_middle_layout);


        // Overlay margins in standard units: 150 top and bottom, with 400 on each side for type 1,
        // or 350 left and 200 right otherwise.
        if (navigationType == 1) {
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


        // With the camera locked by setViewBounds, the switch to navi view mode waits 100 ms.
        if (isCameraLocked) {
            uiHandler.postDelayed(this::setViewModeNavi, 100);
        } else {
            cameraHolder.setViewMode(1);
        }

        // The settings panel gets the view wrapper and the controller, so its choices apply to
        // this navigation.
        mapRenderer.setMapController(cameraHolder);
        mapRenderer.setViewModeState(cameraController);

        Map<String, String> params = new ArrayMap<>();
        params.put("action", "showDefaultNavi");
        params.put("type", viewMode + "");
        Analytics.track("sdk", "new_navi_view", params);
    }

    /**
     * Whether the current order state has not been recorded yet.
     */
    public final boolean isNaviTypeNew() {
        // No list yet means every state is new.
        if (cancelledStates == null) {
            return true;
        }

        return !cancelledStates.contains(getOrderState());
    }

    /**
     * Record the current order state once.
     */
    public final void addNaviType() {
        // The list is created on the first record, and duplicates are skipped.
        if (cancelledStates == null) {
            cancelledStates = new ArrayList<>();
        }
        if (!cancelledStates.contains(getOrderState())) {
            cancelledStates.add(getOrderState());
        }
    }

    /**
     * Calculate route and display the walking route.
     */
    public final void calculateWalkRoute(@NonNull LatLng startPoint, @NonNull LatLng endPoint, @Nullable BitmapDescriptor endMarker) {
        // cameraRefreshSeconds (3) is passed after the single-route strategy.
        NaviMapUtils.calculateIndependentRoute(startPoint, endPoint, null, TravelStrategy.SINGLE.getValue(), cameraRefreshSeconds, new AMapNaviIndependentRouteListener() {
            @Override
            public void onIndependentCalculateSuccess(AMapNaviPathGroup naviPathGroup) {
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
                // The walk line uses the walk texture, z-index 0 and width 30.
                Polyline line = NaviMapUtils.addRouteLine(map, aMapLatLngList, texture, 0, 30);

                // endpoint icon
                Marker endPointMarker = NaviMapUtils.addAnchorMarker(map, 0.5f, 1.0f, endPoint, endMarker);

                // Added overlays are tracked in NaviMapUtils.overlays so clearOverlays can remove
                // them.
                if (endPointMarker != null) {
                    NaviMapUtils.overlays.add(endPointMarker);
                }
                if (line != null) {
                    NaviMapUtils.overlays.add(line);
                }
            }

            @Override
            public void onIndependentCalculateFail(AMapCalcRouteResult aMapCalcRouteResult) {
                // A failed calculation clears earlier walk overlays.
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

    /**
     * True only with a navi service and state 35000, 45000 or 65000.
     */
    public final boolean isSpecialNaviType() {
        if (naviService == null) {
            return false;
        }
        return getOrderState() == 35000 || getOrderState() == 45000 || getOrderState() == 65000;

    }

    /**
     * Only logs the mode and navigation type; nothing on the view changes.
     */
    public final void onViewModeChange2(int viewMode) {
        Map<String, String> params = new ArrayMap<>();
        params.put("action", "onViewModeChange");
        params.put("orderId", getId());
        params.put("currentMode", viewMode + "");
        params.put("naviType", navigationType == 1 ? "1" : "0");
        Analytics.track("sdk", "sdk_callback", params);
    }

    public void onBroadcastModeChanged(int mode) {

        // Only broadcast mode 3 is quiet and reinitialises speech.
        if (mode != 3) {
            naviQuietMode = false;
        } else {
            naviQuietMode = true;
            SpeechBridge.getInstance().init();
        }

        Map<String, String> params = new ArrayMap<>();
        params.put("action", "onBroadcastModeChanged");
        params.put("mode", "" + mode);
        params.put("isNaviQuietMode", "" + naviQuietMode);
        params.put("isInNavi", "" + isNaviRunning());
        params.put("isPlaySound", "" + playSoundEnabled);
        Analytics.track("sdk", "sdk_playTTS", params);
    }

    /**
     * Clears the order's end icon marker and quiet mode and sets navi mode to none.
     */
    public void resetSessionState() {
        endIcons.remove(getId());
        naviQuietMode = false;
        NaviCallbackManager.getInstance().updateNaviMode("none");
    }

    public void refreshNaviView() {

        // Posted to uiHandler, so playStartVoice runs later on that handler's looper.
        uiHandler.post(NaviSession.this::playStartVoice);
    }
    /**
     * Way points from onOrderDataParsed, or null when no items were parsed.
     */
    public List<WayPointInfo> wayInfos;
    /**
     * Way point markers drawn by addWayPointMarker; each parse removes the old set.
     */
    public List<Marker> wpManager;
    public String currentOrderId;
    /**
     * Route request JSON stored by requestRoute; applyPadding reads its padding object.
     */
    public String paddingJson;
    public int stateCode;
    public DriverRouteManager routeManager;
    public JsFunctionCallback initCallback;
    public LinearLayout waitInfoWindowView;
    public View floatingView;
    public LatLng lastPosition = null;
    public Map<LatLng, String> wayCallBacks = new ArrayMap<>();
    public AtomicLong atomicLong = new AtomicLong(0L);
    public int status = 0;
    public SessionListener sessionListener = new SessionListener(this);
    public int requestCode = 201;
    public View infoView = null;

    @Override
    public void onOrderDataParsed(JSONObject jsonObject) {
        // Restarts the start and end z-indexes at 201.
        resetStatusCode();
        try {
            JSONArray orderPoints = jsonObject.optJSONArray("passengersWay");
            // Without a passengersWay array, items and markers stay as they were.
            if (orderPoints == null || orderPoints.length() <= 0) {
                return;
            }
            items = new ArrayList<>();
            JSONObject pointInfo;
            OverlayItem wayPoint;

            for (int i = 0; i < orderPoints.length(); i++) {
                pointInfo = orderPoints.optJSONObject(i);
                if (pointInfo == null) {
                    continue;
                }
                wayPoint = new OverlayItem();
                pointInfo.optString("orderId");
                wayPoint.sctxOrderId = pointInfo.optString("sctxOrderId");
                pointInfo.optInt("orderState");
                wayPoint.pointType = pointInfo.optInt("pointType");
                wayPoint.priority = pointInfo.optInt("priority");

                JSONObject startPos = pointInfo.optJSONObject("pickUpPos");
                // optDouble returns NaN for a missing value, and NaN > 0 is false, so a missing
                // coordinate leaves the point unset.
                double pickupLong = startPos.optDouble("lon");
                double pickUpLat = startPos.optDouble("lat");

                // Only positive coordinates are accepted.
                if (pickupLong > 0 && pickUpLat > 0) {
                    wayPoint.pickUpLatLng = new LatLng(pickUpLat, pickupLong);
                    wayPoint.pickUpIcon = startPos.optString("icon");
                    wayPoint.pickUpAnchorX = startPos.optDouble("anchorX", -1);
                    wayPoint.pickUpAnchorY = startPos.optDouble("anchorY", -1);
                    // Textures are read only when there is no plain icon.
                    if (TextUtils.isEmpty(wayPoint.pickUpIcon) && startPos.has("textures")) {
                        JSONObject iconPos = startPos.optJSONObject("textures");
                        if (iconPos != null) {
                            wayPoint.pickUpTextures = iconPos;
                            wayPoint.pickUpTextureIcon = iconPos.optString("icon");
                            wayPoint.pickUpTextureAnchorX = iconPos.optDouble("anchorX", -1);
                            wayPoint.pickUpTextureAnchorY = iconPos.optDouble("anchorY", -1);
                            wayPoint.pickUpText = iconPos.optString("text");
                        }
                    }
                }
                startPos = pointInfo.optJSONObject("endPos");
                pickupLong = startPos.optDouble("lon");
                pickUpLat = startPos.optDouble("lat");
                if (pickupLong > 0 && pickUpLat > 0) {
                    wayPoint.endLatLng = new LatLng(pickUpLat, pickupLong);
                    wayPoint.endIcon = startPos.optString("icon");
                    wayPoint.endAnchorX = startPos.optDouble("anchorX", -1);
                    wayPoint.endAnchorY = startPos.optDouble("anchorY", -1);
                    if (TextUtils.isEmpty(wayPoint.endIcon) && startPos.has("textures")) {
                        JSONObject iconPos = startPos.optJSONObject("textures");
                        if (iconPos != null) {
                            wayPoint.endTextures = iconPos;
                            wayPoint.endTextureIcon = iconPos.optString("icon");
                            wayPoint.endTextureAnchorX = iconPos.optDouble("anchorX", -1);
                            wayPoint.endTextureAnchorY = iconPos.optDouble("anchorY", -1);
                            wayPoint.endText = iconPos.optString("text");
                        }
                    }
                }
                JSONObject wayPointTTSTextConfig = pointInfo.optJSONObject("wayPointTTSTextConfig");
                if (wayPointTTSTextConfig != null) {
                    wayPoint.ttsSwitch = wayPointTTSTextConfig.optBoolean("switch");
                    wayPoint.ttsReplaceMsg = wayPointTTSTextConfig.optString("replaceMsg");
                }
                items.add(wayPoint);
            }
            if (items != null && items.size() > 0) {
                wayInfos = new ArrayList<>();
                // Old way point markers are removed before new ones are drawn.
                if (wpManager != null && wpManager.size() > 0) {
                    for (Marker marker : wpManager) {
                        marker.setVisible(false);
                        marker.remove();
                        marker.destroy();
                    }
                    wpManager.clear();
                }
                wpManager = new ArrayList<>();
                // The first item starts at the next startEnd z-index, and each following item is 2
                // lower. After the reset, that gives 202, 200, 198.
                int z = getRouteTypeCode("startEnd");
                for (OverlayItem wayInfo : items) {
                    addWayPointMarker(map, wayInfo, wpManager, z);
                    // each following way point is drawn two z-levels lower
                    z -= 2;
                    // pointType 1 adds a pickup point, 3 adds pickup then end, and any other value
                    // adds an end point.
                    switch (wayInfo.pointType) {
                        case 1:// 起点
                            wayInfos.add(new WayPointInfo(0, wayInfo.sctxOrderId, wayInfo.pickUpLatLng));
                            break;
                        case 3:// 起终点
                            wayInfos.add(new WayPointInfo(0, wayInfo.sctxOrderId, wayInfo.pickUpLatLng));
                            wayInfos.add(new WayPointInfo(1, wayInfo.sctxOrderId, wayInfo.endLatLng));
                            break;
                        default:// 终点
                            wayInfos.add(new WayPointInfo(1, wayInfo.sctxOrderId, wayInfo.endLatLng));
                            break;
                    }
                }
                // no camera fitting in these order states
                if (orderState != 45000 && orderState != 65000) {
                    // The camera fits every way point marker within the overlay margins.
                    LatLngBounds.Builder mBounds = LatLngBounds.builder();
                    for (Marker marker : wpManager) {
                        mBounds.include(marker.getPosition());
                    }
                    if (orderState == 65000) {
                        Location location = LocationServiceProxy.getInstance().getLastLocation(true);
                        mBounds.include(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                    LatLngBounds latLngBounds = mBounds.build();
                    map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, routeOverlayOptions.getMarginLeft(), routeOverlayOptions.getMarginRight(),
                            routeOverlayOptions.getMarginTop(), routeOverlayOptions.getMarginBottom()));
                }
            } else {
                // An empty parse clears wayInfos.
                wayInfos = null;
            }
        } catch (Exception ex) {
            Logger2.logException(ex);
        }
    }

    /**
     * Only with a route manager: naviState 1, a log entry, the trace locations and polyline mode
     * 1.
     */
    public void reportPickup() {
        if (driverManager != null) {
            naviState = 1;
            try {
                JSONObject orderState = new JSONObject();
                orderState.put("orderId", this.getId());
                orderState.put("action", "onPickup");
                orderState.put("orderState", "1");
                Analytics.track("sdk", "sdkSetOrderState", orderState.toString());
            } catch (Exception ex) {
                Logger2.logException(ex);
            }
            sendTraceLocations();
            driverManager.fillPolyline(1);
        }
    }

    @Override
    public void requestRoute(String json, JsFunctionCallback initCallback, com.valdevia.global.Callback callback, final String orderId) {
        if (isDestroyed) {
            return;
        }
        this.currentOrderId = orderId;
        this.paddingJson = json;
        // Without a stored agreement the declaration page shows first, and navigation starts only
        // after the user agrees.
        boolean hasAgreed = NaviSession.hasAgreedDeclare();
        if (!hasAgreed) {
            showDeclarePage(json, initCallback);
        } else {
            startNavi(json, initCallback);
        }
        // The callback is stored after the page launches; the declaration listeners read it when a
        // button is clicked.
        this.callback = callback;
        // A null callback is skipped; navigation or the declaration page has already been
        // started.
        if (callback != null) {
            callback.callback(hasAgreed);
        }
    }

    /**
     * Only with a route manager: naviState 3, a log entry and the trace locations.
     */
    public void reportStartService() {
        if (driverManager != null) {
            naviState = 3;
            try {
                JSONObject orderState = new JSONObject();
                orderState.put("orderId", this.getId());
                orderState.put("action", "onStartService");
                orderState.put("orderState", "3");
                Analytics.track("sdk", "sdkSetOrderState", orderState.toString());
            } catch (Exception ex) {
                Logger2.logException(ex);
            }
            sendTraceLocations();
            // When passengerWay is set, the order stays in state 1 as at pickup; otherwise it
            // enters state 3.
            if (passengerWay) {
                driverManager.fillPolyline(1);
            } else {
                driverManager.fillPolyline(3);
            }
            // Sound is turned off when service starts, as it is when waiting.
            playSoundEnabled = false;
        }
    }

    /**
     * Only with a route manager: naviState 2 and a log entry.
     */
    public void reportWaiting() {
        if (driverManager != null) {
            naviState = 2;
            try {
                JSONObject orderState = new JSONObject();
                orderState.put("orderId", this.getId());
                orderState.put("action", "onWaiting");
                orderState.put("showRouteWaiting", showRouteWaiting);
                orderState.put("orderState", "2");
                Analytics.track("sdk", "sdkSetOrderState", orderState.toString());
            } catch (Exception ex) {
                Logger2.logException(ex);
            }
            // The order enters the waiting state 2 only when passengerWay is not set.
            if (!passengerWay) {
                driverManager.fillPolyline(2);
            }
            playSoundEnabled = false;
        }
    }

    @Override
    public void showWaitRoute(final String json) {
        // Drawn only in state 55000 with non-empty JSON; anything else clears the wait route.
        if (!TextUtils.isEmpty(json) && getOrderState() == 55000) {
            try {
                Analytics.track("native", "showWaitRoute", "触发自绘送驾路线");
                clearWaitRoute();
                ArrayList<LatLng> pointLists = new ArrayList<LatLng>();
                JSONObject startInfo = new JSONObject(json);
                String route = startInfo.optString("route");
                JSONObject routeJSONObject = new JSONObject(route);
                String points = routeJSONObject.optString("points");
                // position, points and anchorPoint are lon,lat strings. For example, 116.3,39.9
                // becomes LatLng(39.9, 116.3).
                String pos = routeJSONObject.optString("position");
                LatLng picPos = null;
                LatLng anchorPoint = null;
                if (!"null".equals(pos) && !TextUtils.isEmpty(pos)) {
                    String[] latlng = pos.split(",");
                    picPos = new LatLng(Double.parseDouble(latlng[1]), Double.parseDouble(latlng[0]));
                }

                String anchor = startInfo.optString("anchorPoint");
                // The anchor is rounded to 6 decimals through DecimalFormat and parsed back.
                if (!"null".equals(anchor) && !TextUtils.isEmpty(anchor)) {
                    String[] latlng = anchor.split(",");
                    DecimalFormat df = new DecimalFormat("0.000000");
                    double lat = Double.parseDouble(latlng[1]);
                    double lon = Double.parseDouble(latlng[0]);
                    String slat = df.format(lat);
                    String slon = df.format(lon);
                    anchorPoint = new LatLng(Double.parseDouble(slat), Double.parseDouble(slon));
                }
                String title = "";
                String iconUrl = "";
                String content = "";
                String tips = startInfo.optString("tips");
                if (!"null".equals(tips) && !TextUtils.isEmpty(tips)) {
                    JSONObject tipsJSONObject = new JSONObject(tips);
                    title = tipsJSONObject.optString("title");
                    content = tipsJSONObject.optString("content");
                    iconUrl = tipsJSONObject.optString("iconUrl");
                }
                if (!TextUtils.isEmpty(points)) {
                    String[] pstrs = points.split(";");
                    if (pstrs.length > 0) {
                        for (String ps : pstrs) {
                            String[] latlng = ps.split(",");
                            // Point strings without exactly two parts are skipped.
                            if (latlng.length == 2)
                                pointLists.add(new LatLng(Double.parseDouble(latlng[1]), Double.parseDouble(latlng[0])));
                        }
                    }
                }
                final WaitInfo waitInfo = new WaitInfo(pointLists, picPos, anchorPoint, title, content, iconUrl, null);
                waitInfoWindowView = (LinearLayout) LayoutInflater.from(AMapAppGlobal.getApplication()).inflate(R.layout.wait_info_window, null);
                final ImageView marker = ((ImageView) waitInfoWindowView.findViewById(R.id.marker_icon));
                // The bubble is shown only with tips and a position. With no icon URL it shows at
                // once; otherwise it shows after the icon loads or fails.
                if (!"null".equals(tips) && !TextUtils.isEmpty(tips) && picPos != null) {
                    if ("null".equals(iconUrl) || TextUtils.isEmpty(iconUrl)) {
                        marker.setVisibility(View.INVISIBLE);
                        showWaitInfoBubble(waitInfo);
                    } else {
                        ImageCache.getInstance(nativeContext).preLoad(getAjxContext(), waitInfo.iconUrl, new ImageCallback() {
                            @Override
                            public void onPrepareLoad(Drawable drawable) {

                            }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                waitInfo.iconBitmap = bitmap;
                                marker.setVisibility(View.VISIBLE);
                                marker.setImageBitmap(bitmap);
                                showWaitInfoBubble(waitInfo);
                            }

                            @Override
                            public void onBitmapFailed(Drawable drawable) {
                                marker.setVisibility(View.INVISIBLE);
                                showWaitInfoBubble(waitInfo);
                            }

                            @Override
                            public void onGifLoaded(GifDrawable gifDrawable) {

                            }
                        });
                    }
                }
                int size = pointLists.size();
                if (size > 0) {
                    JSONObject obj = new JSONObject();
                    obj.put("overlays", size);
                    Analytics.track("native", "showWaitRoute", obj.toString());
                    Context context = AppContextProvider2.getContext();
                    // The route line has z-index 2, is 30 dp wide and uses the green texture.
                    Polyline polyline = routePolyline = map.addPolyline(new PolylineOptions().zIndex(2).width(RouteMapUtils.dpToPx(context, 30))
                            .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                            .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_green)).addAll(pointLists));
                    RouteMapUtils.overlays.add(polyline);
                }
                LatLng mPickLatlng = null;
                // For example, pickup (30, 120) and anchor (30.01, 120.02) give (29.99, 119.98).
                if ((pickUpPos != null) && (anchorPoint != null)) {
                    // anchor mirrored across the pickup position, so both sides fit in view
                    mPickLatlng = new LatLng(2 * pickUpPos.latitude - anchorPoint.latitude, 2 * pickUpPos.longitude - anchorPoint.longitude);
                }

                if (mPickLatlng != null) {

                    // The bounds hold only the two mirrored points, so the pickup sits in the
                    // middle.
                    LatLngBounds latLngBounds = LatLngBounds.builder().include(mPickLatlng).include(anchorPoint).build();
                    // The bottom padding comes from boundsBottom rather than a bottom margin value,
                    // while the other three sides use the stored paddings.
                    CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, paddingLeft, paddingRight, paddingTop, boundsBottom);

                    map.moveCamera(update);
                }
            } catch (JSONException ex) {
                // Only JSONException is caught here.
                Logger2.logException(ex);
            }
        } else {
            clearWaitRoute();
        }
    }

    public void finishSession() {
        // driverManager is not null-checked here, unlike in the report methods.
        driverManager.destroy();
    }

    @Override
    public void setViaEtaCallback(JsFunctionCallback endCallback) {
        this.endCallback = endCallback;
    }

    /**
     * Removes the wait-route overlays and the bubble, drops the cached bubble bitmap reference and
     * empties RouteMapUtils.overlays.
     */
    public final void clearWaitRoute() {
        if (carMarker != null && !carMarker.isRemoved()) {
            carMarker.remove();
            carMarker = null;
        }
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }
        if (areaPolygon != null) {
            areaPolygon.remove();
            areaPolygon = null;
        }
        if (arrowIcon != null) {
            // The arrow descriptor is recycled, not only dropped.
            arrowIcon.recycle();
            arrowIcon = null;
        }
        if (bubbleMarker != null) {
            bubbleMarker.remove();
            bubbleMarker = null;
        }
        if (bubbleArea != null) {
            bubbleArea.remove();
            bubbleArea = null;
        }
        List<BaseOverlay> overlays = RouteMapUtils.overlays;
        if (RouteMapUtils.bitmapIcon != null)
            RouteMapUtils.bitmapIcon = null;
        if (overlays != null && overlays.size() > 0)
            overlays.clear();
    }

    @Override
    public void setEnabled(boolean enable) {
        // Stored as isRouteCalculating; the top page is finished when more than one page is
        // stacked.
        this.isRouteCalculating = enable;
        List<PageEntry> pageStack = PageRegistry.getPageStack();
        if (pageStack != null && pageStack.size() > 1) {
            PageRegistry.getCurrentPage().finish();
        }
    }

    /*
     * 添加路径点
     */
    public final void addWayPointMarker(AMap aMap, OverlayItem wayPoint, List<Marker> designat, int zIndex) {

        // Type 1 draws the pickup marker, 2 the end marker and 3 both; other types draw nothing.
        Paint paint = new Paint();
        LayoutInflater inflater = LayoutInflater.from(nativeContext);
        if (wayPoint.pointType == 1) {//起点
            // A plain icon uses the layout without tips. Otherwise textures pick the tips layout
            // when text exists.
            if (!TextUtils.isEmpty(wayPoint.pickUpIcon)) {
                String icon = wayPoint.pickUpIcon;
                View view = inflater.inflate(R.layout.marker_via_point_notips, null);

                addViaMarker(aMap, wayPoint, designat, icon, view, view.findViewById(R.id.marker_icon), wayPoint.pickUpLatLng, zIndex, wayPoint.pickUpAnchorX, wayPoint.pickUpAnchorY);
            } else if (wayPoint.pickUpTextures != null) {
                String tips = wayPoint.pickUpText;
                View view;
                ImageView marker = null;
                if (TextUtils.isEmpty(tips)) {
                    view = inflater.inflate(R.layout.marker_via_point_notips, null);
                    marker = view.findViewById(R.id.marker_icon);
                } else {
                    view = inflater.inflate(R.layout.marker_via_point, null);
                    TextView textView = view.findViewById(R.id.tip_tv);
                    marker = view.findViewById(R.id.marker_icon);
                    textView.setText(tips);
                    paint.setTextSize(textView.getTextSize());
                }
                String icon = !TextUtils.isEmpty(wayPoint.pickUpTextureIcon) ? wayPoint.pickUpTextureIcon : null;
                addViaMarker(aMap, wayPoint, designat, icon, view, marker, wayPoint.pickUpLatLng, zIndex, wayPoint.pickUpTextureAnchorX, wayPoint.pickUpTextureAnchorY);
            }

        }
        else if (wayPoint.pointType == 2) {
            if (!TextUtils.isEmpty(wayPoint.endIcon)) {
                String icon = wayPoint.endIcon;
                View view = inflater.inflate(R.layout.marker_via_point_notips, null);

                addViaMarker(aMap, wayPoint, designat, icon, view, view.findViewById(R.id.marker_icon), wayPoint.endLatLng, zIndex, wayPoint.endAnchorX, wayPoint.endAnchorY);
            } else if (wayPoint.endTextures != null) {
                String tips = wayPoint.endText;

                View view;
                ImageView marker = null;
                if (TextUtils.isEmpty(tips)) {
                    view = inflater.inflate(R.layout.marker_via_point_notips, null);
                    marker = view.findViewById(R.id.marker_icon);
                } else {
                    view = inflater.inflate(R.layout.marker_via_point, null);
                    TextView textView = view.findViewById(R.id.tip_tv);
                    marker = view.findViewById(R.id.marker_icon);
                    textView.setText(tips);
                    Paint textPaint = new Paint();
                    textPaint.setTextSize(textView.getTextSize());
                }
                String icon = !TextUtils.isEmpty(wayPoint.endTextureIcon) ? wayPoint.endTextureIcon : null;
                addViaMarker(aMap, wayPoint, designat, icon, view, marker, wayPoint.endLatLng, zIndex, wayPoint.endTextureAnchorX, wayPoint.endTextureAnchorY);
            }
        }
        else if (wayPoint.pointType == 3) {
            // pickup texture icon, reused for the end marker when it has none
            String icon = null;
            if (!TextUtils.isEmpty(wayPoint.pickUpIcon)) {
                String iconName = wayPoint.pickUpIcon;
                View view = inflater.inflate(R.layout.marker_via_point_notips, null);

                addViaMarker(aMap, wayPoint, designat, iconName, view, view.findViewById(R.id.marker_icon), wayPoint.pickUpLatLng, zIndex, wayPoint.pickUpAnchorX, wayPoint.pickUpAnchorY);
            } else if (wayPoint.pickUpTextures != null) {
                String tips = wayPoint.pickUpText;
                View view;
                ImageView marker = null;
                if (TextUtils.isEmpty(tips)) {
                    view = inflater.inflate(R.layout.marker_via_point_notips, null);
                    marker = view.findViewById(R.id.marker_icon);
                } else {
                    view = inflater.inflate(R.layout.marker_via_point, null);
                    TextView textView = view.findViewById(R.id.tip_tv);
                    marker = view.findViewById(R.id.marker_icon);
                    textView.setText(tips);
                    paint.setTextSize(textView.getTextSize());
                }
                icon = !TextUtils.isEmpty(wayPoint.pickUpTextureIcon) ? wayPoint.pickUpTextureIcon : null;
                addViaMarker(aMap, wayPoint, designat, icon, view, marker, wayPoint.pickUpLatLng, zIndex, wayPoint.pickUpTextureAnchorX, wayPoint.pickUpTextureAnchorY);
            }


            if (!TextUtils.isEmpty(wayPoint.endIcon)) {
                String icon1 = wayPoint.endIcon;
                View view = inflater.inflate(R.layout.marker_via_point_notips, null);

                addViaMarker(aMap, wayPoint, designat, icon1, view, view.findViewById(R.id.marker_icon), wayPoint.endLatLng, zIndex, wayPoint.endAnchorX, wayPoint.endAnchorY);
            } else if (wayPoint.endTextures != null) {
                String tips = wayPoint.endText;
                View view;
                ImageView marker = null;
                if (TextUtils.isEmpty(tips)) {
                    view = inflater.inflate(R.layout.marker_via_point_notips, null);
                    marker = view.findViewById(R.id.marker_icon);
                } else {
                    view = inflater.inflate(R.layout.marker_via_point, null);
                    TextView textView = view.findViewById(R.id.tip_tv);
                    marker = view.findViewById(R.id.marker_icon);
                    textView.setText(tips);
                    Paint textPaint = new Paint();
                    textPaint.setTextSize(textView.getTextSize());
                }
                String icon1 = !TextUtils.isEmpty(wayPoint.endTextureIcon) ? wayPoint.endTextureIcon : icon;
                addViaMarker(aMap, wayPoint, designat, icon1, view, marker, wayPoint.endLatLng, zIndex, wayPoint.endTextureAnchorX, wayPoint.endTextureAnchorY);
            }
        }
    }
    public Marker bubbleMarker = null;
    public Polygon bubbleArea = null;
    public BitmapDescriptor bubbleIcon = null;
    public int selectedIndex = -1;
    public boolean panelVisible = false;
    public boolean settingsVisible = false;
    public View tipView;
    public String crossIndex = "0";
    public AMapNaviCross crossInfo = null;
    public String crossDistance = "0";
    public JsFunctionCallback cameraCallback;
    public Bitmap lastTurnBitmap = null;

    /**
     * Starting value for the startEnd z-indexes in getRouteTypeCode. Each call raises it first, so
     * the first marker gets 202.
     */
    public int baseZIndex = 201;

    /**
     * Run at the start of each order data parse.
     */
    public final void resetStatusCode() {
        baseZIndex = 201;
    }

    @Override
    public void reCalculateNaviRoute() {
        // Only replays the stored start prompt; no route is recalculated here.
        refreshNaviView();
    }

    /**
     * Loads the icon into the view when it resolves, snapshots the view as the marker, titles it
     * passengerVia and adds it to the list. Type 3 uses the given z-index; other types use
     * priority minus 0.5.
     */
    public final void addViaMarker(AMap map, OverlayItem viaPoint, List<Marker> list, String icon, View markerView,
            ImageView iconView, LatLng position, int zIndex, double anchorX, double anchorY) {
        if (!TextUtils.isEmpty(icon)) {
            Bitmap bitmap = FileUtils2.loadBitmapForContext(ajxContext2, icon);
            if (bitmap != null) {
                iconView.setImageBitmap(bitmap);
            }
        }
        Marker marker = map.addMarker(buildMarkerOptions(position, markerView, anchorX, anchorY));
        marker.setTitle("passengerVia");
        if (viaPoint.pointType == 3) {
            marker.setZIndex(zIndex);
        } else {
            // For example, priority 3 gives z-index 2.5.
            marker.setZIndex(viaPoint.priority - 0.5F);
        }
        list.add(marker);
    }

    public void startNavi() {
        // Returns unless NaviCallbackManager reports that navigation is running.
        if (!isNaviRunning()) {
            return;
        }
        DriverRouteManager.NaviParams params = new DriverRouteManager.NaviParams();
        IAMapNaviService naviService = this.naviService;
        // A route calculation is requested only when the service has no path and destroyed2 is
        // false.
        params.setNeedCalculateRoute(naviService != null && naviService.getNaviPath() == null && !destroyed2);
        params.setMultipleRouteNaviMode(false);
        params.setTrafficEnable(true);
        params.setUseInnerVoice(false);
        params.setShowExitNaviDialog(false);
        params.setShowRouteStrategyPreferenceView(false);

        getRouteManager().setNaviMode(1);
        initNaviView(0);
    }

    @Override
    public void destroy(String message) {
        // Overlays are cleared before the view mode goes back to 0.
        NaviMapUtils.clearOverlays();
        clearWaitRoute();
        if (cameraHolder != null && isNaviRunning()) {
            cameraHolder.setViewMode(0);
        }
        TrafficViewManager.getInstance().clearImageCache();
        // Listener and static instance teardown happens only when a route manager exists.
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
            TrafficViewManager.getInstance().getNextTurnTipViews().clear();
            // The static instance is cleared, so getInstance builds a new session next time.
            instanceRef.set(null);
            instance = null;
        }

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
        // The navi service is stopped, its listeners removed and the service destroyed, and then
        // the fields are nulled.
        if (naviService != null) {
            naviService.stopNavi();
            naviService.removeParallelRoadListener(parallelRoadListener);
            naviService.removeAMapNaviListener(ttsNaviListener);
            naviService.destroy();
            parallelRoadListener = null;
            ttsNaviListener = null;
            naviListener = null;
            naviService = null;
        }

        // The location proxy stops navigation only if network navigation was turned on in
        // initNavi.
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

        // destroyed is set after teardown; callbacks that arrive later see it and skip their work.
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
        // nativeContext is nulled here, so code that needs it after destroy gets null.
        nativeContext = null;
        maneuverBitmap = null;
    }

    public final void showWaitInfoBubble(WaitInfo waitInfo) {
        LinearLayout container = (LinearLayout) waitInfoWindowView.findViewById(R.id.waitInfo_container);
        TextView titleView = (TextView) waitInfoWindowView.findViewById(R.id.tip_title);
        TextView contentView = (TextView) waitInfoWindowView.findViewById(R.id.tip_content);
        titleView.setText(waitInfo.title);
        // The text null and empty content hide the content view (8 is GONE, 0 VISIBLE).
        if (!"null".equals(waitInfo.content) && !TextUtils.isEmpty(waitInfo.content)) {
            contentView.setVisibility(0);
            contentView.setText(waitInfo.content);
        } else {
            contentView.setVisibility(8);
        }
        LatLng position = waitInfo.position;
        Location location = LocationServiceProxy.getInstance().getLastLocation(false);
        LatLng current = null;
        // With a known location, an invisible polygon covers the bubble's screen area to the left
        // of and above the position.
        if (location != null) {
            current = new LatLng(location.getLatitude(), location.getLongitude());
            Point point = ProjectionUtils.toScreenPoint(map, (float) position.latitude, (float) position.longitude);
            int x = point.x;
            int y = point.y;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            waitInfoWindowView.measure(widthSpec, heightSpec);
            int measuredWidth = waitInfoWindowView.getMeasuredWidth();
            int top = y - waitInfoWindowView.getMeasuredHeight();
            int left = x - measuredWidth;
            PolygonOptions options = new PolygonOptions();
            options.add(ProjectionUtils.fromScreenPoint(map, left, top))
                    .add(ProjectionUtils.fromScreenPoint(map, x, top))
                    .add(ProjectionUtils.fromScreenPoint(map, x, y))
                    .add(ProjectionUtils.fromScreenPoint(map, left, y));
            Polygon polygon = map.addPolygon(options.strokeColor(0).fillColor(0));
            this.bubbleArea = polygon;
            if (polygon != null) {
                RouteMapUtils.overlays.add(polygon);
            }
        }
        // 根据当前位置是否落在气泡区域内选择气泡朝向
        float anchorX;
        int background;
        // If the car is inside that area, or no area exists, the bubble anchors at x 0 with the
        // right background; otherwise it anchors at x 1 with the left background.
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
        // RouteMapUtils.bitmapIcon keeps the descriptor so clearWaitRoute can drop it.
        RouteMapUtils.bitmapIcon = bubbleIcon = BitmapDescriptorFactory.fromView(waitInfoWindowView);
        MarkerOptions markerOptions = new MarkerOptions().anchor(anchorX, 1.0F).position(position).icon(bubbleIcon);
        Marker marker = bubbleMarker = map.addMarker(markerOptions);
        RouteMapUtils.overlays.add(marker);
    }

    public void sendNaviMessage(String type) {
        driverManager.sendMessage(type);
    }

    @Override
    public void updatePointByWalk(String data) {
        try {
            // Earlier walk overlays are cleared first, even when the JSON has no point.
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
                LatLng needWalkPoint = this.savedPickUpPos != null ? savedPickUpPos : endPos;
                String needWalkIcon = null;
                // States below 55000 move the start point and 65000 moves the end; other states
                // only redraw the walk line.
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
                // Clearing the prompt markers lets the start prompt play again for the rebuilt
                // order.
                orderInfoMap.remove(getId());
                endIcons.remove(getId());
                isRouteRequested = false;
                playSoundEnabled = false;
                createOrder();
                driverManager.refreshRoute();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // The raw data is logged whether or not parsing succeeded.
        JSONObject json = new JSONObject();
        try {
            json.put("action", "updatePointByWalk");
            json.put("data", data);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        Analytics.log("native", "walkNavi", json.toString());
    }

    /** The guide info goes into the answer only while the route has not failed. */
    public final boolean shouldSendNaviInfo() {
        return !isRouteFailed();
    }

    /**
     * Writes nothing for order type 303; otherwise the guide info fields go into response.
     */
    public final void sendNaviInfo(@NonNull NaviInfo naviInfo, @NonNull JSONObject response) throws JSONException {
        if (!shouldSendNaviInfo()) {
            return;
        }
        RouteGuideInfo.fromNaviInfo(naviInfo, false).writeToJson(response);
    }

    /** Whether the route preview (overview) is showing instead of the car's own view. */
    public void setPreviewing(boolean previewing) {
        this.isOverview = previewing;
    }

    public void setNavigating(boolean isFirstRoute) {
        this.isFirstRoute = isFirstRoute;
    }

    @Override
    public void removeOrderStatusCallback() {
        routeCallback = null;
    }

    public void bindDriverView(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            JSONObject offset = json.optJSONObject("offset");
            // Offsets are in standard units and converted to pixels; a missing side defaults to 0.
            if (offset != null) {
                paddingLeft = (int) DimensionUtils.standardUnitToPixelPrecise((float) offset.optDouble("left", 0));
                paddingTop = (int) DimensionUtils.standardUnitToPixelPrecise((float) offset.optDouble("top", 0));
                paddingRight = (int) DimensionUtils.standardUnitToPixelPrecise((float) offset.optDouble("right", 0));
                paddingBottom = (int) DimensionUtils.standardUnitToPixelPrecise((float) offset.optDouble("bottom", 0));
            }
            // The view gets fresh options, this listener and the route manager before the bounds
            // are applied and the view resumed.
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
    public void addCalculateNaviRouteListener(JsFunctionCallback jsFunctionCallback) {
        naviInfoCallback = jsFunctionCallback;
    }

    /**
     * An empty or unloadable icon leaves the marker as it was. A loaded icon also becomes the end
     * icon in the overlay options.
     */
    public final void setEndPointIcon(String icon) {
        if (!TextUtils.isEmpty(icon)) {
            Bitmap endPosBm = FileUtils2.loadBitmapForContext(ajxContext2, icon);
            if (endPosBm != null) {
                Marker marker = driverManager.getEndMarker();
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(endPosBm);
                if (marker != null) {
                    marker.setIcon(bitmapDescriptor);
                }
                routeOverlayOptions.endPointIcon(bitmapDescriptor);
            }
        }
    }

    public final void applyPadding(int mode) {
        animationLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // Mode 1 margins come from the padding object of paddingJson: left and right as raw
        // values, top and bottom converted from standard units.
        if (mode == 1) {
            // Without paddingJson the params are built but not applied, so mapContainer keeps its
            // old layout.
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
            Bitmap startPosBm = FileUtils2.loadBitmapForContext(ajxContext2, icon);
            if (startPosBm != null) {
                Marker marker = driverManager.getStartMarker();
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(startPosBm);
                if (marker != null) {
                    marker.setIcon(bitmapDescriptor);
                }
                routeOverlayOptions.startPointIcon(bitmapDescriptor);
            }
        }
    }

    /**
     * Both actions invoke the stored callback with TRUE. Agreeing also persists the declaration,
     * and starts the navigation that was waiting for it unless the session is gone.
     */
    public final void showDeclarePage(String data, JsFunctionCallback jsCallback) {
        EventTracker.track("dri-fullNavigatorsafe", "show", null);
        NaviDeclarePage.DeclareListener cancel = new NaviDeclarePage.DeclareListener() {
            @Override
            public void onAction() {
                // Cancelling notifies onNaviError only when reportNaviError is on.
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
                if (!isDestroyed(NaviSession.this)) {
                    startNavi(data, jsCallback);
                }

                if (getCallback(NaviSession.this) != null) {
                    getCallback(NaviSession.this).callback(Boolean.TRUE);
                }
            }
        };
        PageParams params = new PageParams();
        params.putObject("bundle_key_cancel_listener", cancel);
        params.putObject("bundle_key_agree_listener", agree);
        PageRegistry.getCurrentPage().launch(NaviDeclarePage.class, params, -1);
    }

    @Override
    public void drawPath(List<LatLng> list, JSONObject endJson, boolean enabled, String orderJson) {
        try {
            // An end JSON replaces the end point and, if its icon loads, the end marker icon.
            if (endJson != null) {
                double lon = endJson.optDouble("lon");
                double lat = endJson.optDouble("lat");
                endPoint = new LatLng(lat, lon);
                String icon = endJson.optString("icon");
                if (!TextUtils.isEmpty(icon)) {
                    Bitmap bitmap = FileUtils2.loadBitmapForContext(ajxContext2, icon);
                    if (bitmap != null) {
                        Marker marker = driverManager.getEndMarker();
                        BitmapDescriptor fromBitmap = BitmapDescriptorFactory.fromBitmap(bitmap);
                        if (marker != null) {
                            marker.setIcon(fromBitmap);
                        }
                        routeOverlayOptions.endPointIcon(fromBitmap);
                    }
                }
            }
            // The same order JSON as last time marks a way point change. A new JSON removes the
            // current state from cancelledStates, so its next path uploads.
            if (orderJson.equals(lastOrderJson)) {
                calculateReason = "setNormalWayPoint_route";
            } else if (cancelledStates != null && cancelledStates.contains(getOrderState())) {
                cancelledStates.remove(Integer.valueOf(getOrderState()));
            }
            lastOrderJson = orderJson;
            // Every point becomes a type 0 WayPointInfo under this order.
            wayPoints = new ArrayList<>();
            for (LatLng point : list) {
                wayPoints.add(new WayPointInfo(0, getId(), point));
            }
            driverManager.setRoutePoints(orderProperty, startPoint, endPoint, startPosName, endPosName, list);
            driverManager.refreshRoute();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public final MarkerOptions buildMarkerOptions(LatLng position, View markerView, double anchorX, double anchorY) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position);
        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
        // Anchors outside 0..1, such as the -1 default from onOrderDataParsed, fall back to the
        // centre 0.5, 0.5.
        if (anchorX >= 0.0 && anchorX <= 1.0 && anchorY >= 0.0 && anchorY <= 1.0) {
            markerOptions.anchor((float) anchorX, (float) anchorY);
        } else {
            markerOptions.anchor(0.5f, 0.5f);
        }
        return markerOptions;
    }

    /**
     * Attaches the settings view in H5Host slot 2 and starts its dismiss timer.
     */
    public void showNaviSettings() {
        View view = cameraContainer = LayoutInflater.from(nativeContext).inflate(R.layout.sctx_navi_set_layout, null);
        mapRenderer.setRootView(view);
        mapRenderer.bindViews();
        H5Host target = AMapAppGlobal.getNewMapActivity();
        if (target instanceof H5Host) {
            target.attachView(2, cameraContainer);
        }
        mapRenderer.scheduleDismiss();
    }

    @Override
    public void setHighYawCallback(String json, JsFunctionCallback queryCallback) {
        calcCallback = queryCallback;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject query = new JSONObject(json);
                String path_id = query.optString("path_id");
                String orderId = query.optString("orderId");
                String yaw_notice_list = query.optString("yaw_notice_list");
                // Only a query for this order with a non-empty notice list replaces the alert
                // points.
                if ("null".equals(orderId) || TextUtils.isEmpty(orderId) || !orderId.equals(getId())) {
                    return;
                }

                if ("null".equals(yaw_notice_list) || TextUtils.isEmpty(yaw_notice_list)) {
                    return;
                }

                pointNames.clear();
                // One info object is reused for every entry, but each put is serialized at once,
                // so each stored string keeps its own tipContent and showTip.
                JSONObject info = new JSONObject();
                JSONArray list = new JSONArray(yaw_notice_list);

                for (int i = 0; i < list.length(); i++) {
                    JSONObject temp = new JSONObject(list.getString(i));
                    String startPos = temp.optString("start");
                    String endPos = temp.optString("end");
                    info.put("tipContent", temp.optString("tipContent"));
                    if (!TextUtils.isEmpty(startPos)) {
                        JSONObject start = new JSONObject(startPos);
                        // Start points carry showTip true and end points false.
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
                // NumberFormatException, which the catch block below logs.
                alertPathId.set(Long.parseLong(path_id));
            } catch (JSONException | NumberFormatException e) {
                Logger2.logException(e);
            }
        }
    }

    /**
     * Zeroes the margins if padding was ever applied, posts the normal view mode, exits navigation
     * and drops the native callback.
     */
    public void resetLayout() {
        if (animationLayoutParams != null) {
            animationLayoutParams.setMargins(0, 0, 0, 0);
            mapContainer.setLayoutParams(animationLayoutParams);
        }
        mapContainer.postDelayed(() -> setViewModeNormal(), 10);
        exitNavi();
        callback = null;
    }

    /**
     * Replaces any pending message 1 with one 60 s away.
     */
    public void scheduleTimeout() {
        uiHandler.removeMessages(1);
        uiHandler.sendEmptyMessageDelayed(1, 60000L);
    }

    @Override
    public void onComplete() {
        // Completion does nothing after destroy.
        if (destroyed) return;
        if (driverManager != null) {
            naviState = 4;
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", getId());
                json.put("action", "onComplete");
                json.put("mLastOrderState", lastOrderState);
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
    public void setDestinationFenceRadius(int status) {
        if (driverManager != null) {
            driverManager.setStatus(status);
        }
    }
    public View cameraView;
    public boolean isCameraWarning = false;
    public boolean stateFlag = false;
    public AtomicLong sequence = new AtomicLong(0L);
    public String cameraDistance = "0";
    public int lastShownSpeed = -9999;

    public void switchNaviParallelRoad(int parallelRoadType) {
        IAMapNaviService service = naviService;
        if (service != null) {
            service.switchParallelRoad(parallelRoadType);
        }
    }

    public void removeRecalcMessage() {
        uiHandler.removeMessages(1);
    }

    @Override
    public void setHint(String hint) {
        JsBridge bridge = jsBridge;
        if (bridge != null) {
            bridge.setHint(hint);
        }
    }

    /**
     * The driver picked one of the next intersection's actions that the type 16 event offered
     * (params: {"payload"} of the action, or its {"index"}; the default action otherwise). Its
     * payload goes with the route request made right away.
     */
    public void selectRouteIntersection(String params) {
        try {
            JSONObject json = new JSONObject(params);
            String payload = json.optString("payload");
            RouteIntersectionInfo info = SctxProxyManager.getInstance().getRouteIntersection();
            // Without a payload, the index (default defActionIdx) picks one. For example, index 1
            // of two actions takes the second payload, while 2 or -1 is ignored.
            if (TextUtils.isEmpty(payload) && info != null) {
                int index = json.optInt("index", info.defActionIdx);
                if (index >= 0 && index < info.nextSectionActions.size()) {
                    payload = info.nextSectionActions.get(index).payload;
                }
            }
            // Nothing is sent or recalculated when no payload is found.
            if (!TextUtils.isEmpty(payload)) {
                SctxProxyManager.getInstance().updateNextPayload(payload);
                recalculateRoute();
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    public void recalculateRoute() {
        // Only states above 25000 up to 65000 recalculate. For example, 25000 or 75000 does
        // nothing.
        if (orderState <= 65000 && orderState > 25000) {
            // Without fine location permission nothing happens.
            int hasLocPermission = ContextCompat.checkSelfPermission(AMapAppGlobal.getApplication(), "android.permission.ACCESS_FINE_LOCATION");
            if (hasLocPermission != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (naviService != null && naviService.getNaviPath() == null || !destroyed2) {
                getRouteManager().refresh();
                // arrived is cleared, so the route tip check in onGetNavigationText no longer
                // applies.
                arrived = false;

                try {
                    JSONObject reCalculateObj = new JSONObject();
                    reCalculateObj.put("orderId", getId());
                    reCalculateObj.put("action", "doReCalculateRoute");
                    reCalculateObj.put("orderState", getOrderState());
                    Analytics.log("sdk", "sdk_recalc_route", reCalculateObj.toString());
                } catch (Exception e1) {
                    Logger2.logException(e1);
                }
            }
        }
    }

    /**
     * fileName carries the show state, 1 or 0, which is sent as the type 5 value; with a cross and
     * 1, the real bitmap goes to the zoom-in view.
     */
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
                    if (TextUtils.equals("1", fileName)) {
                        TrafficViewManager.getInstance().getZoomInIntersectionView().getmCustomCrossWayView().setRealBitmapInCrossWayView(info);
                    }
                }
                RouteCallbackHolder.getInstance().dispatchEventCallbacks(localJSONObject.toString());
            } catch (JSONException e1) {
                Logger2.logException(e1);
            }
        }

        // The log is written even when the navi view is hidden.
        Map<String, String> param = new ArrayMap<>();
        param.put("action", "showCross");
        param.put("type", fileName);
        Analytics.logEvent("sdk", "show_cross_img", param);
    }

    public final void startNavi(String tts, JsFunctionCallback callback) {
        // The start counter is reset at every start.
        naviStartCount = 0;
        try {
            JSONObject startNaviObj = new JSONObject();
            startNaviObj.put("orderId", getId());
            Analytics.log("sdk", "sdk_start_navi", startNaviObj.toString());
        } catch (Exception e1) {
            Logger2.logException(e1);
        }
        JsBridge bridge = jsBridge;
        if (bridge != null) {
            bridge.startNavi(callback, nativeContext, tts);
        }
        // playSoundEnabled is reset when this navigation starts.
        playSoundEnabled = false;
        // Map mode 0 means a later exitNavi does not stop the service, since it does so only for
        // mode 2.
        NaviCallbackManager.getInstance().setMapMode(0);
        initNaviView(0);
        // Offline, arrived is set and the 60 s timeout starts. NaviHandler then recalculates once
        // connected.
        if (!NetworkUtils.isNetworkConnected()) {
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
            // The lane view is drawn off screen and captured as a bitmap.
            DriveWayView driveWayView = new DriveWayView(nativeContext.getApplicationContext());
            driveWayView.loadDriveWayBitmap(info);
            Bitmap bitmap = BitmapDescriptorFactory.fromView(driveWayView).getBitmap();
            roadIcon = bitmap;
        }
        int width = 0;
        int height = 0;
        if (TextUtils.equals("1", fileName) && roadIcon != null) {
            TrafficViewManager.getInstance().getDriverWayView().getmDriveWayView().setImageBitmap(roadIcon);
            // Width and height go to the page in standard units, and are 0 when hidden.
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
            Logger2.logException(e1);
        }

        Map<String, String> param = new ArrayMap<>();
        param.put("action", "showDriveWay");
        param.put("AMapLaneInfo", info + "");
        param.put("type", fileName);
        Analytics.logEvent("sdk", "show_drive_way_img", param);
    }

    @Override
    public void moveTo(LatLng latLng) {
        driverManager.setCenter(latLng);
        driverManager.refresh();
    }

    /**
     * An empty icon path passes a null descriptor to the walk route.
     */
    public final void drawRouteWithIcon(LatLng start, LatLng end, String iconPath) {
        BitmapDescriptor desc = null;
        if (!TextUtils.isEmpty(iconPath)) {
            Bitmap icon = FileUtils2.loadBitmapForContext(ajxContext2, iconPath);
            desc = BitmapDescriptorFactory.fromBitmap(icon);
        }
        calculateWalkRoute(start, end, desc);
    }

    /**
     * Sent through dispatchCallbacks, not dispatchEventCallbacks, as type 2.
     */
    public void notifyGpsWeak(boolean flag) {
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("type", 2);
            JSONObject dataJson = new JSONObject();
            dataJson.put("GPSiSWeak", flag);
            eventJson.put("data", dataJson);
            RouteCallbackHolder.getInstance().dispatchCallbacks(eventJson.toString());
        } catch (JSONException e1) {
            Logger2.logException(e1);
        }
    }

    @Override
    public void switchParallelRoad(int groupNum) {
        switchNaviParallelRoad(groupNum);
    }

    @Override
    public void setOrderStateJson(String orderInfo) {
        try {
            JSONObject orderObj = new JSONObject(orderInfo);
            String id = orderObj.optString("orderId");
            int state = orderObj.optInt("orderState");
            // A missing id or state 0 is ignored.
            if (TextUtils.isEmpty(id) || state == 0) {
                return;
            }
            // The state changes first; then old markers are removed and way points are reparsed
            // and handed to the manager.
            setOrderState(state);
            if (markers != null && markers.size() > 0) {
                for (Marker marker : markers) {
                    marker.setVisible(false);
                    marker.remove();
                    marker.destroy();
                }
                markers.clear();
            }
            onOrderDataParsed(orderObj);
            driverManager.setWayPoints(wayInfos);
        } catch (Exception e1) {
            Logger2.logException(e1);
        }
    }

    /**
     * Fixed z-levels: passenger 1, route 51, car 251 and 10 for anything else; startEnd increments
     * each time.
     */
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
                crossBitmap = info;
                cameraDistance = fileName;
                // The bitmap goes through message 7, so the view is updated on the handler's
                // looper.
                Message message = handler.obtainMessage();
                message.what = 7;
                message.obj = info;
                uiHandler.sendMessage(message);
            }
        }

        Map<String, String> param = new ArrayMap<>();
        param.put("action", "showModeCross");
        param.put("type", fileName);
        Analytics.logEvent("sdk", "show_cross_img", param);
    }

    @Override
    public void updateNaviTopLeftView(String imageId) {
        JsBridge bridge = jsBridge;
        if (bridge != null) {
            bridge.setIcon(imageId);
        }
    }

    public DriverRouteManager getRouteManager() {
        return driverManager;
    }

    public void sendDayNightMode(int mode) {
        if (!naviViewShowing) {
            return;
        }
        dayNightMode = mode;
        try {
            JSONObject paramObj = new JSONObject();
            paramObj.put("type", 4);
            JSONObject dataObj = new JSONObject();
            // Style 1 is sent as 1 and any other style as 0.
            dataObj.put("value", (mode == 1) ? "1" : "0");
            paramObj.put("data", dataObj);
            RouteCallbackHolder.getInstance().dispatchEventCallbacks(paramObj.toString());
        } catch (JSONException j) {
            Logger2.logException(j);
        }
    }

    public void updateSpeed(AMapNaviLocation location) {
        if (location == null) {
            return;
        }
        // The cast truncates toward zero, so a speed of 12.9 shows as 12. The truncated value is
        // also stored as currentSpeed.
        int speedInt = (int) location.getSpeed();
        currentSpeed = speedInt;


        // zyFlagR0 enables the stale-speed reset and the type 14 event; without it, only the
        // number is updated.
        if (zyFlagR0) {

            if (System.currentTimeMillis() - lastLocationTime2 > 1500L
                    && lastLocationTime2 > 0L) {
                if (!isFirstFix) {
                    if (TrafficViewManager.getInstance().getSpeedView() != null) {
                        String color2 = TrafficViewManager.getInstance().getRoadName();
                        TextView textView = TrafficViewManager.getInstance().getSpeedView().getmTextView();
                        textView.setTextColor(Color.parseColor(color2));
                        textView.setBackground(TrafficViewManager.getInstance().getBitmapDrawable(ajxContext,
                                TrafficViewManager.getInstance().getTurnText()));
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

            // While isFirstFix is set, the type 14 reset below is skipped.
            if (isFirstFix) {
                return;
            }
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
                    Logger2.logException(e1);
                }
            }
        }

        // Repeated speeds are not redrawn. Because lastShownSpeed starts at -9999, the first real
        // reading is always shown.
        if (lastShownSpeed == speedInt) {
            return;
        }

        // A negative speed is shown as --.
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
        lastShownSpeed = speedInt;
    }

    @Override
    public void setParallelRoadCallback(JsFunctionCallback callback) {
        parallelRoadCallback = callback;
    }

    /** The route change callback (setDriverRouteChangeCallback): restrictions and traffic of a new route. */
    @Override
    public void setRouteChangeCallback(JsFunctionCallback callback) {
        routeInfoCallback = callback;
    }

    // Falls back to the SDK's default turn icon when no bitmap is given
    public void updateTurnTipIcon(int index, Bitmap bitmap) {
        // With the navi view hidden or no turn tip views registered, nothing is drawn. An error
        // event is logged only when the turn tip switch (zyFlagO0) is on.
        if (!naviViewShowing || TrafficViewManager.getInstance().getNextTurnTipViews().size() <= 0) {
            if (!zyFlagO0) {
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
                ErrorLogger.log(e1);
                return;
            }
        }

        if (zyFlagO0) {
            try {
                JSONObject turnTipObj = new JSONObject();
                turnTipObj.put("action", "allTurnTip");
                turnTipObj.put("iconType", index);
                turnTipObj.put("bitmap", bitmap);
                Analytics.log("native", "sdk_turnIcon", turnTipObj.toString());
            } catch (Exception e1) {
                Logger2.logException(e1);
            }
        }

        // A null bitmap falls back to the default icon for the index when 0 <= index < table
        // length; otherwise it stays null and no view is updated.
        if (bitmap == null) {
            int dfIconType = -1;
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
                ErrorLogger.log(ex1);
            }
        }
        else if (zyFlagC1) {
            // With zyFlagC1 on, the same bitmap object as last time is not redrawn.
            if (lastTurnBitmap == bitmap) {
                return;
            }
            lastTurnBitmap = bitmap;
        }

        // Every registered turn tip view gets the bitmap.
        Iterator<Map.Entry<String, Ajx3NextTurnTipView>> iterator =
                TrafficViewManager.getInstance().getNextTurnTipViews().entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Ajx3NextTurnTipView> entry = iterator.next();

            if (entry.getValue() != null && bitmap != null) {
                ImageView imageView = entry.getValue().getmNextTurnTipView();
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void setOrderVia(String orderType, String orderInfo) {
        isCameraWarning = true;
        // Remembers the current view mode in lastState.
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

            // The same JSON as last time sets calculateReason to modification_route; a new JSON
            // re-enables uploads for the current state.
            if (orderInfo.equals(this.lastOrderJson)) {
                this.calculateReason = "modification_route";
            } else if (this.cancelledStates != null && this.cancelledStates.contains(getOrderState())) {
                this.cancelledStates.remove(Integer.valueOf(getOrderState()));
            }

            this.lastOrderJson = orderInfo;
            Analytics.log("sdk", "sdk_order_via", orderInfo);
        } catch (Exception e) {
            Logger2.logException(e);
        }

        // Nothing changes without a start or end position.
        if (startLatLng == null && endLatLng == null) {
            return;
        }


        setEndPointIcon(endIcon);
        setStartPointIcon(startIcon);

        orderInfoMap.remove(getId());
        endIcons.remove(getId());
        isRouteRequested = false;
        playSoundEnabled = false;

        if (endLatLng != null) {
            this.endPoint = endLatLng;
        }
        if (startLatLng != null) {
            this.startPoint = startLatLng;
        }
        createOrder();
        driverManager.refresh();
    }

    /** The start voice switch of the driver's settings ("true" plays it). */
    public final String getStartVoiceSetting() {
        return new PrefsStore("persistentSettingConfig").getString("startVoice", "");
    }

    /** The route tip switch of the driver's settings ("true" speaks the route at the start). */
    public static String getRouteTipSwitch(NaviSession session) {
        return new PrefsStore("persistentSettingConfig").getString("routeTip", "");
    }

    public final String getDriverAutoNaviSetting() {
        PrefsStore prefs = new PrefsStore("persistentSettingConfig");
        return prefs.getString("driverAutoNavi", "");
    }

    /**
     * Sent as type 1 through dispatchCallbacks; isRouteFailed is passed to fromNaviInfo.
     */
    public void sendNaviInfo(NaviInfo naviInfo) {
        if (naviInfo == null) {
            return;
        }
        RouteGuideInfo info = RouteGuideInfo.fromNaviInfo(naviInfo, isRouteFailed());
        try {
            JSONObject paramObj = new JSONObject();
            paramObj.put("type", 1);
            paramObj.put("data", info.toJsonObject());
            RouteCallbackHolder.getInstance().dispatchCallbacks(paramObj.toString());
        } catch (JSONException e1) {
            Logger2.logException(e1);
        }
    }

    @Override
    public void setNaviStatusChangeCallback(JsFunctionCallback callback) {
        cameraCallback = callback;
    }

    /**
     * Returns null when the manager has no points; the array keeps the manager's order.
     */
    public final JSONArray buildRoutePointsJson() {
        List<LatLng> points = driverManager.getRoutePoints();
        if (points != null) {
            JSONArray pointsArray = new JSONArray();
            for (int i2 = 0; i2 < points.size(); i2++) {
                LatLng latLng = points.get(i2);
                Double latitude = latLng.latitude;
                Double longitude = latLng.longitude;
                JSONObject pointObj = new JSONObject();
                try {
                    pointObj.put("latitude", latitude);
                    pointObj.put("longitude", longitude);
                } catch (JSONException e1) {
                    Logger2.logException(e1);
                }
                pointsArray.put(pointObj);
            }
            return pointsArray;
        }
        return null;
    }

    /**
     * Shows past trace locations on the map and passes them to the location callback as {errorCode
     * 0, locations}.
     */
    public final void sendTraceLocations() {
        List<SCTXTraceLocation> locations = LocationServiceProxy.getInstance().getTraceLocations();
        if (!locations.isEmpty()) {
            driverManager.showTrace(locations);
            JSONObject resultObj = new JSONObject();
            try {
                resultObj.put("errorCode", 0);
                resultObj.put("locations", JsonUtil.toJson(locations));
                JsFunctionCallback cb = LocationServiceProxy.getInstance().getCallback();
                if (cb != null) {
                    cb.callback(resultObj.toString());
                }
            } catch (Exception e1) {
                Logger2.logException(e1);
            }
        }
    }

    public void showOne() {
        calcCallback = null;
    }

    public int getOrderState() {
        return orderState;
    }

    /**
     * The state is recorded by addNaviType only after the upload is queued. If it throws, the
     * error is logged and the state stays unrecorded, so the next path in that state is handled
     * again.
     */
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
     * Holds the session weakly, so queued messages do not keep it alive; messages for a collected
     * session are dropped.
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
                if (session == null) {
                    return;
                }
                switch (message.what) {
                    // Message 1 recalculates when online and otherwise waits another 60 s.
                    case 1:
                        if (NetworkUtils.isNetworkConnected()) {
                            session.recalculateRoute();
                        } else {
                            session.scheduleTimeout();
                        }
                        break;
                    // Message 7 turns a cross model bitmap, or null to hide, into a type 5 event
                    // with value 1 or 0.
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
                // Any failure is logged with its stack trace rather than thrown on the handler's
                // looper.
                Map<String,String> param = new ArrayMap<>();
                param.put("action", "mMainHandler");
                param.put("msg", Log.getStackTraceString(e));
                Analytics.logEvent("sdk", "exception", param);
            }
        }
    }}
