package unnamed;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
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
import com.amap.api.navi.model.AMapNaviForbiddenInfo;
import com.amap.api.navi.model.AMapNaviLimitInfo;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapRestrictionInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.OnceOverSpeedInfo;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.driver.routeintersection.NextSectionAction;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.base.ae.gmap.gloverlay.AVectorCrossAttr;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NaviSession - 导航会话实现
 *
 * 封装单个订单的导航生命周期
 */
public class NaviSession extends AbstractOrderNavigation {

    // ==================== 静态单例 ====================

    public NaviHandler handler = new NaviHandler(this);
    public View contentView = null;
    public static NaviSession instance;
    public static final AtomicReference<NaviSession> instanceRef = new AtomicReference<>();

    // ==================== 成员变量 ====================

    public List<WayPointInfo> wayPoints;
    public List<Marker> markers;
    public NaviInfo naviInfo;
    public List<Integer> indexList;
    public IAjxContext ajxContext;
    public int layoutMode;
    /** 高德导航界面容器 */
    public RelativeLayout mapContainer;
    public RelativeLayout.LayoutParams mapContainerParams;
    public int viewWidth;
    public String pendingRouteId;
    public String selectedRouteId;
    public int viewHeight;
    public int marginLeft;
    public int marginTop;
    public CrossOverlay crossOverlay;
    public int statusBarHeight;
    public NaviConfig naviConfig;
    public JsFunctionCallback naviInfoCallback;
    public JsFunctionCallback crossCallback;
    public JsFunctionCallback guideCallback;
    public JsFunctionCallback rerouteCallback;
    public JsFunctionCallback arriveCallback;
    public NaviViewController viewController;
    public float mapZoom;
    public long lastUpdateTime;
    public NaviOverlayHelper overlayHelper;
    /** 导航服务实例 */
    public IAMapNaviService naviService;
    /** 底部交互面板 */
    public LinearLayout bottomPanel;
    public NaviMarkerManager markerManager;
    public View attachedView;
    public RelativeLayout.LayoutParams bottomPanelParams;
    public int panelHeight;
    public com.valdevia.global.Callback callback;
    public JsFunctionCallback calcCallback;
    public JsFunctionCallback endCallback;
    public JsFunctionCallback statusCallback;
    public int naviMode;
    public LatLng startLatLng = null;
    public LatLng endLatLng = null;
    public ParallelRoadListener parallelRoadListener = null;
    public int parallelRoadType = 0;
    public boolean isNaviStarted = false;
    public boolean isPaused = false;
    public String routeJson = null;
    public int retryCount = 0;
    public final HashMap<String, String> orderInfoMap = new HashMap<>();
    public final HashMap<String, String> endIcons = new HashMap<>();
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
    public int naviState = 0;
    public boolean autoRecalc = true;
    public int naviZoomMode = 1;
    public boolean showTraffic = true;
    public boolean showCamera = true;
    public AVectorCrossAttr crossAttr = new AVectorCrossAttr();
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Field initializers run after the superclass constructor, so the inherited context must
     * already be set by then. "window" is the value of Context.WINDOW_SERVICE.
     */
    public WindowManager windowManager = (WindowManager) context.getSystemService("window");
    public boolean crossVisible = false;
    public Map<LatLng, String> pointNames = new ArrayMap<>();
    public AtomicInteger requestCounter = new AtomicInteger(0);
    public AtomicLong lastLocationTime = new AtomicLong(0L);
    public AtomicLong lastRouteTime = new AtomicLong(0L);
    public AtomicLong lastReportTime = new AtomicLong(0L);
    public Polyline routePolyline = null;
    public Marker carMarker = null;
    public Polygon areaPolygon = null;
    public BitmapDescriptor markerIcon = null;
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
    public int currentStep = -1;
    public boolean hasRestriction = false;
    public boolean hasForbidden = false;
    public boolean hasLimit = false;
    public IconHolder changeAddressIcon = new IconHolder(IconHolder.Icons.sdk_chenge_address);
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
                // The intersection service may report a null info, in which case no type 16 event
                // is sent.
                if (info == null) {
                    return;
                }
                try {
                    JSONObject intersectionObj = new JSONObject();
                    // Type 16 marks an intersection follow-up event for the listeners in
                    // RouteCallbackHolder. The payload has the shape {type, data:{value:{isValid,
                    // defActionIdx, nextActions}}}.
                    intersectionObj.put("type", 16);

                    JSONObject dataObj = new JSONObject();
                    JSONObject valueObj = new JSONObject();
                    boolean isValid = info.isValid;
                    // The flag is sent as 1 or 0, not as a boolean, so the receiving side sees a
                    // number.
                    valueObj.put("isValid", isValid ? 1 : 0);
                    valueObj.put("defActionIdx", info.defActionIdx);

                    // The "nextActions" key is always present. It stays an empty array when info
                    // is invalid or has no actions, so receivers never need to test whether the
                    // key exists.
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
                    valueObj.put("nextActions", actionsArray);
                    dataObj.put("value", valueObj);
                    intersectionObj.put("data", dataObj);
                    RouteCallbackHolder.getInstance()
                            .dispatchEventCallbacks(intersectionObj.toString());

                } catch (JSONException e) {
                    // A failure to build the JSON drops this one event and only logs it. The
                    // listener does not throw.
                    LogUtil3.e(e);
                }
            };

    public DriverRouteManager.DriverRouteCallback driverRouteCallback = new DriverRouteManager.DriverRouteCallback() {
        @Override
        public void onArriveDestination() {
            // Every arrival is logged before any event is sent, so it is tracked even when
            // notifyEvents is off.
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "DriverRouteCallback.onArriveDestination");
            map.put("orderId", NaviSession.this.getOrderId());
            EventLog.track("sdk", "sdk_callback", map);
            AjxEventBridge.getInstance().sendEvent("onArriveDestination", null);
            // The type 10 event with value "1" goes to the route listeners only when notifyEvents
            // is set on this session.
            if (NaviSession.this.notifyEvents) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", 10);
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("value", "1");
                    object.put("data", dataObj);
                    RouteCallbackHolder.getInstance().dispatchEventCallbacks(object.toString());
                } catch (JSONException e) {
                    LogUtil3.e(e);
                }
            }
        }

        @Override
        public void onArrivePickUpPosition() {
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "DriverRouteCallback.onArrivePickUpPosition");
            map.put("orderId", NaviSession.this.getOrderId());
            EventLog.track("sdk", "sdk_callback", map);
            AjxEventBridge.getInstance().sendEvent("onArriveDestination", null);
            if (NaviSession.this.notifyEvents) {
                try {
                    JSONObject object = new JSONObject();
                    // This sends the same type 10 payload as the destination arrival, so receivers
                    // cannot tell the two apart from the event alone.
                    object.put("type", 10);
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("value", "1");
                    object.put("data", dataObj);
                    RouteCallbackHolder.getInstance().dispatchEventCallbacks(object.toString());
                } catch (JSONException e) {
                    LogUtil3.e(e);
                }
            }
        }

        @Override
        public void onArriveWayPoint(WayPointInfo info) {
            LatLng position = info.getPosition();
            HashMap<String, String> map = new HashMap<>(8);
            AbstractOrderNavigation session = NaviSession.this;
            // For a multi-order trip the waypoint is identified by order and sub-order ids with
            // type "2". Otherwise it is identified by its coordinates with type "1".
            if (session.isMultiOrder) {
                map.put("orderId", session.getOrderId());
                map.put("subOrderId", info.getUserId());
                map.put("type", "2");
            } else {
                // Coordinates are joined to an empty string, which gives the default double text,
                // e.g. "39.908823".
                map.put("lat", "" + position.latitude);
                map.put("lon", "" + position.longitude);
                map.put("type", "1");
            }
            AjxEventBridge.getInstance().sendEvent("onArrivedWayPoint", map);
            Map<String, String> logMap = new ArrayMap<>();
            logMap.put("action", "onArriveWayPoint");
            logMap.put("lat", "" + position.latitude);
            logMap.put("lon", "" + position.longitude);
            // For a single order the log uses the fixed label "normal" instead of a user id.
            logMap.put("orderId", NaviSession.this.isMultiOrder ? info.getUserId() : "normal");
            EventLog.track("sdk", "sdk_callback", logMap);
            if (NaviSession.this.notifyEvents) {
                try {
                    JSONObject object = new JSONObject();
                    // Type 11 is the waypoint-arrival event. Like type 10, it is sent only when
                    // notifyEvents is set.
                    object.put("type", 11);
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("value", "1");
                    object.put("data", dataObj);
                    RouteCallbackHolder.getInstance().dispatchEventCallbacks(object.toString());
                } catch (JSONException e) {
                    LogUtil3.e(e);
                }
            }
        }

        @Override
        public void onCalculateRouteSuccess(int[] routeIds) {
            // 上报路线起终点坐标
            try {
                JSONObject object = new JSONObject();
                object.put("orderId", NaviSession.this.getOrderId());
                object.put("action", "sdk_calc_route_success");
                // The path endpoints are only added when a navigation service exists. The success
                // log is sent either way, with at least orderId and action.
                if (NaviSession.getNaviService(NaviSession.this) != null) {
                    List<NaviLatLng> coordList = NaviSession.getNaviService(NaviSession.this).getNaviPath().getCoordList();
                    // An empty coordinate list makes get(0) throw. The catch below then logs the
                    // error and skips the success log for this route, but the info callback
                    // further down still runs.
                    NaviLatLng start = coordList.get(0);
                    object.put("path_start",
                            new BigDecimal(start.getLongitude()).setScale(7, 4).doubleValue() + ","
                            + new BigDecimal(start.getLatitude()).setScale(7, 4).doubleValue());
                    // The last coordinate is taken as the route end, so a one-point route reports
                    // the same value for start and end.
                    NaviLatLng end = coordList.get(coordList.size() - 1);
                    object.put("path_end",
                            new BigDecimal(end.getLongitude()).setScale(7, 4).doubleValue() + ","
                            + new BigDecimal(end.getLatitude()).setScale(7, 4).doubleValue());
                }
                EventLog.trackJson("sdk", "sdk_calc_route_success", object.toString());
            } catch (Exception e) {
                LogUtil3.e(e);
            }
            // 限行、禁行、交通事件信息回传给 js
            if (NaviSession.getNaviService(NaviSession.this) != null) {
                AMapNaviPath naviPath = NaviSession.getNaviService(NaviSession.this).getNaviPath();
                // Restriction, forbidden and traffic data are built only when someone has
                // registered a route-info callback.
                if (NaviSession.getRouteInfoCallback(NaviSession.this) != null) {
                    JSONObject object = new JSONObject();
                    try {
                        JSONObject dataObj = new JSONObject();
                        AMapRestrictionInfo restrictionInfo = naviPath.getRestrictionInfo();
                        // Each section is added only when the path has data for it. A path with no
                        // restrictions, forbidden roads or limits gives "data":{}, which receivers
                        // must accept.
                        if (restrictionInfo != null) {
                            JSONObject item = new JSONObject();
                            item.put("titleType", restrictionInfo.getTitleType());
                            item.put("title", restrictionInfo.getRestrictionTitle());
                            item.put("tips", restrictionInfo.getRestrictionDesc());
                            // cityCode is always sent as an empty string.
                            item.put("cityCode", "");
                            dataObj.put("restrictionInfo", item);
                        }
                        JSONArray forbiddenArray = new JSONArray();
                        List<AMapNaviForbiddenInfo> forbiddenInfos = naviPath.getForbiddenInfos();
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
                            // Limit infos go to the JS side under the key "trafficIncidentInfos",
                            // with currentRoadName as "title".
                            dataObj.put("trafficIncidentInfos", limitArray);
                        }
                        // callbackType "1" marks this as route-info data on the shared route-info
                        // callback.
                        object.put("callbackType", "1");
                        object.put("data", dataObj);
                        NaviSession.getRouteInfoCallback(NaviSession.this).callback(object.toString());
                    } catch (Exception e) {
                        LogUtil3.e(e);
                    }
                }
            }
        }

        @Override
        public void onError(int code, String msg) {
            // Code 0 is not treated as an error and produces no log.
            if (code != 0) {
                // On 1001 the route is marked invalid and message 1 is scheduled for 5 s later.
                // Any pending message 1 is removed first, so a burst of 1001 errors leads to a
                // single retry 5 s after the last one.
                if (code == 1001) {
                    // 1001 时 5 秒后重试
                    NaviSession.setRouteValid(NaviSession.this, false);
                    NaviSession.getHandler(NaviSession.this).removeMessages(1);
                    NaviSession.getHandler(NaviSession.this).sendEmptyMessageDelayed(1, 5000L);
                }
                Map<String, String> map = new ArrayMap<>();
                map.put("action", "onError");
                map.put("code", "" + code);
                // " - " is shortened to "-" in the message before it goes into the log.
                map.put("msg", msg.contains(" - ") ? msg.replace(" - ", "-") : msg);
                map.put("orderId", NaviSession.this.getOrderId());
                EventLog.track("sdk", "sdk_callback", map);
            }
        }

        @Override
        public void onRouteStatusChange(float totalDistance, long totalTime, float remainingDistance, long estimatedTime) {
            // Only the remaining distance and estimated time are forwarded. The total distance and
            // total time are not sent.
            if (NaviSession.getRouteStatusCallback(NaviSession.this) != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("orderId", NaviSession.this.getOrderId());
                    object.put("remainingDistance", remainingDistance);
                    object.put("estimatedTime", estimatedTime);
                    NaviSession.getRouteStatusCallback(NaviSession.this).callback(object.toString());
                } catch (Exception e) {
                    LogUtil3.e(e);
                }
            }
        }

        @Override
        public void onCalculateRouteFailure() {}

        @Override
        public void onOnceOverSpeed(OnceOverSpeedInfo info) {}

        @Override
        public boolean onSelectRoute(List<NaviPathInfo> list) {
            // Returning false leaves the route choice to the route manager.
            return false;
        }
    };

    public DriverRouteManager.OnSelectRouteListener selectRouteListener = new DriverRouteManager.OnSelectRouteListener() {
        @Override
        public void onSelectRouteId(String routeId, int source) {
            // source 为 0 表示乘客端选择的路线
            int isClientSelect;
            // A source of 0 means the passenger picked the route. Any other value counts as a
            // driver or system choice.
            if (source == 0) {
                isClientSelect = 1;
            } else {
                isClientSelect = 0;
            }
            if (isClientSelect != 0) {
                AjxEventBridge.getInstance().sendEvent("onClientSelectRoute", null);
            }
            try {
                JSONObject object = new JSONObject();
                // The action log type is "200-1" for a passenger choice and "200-2" for any other
                // source.
                object.put("type", isClientSelect != 0 ? "200-1" : "200-2");
                object.put("orderId", NaviSession.this.getOrderId());
                object.put("orderState", NaviSession.this.getOrderState());
                ActionLog.report("dri-Navigation", "Calculatetheway", object);
            } catch (JSONException e) {
                LogUtil3.e(e);
            }
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "OnSelectRouteListener.onSelectRouteId()");
            map.put("routeId", routeId);
            map.put("source", "" + source);
            EventLog.track("sdk", "sdk_client_select_route", map);
            // For a passenger choice, onClientSelectRoute is sent a second time here. When
            // notifyEvents is set, a type 12 event also goes to the route listeners.
            if (source == 0) {
                AjxEventBridge.getInstance().sendEvent("onClientSelectRoute", null);
                if (NaviSession.this.notifyEvents) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", 12);
                        JSONObject dataObj = new JSONObject();
                        dataObj.put("value", "1");
                        object.put("data", dataObj);
                        RouteCallbackHolder.getInstance().dispatchEventCallbacks(object.toString());
                    } catch (JSONException e) {
                        LogUtil3.e(e);
                    }
                }
            }
        }
    };
}
