package com.amap.sctx;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.sctx.core.waypoint.StyledWayPoint;
import com.amap.sctx.driver.DriverRouteController;
import com.amap.sctx.service.interfaces.SCTXAMapNaviListener;
import com.amap.sctx.trace.SCTXTraceLocation;

import com.amap.sctx.driver.routeintersection.RouteIntersectionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's side of an order as the app holds it: it runs the order (DriverRouteController:
 * its state, the route on the navigation engine, the fixes recorded and uploaded), shows its route
 * in the navigation view and hands the route's events to the DriverRouteCallback.
 */
public class DriverRouteManager extends DriverRouteController {
    private final Context context;
    private final RouteOverlayOptions overlayOptions;
    private SCTXNaviView naviView;
    private final AMapPrivacyStatusListener privacyStatusListener;

    /** Shows the order's route in the given navigation view; a scout route has none. */
    public DriverRouteManager(Context context, RouteOverlayOptions options, SCTXNaviView naviView,
                              AMapPrivacyStatusListener privacyStatusListener) {
        super(context);
        this.context = context;
        this.overlayOptions = options;
        this.naviView = naviView;
        this.privacyStatusListener = privacyStatusListener;
        if (naviView != null) {
            naviView.setRouteManager(this);
        }
    }

    // the order's route as it is drawn: start, way points, end, the car and the route line
    private OrderProperty orderProperty;
    private LatLng start;
    private LatLng end;
    private String startName;
    private String endName;
    private final List<LatLng> routePoints = new ArrayList<>();
    private final List<LatLng> viaPoints = new ArrayList<>();
    private List<WayPointInfo> wayPoints = new ArrayList<>();
    private final List<Marker> wayPointMarkers = new ArrayList<>();
    private LatLng carPosition;
    private Marker startMarker;
    private Marker endMarker;
    private Marker carMarker;
    private Polyline routeLine;
    private Polyline traceLine;
    private int lineStyle;
    private boolean routeVisible = true;
    // what the order and the caller set; the route display reads the ones it needs
    private int routeMode;
    private boolean singleRoute;
    private boolean noParkingEnable;
    private boolean multipleRouteNaviMode;
    private boolean multipleRouteMode;
    private int etaMode;
    private int navigationType;
    private int naviMode;
    private int orderState;
    private int status;
    private boolean active;
    private boolean uploadOriginLocation;
    private boolean tbtLogEnabled;
    private boolean scaleVisible;
    private int scaleLevel;
    private int carLocationUploadInterval;
    private final int[] bounds = new int[4];
    private String lastMessage;
    private String orderExtra;
    private String routeExtra;
    private AMap.InfoWindowAdapter infoWindowAdapter;
    private SCTXAMapNaviListener naviListener;
    private OnSelectRouteListener onSelectRouteListener;
    private OnRouteIntersectionListener onRouteIntersectionListener;
    private DriverRouteCallback driverRouteCallback;

    private AMap map() {
        return naviView == null ? null : naviView.getMap();
    }

    /** Shows the route in another navigation view. */
    public void bindNaviView(unnamed.NaviViewWrapper wrapper) {
        removeOverlays();
        this.naviView = wrapper == null ? null : wrapper.getNaviView();
        if (naviView != null) {
            naviView.setRouteManager(this);
        }
        redraw();
    }

    /** The order's properties (type, id, car) for the route shown; a missing order is refused. */
    public void applyOrderProperty(OrderProperty property) throws AMapException {
        if (property == null) {
            throw new AMapException("no order property");
        }
        this.orderProperty = property;
    }

    /** Starts a new order (the passenger's pick-up is its start) and shows it: properties, start, end, extras, way points. */
    public void initOrder(OrderProperty property, LatLng start, LatLng end, String orderExtra, String routeExtra,
                          List<WayPointInfo> wayPoints) throws AMapException {
        applyOrderProperty(property);
        setRoutePoints(property, start, end, startName, endName, null);
        this.orderExtra = orderExtra;
        this.routeExtra = routeExtra;
        setWayPoints(wayPoints);
        startOrder(property, new Poi("", start, ""), new Poi("", end, ""), styled(this.wayPoints), orderExtra);
    }

    private List<StyledWayPoint> styled(List<? extends WayPointInfo> points) {
        List<StyledWayPoint> list = new ArrayList<>();
        for (WayPointInfo info : points) {
            if (info != null && info.getPosition() != null) {
                list.add(new StyledWayPoint(info.getType(), info.getOrderId(), info.getPosition()));
            }
        }
        return list;
    }

    /** The order's start and end with their names and the way between them, which the order's route goes through. */
    public void setRoutePoints(OrderProperty property, LatLng start, LatLng end, String startName, String endName,
                               List<LatLng> way) {
        this.orderProperty = property;
        this.start = start;
        this.end = end;
        this.startName = startName;
        this.endName = endName;
        routePoints.clear();
        viaPoints.clear();
        if (start != null) {
            routePoints.add(start);
        }
        if (way != null) {
            routePoints.addAll(way);
            viaPoints.addAll(way);
            List<WayPointInfo> ways = new ArrayList<>();
            for (LatLng point : way) {
                ways.add(new WayPointInfo(0, property == null ? null : property.getOrderId(), point));
            }
            getWayPointManager().setWayPoints(styled(ways));
        }
        if (end != null) {
            routePoints.add(end);
        }
    }

    /** The way points between start and end, in route order. */
    public List<LatLng> getRoutePoints() {
        return new ArrayList<>(viaPoints);
    }

    /** The order's way points (the passengers' pick-ups and drop-offs); the route goes through them. */
    public void setWayPoints(List<WayPointInfo> wayPoints) {
        this.wayPoints = wayPoints == null ? new ArrayList<>() : new ArrayList<>(wayPoints);
        getWayPointManager().setWayPoints(styled(this.wayPoints));
        redraw();
    }

    /** The car's position; the car marker follows it. */
    public void setCenter(LatLng position) {
        this.carPosition = position;
        if (carMarker != null && position != null) {
            carMarker.setPosition(position);
        } else {
            redraw();
        }
    }

    public void refresh() {
        redraw();
    }

    /** Draws the route again and, while the order runs, calculates it again through the way points. */
    public void refreshRoute() {
        redraw();
        if (getOrderStatus() > 0 && getOrderStatus() < 4) {
            calculateRoute();
        }
    }

    /** Draws the start, end, way point and car markers and the route line again. */
    public void redraw() {
        removeOverlays();
        AMap map = map();
        if (map == null) {
            return;
        }
        if (start != null) {
            startMarker = map.addMarker(markerAt(start, overlayOptions == null ? null : overlayOptions.getStartWayPointDescriptor(), startName));
        }
        if (end != null) {
            endMarker = map.addMarker(markerAt(end, overlayOptions == null ? null : overlayOptions.getEndWayPointDescriptor(), endName));
        }
        for (WayPointInfo info : wayPoints) {
            if (info != null && info.getPosition() != null) {
                wayPointMarkers.add(map.addMarker(markerAt(info.getPosition(),
                        overlayOptions == null ? null : overlayOptions.getNormalWayPointDescriptor(), info.getOrderId())));
            }
        }
        if (carPosition != null) {
            carMarker = map.addMarker(markerAt(carPosition, overlayOptions == null ? null : overlayOptions.getCarIcon(), null));
        }
        if (routePoints.size() > 1) {
            routeLine = map.addPolyline(new PolylineOptions().addAll(routePoints).color(lineColor()));
            routeLine.setVisible(routeVisible);
        }
    }

    private static MarkerOptions markerAt(LatLng position, BitmapDescriptor icon, String title) {
        MarkerOptions options = new MarkerOptions().position(position).title(title);
        return icon == null ? options : options.icon(icon);
    }

    /**
     * The order's state as the session reports it: 1 on the way to the pick-up, 2 waiting there, 3
     * in the trip. The order runs in it and the route line takes its colour.
     */
    public void fillPolyline(int state) {
        this.lineStyle = state;
        if (routeLine != null) {
            routeLine.setColor(lineColor());
        }
        setOrderState(state);
    }

    private int lineColor() {
        switch (lineStyle) {
            case 2:
                return Color.rgb(0x2E, 0x7D, 0x32);
            case 3:
                return Color.rgb(0xEF, 0x6C, 0x00);
            default:
                return Color.rgb(0x1E, 0x6F, 0xE6);
        }
    }

    public Polyline getRouteLine() {
        return routeLine;
    }

    public Marker getStartMarker() {
        return startMarker;
    }

    public Marker getEndMarker() {
        return endMarker;
    }

    /** The order's destination is its end marker. */
    public Marker getDestinationMarker() {
        return endMarker;
    }

    public Marker getCarMarker() {
        return carMarker;
    }

    public void setRouteVisible(boolean visible) {
        this.routeVisible = visible;
        if (routeLine != null) {
            routeLine.setVisible(visible);
        }
    }

    /** Draws where the car has been. */
    public void showTrace(List<SCTXTraceLocation> locations) {
        AMap map = map();
        if (map == null || locations == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (SCTXTraceLocation location : locations) {
            if (location != null && location.getLocation() != null) {
                points.add(location.getLocation());
            }
        }
        if (traceLine != null) {
            traceLine.remove();
        }
        traceLine = map.addPolyline(new PolylineOptions().addAll(points).color(Color.GRAY));
    }

    /** Keeps the last navigation message of the order (e.g. a prompt type). */
    public void sendMessage(String type) {
        this.lastMessage = type;
    }

    private void removeOverlays() {
        for (Marker marker : new Marker[]{startMarker, endMarker, carMarker}) {
            if (marker != null) {
                marker.remove();
            }
        }
        for (Marker marker : wayPointMarkers) {
            marker.remove();
        }
        wayPointMarkers.clear();
        if (routeLine != null) {
            routeLine.remove();
        }
        startMarker = endMarker = carMarker = null;
        routeLine = null;
    }

    /** Ends the order, removes what this manager drew and forgets its listeners. */
    @Override
    public void destroy() {
        super.destroy();
        if (naviView != null && naviView.routeManager == this) {
            naviView.setRouteManager(null);
        }
        removeOverlays();
        if (traceLine != null) {
            traceLine.remove();
            traceLine = null;
        }
        infoWindowAdapter = null;
        naviListener = null;
        onSelectRouteListener = null;
        onRouteIntersectionListener = null;
        driverRouteCallback = null;
    }

    public void setBounds(int left, int bottom, int right, int top) {
        bounds[0] = left;
        bounds[1] = bottom;
        bounds[2] = right;
        bounds[3] = top;
    }

    public void setInfoWindowAdapter(AMap.InfoWindowAdapter adapter) { this.infoWindowAdapter = adapter; }
    public void setNaviListener(SCTXAMapNaviListener listener) { this.naviListener = listener; }
    public void setOnSelectRouteListener(OnSelectRouteListener listener) { this.onSelectRouteListener = listener; }
    public void setOnRouteIntersectionListener(OnRouteIntersectionListener listener) { this.onRouteIntersectionListener = listener; }
    public void setDriverRouteCallback(DriverRouteCallback callback) { this.driverRouteCallback = callback; }
    public void setRouteMode(int mode) { this.routeMode = mode; }
    public void setSingleRoute(boolean single) { this.singleRoute = single; }
    public void setNoParkingEnable(boolean enable) { this.noParkingEnable = enable; }
    public void setMultipleRouteNaviMode(boolean mode) { this.multipleRouteNaviMode = mode; }
    public void setMultipleRouteMode(boolean mode) { this.multipleRouteMode = mode; }
    public void setEtaMode(int mode) { this.etaMode = mode; }
    public void setNavigationType(int type) { this.navigationType = type; }
    /** The order's state: 1 to 3 run it, 4 ends it. */
    public void setOrderState(int state) {
        this.orderState = state;
        setOrderStatus(state);
    }

    /** Navigation mode 1 starts the engine's guidance on the order's route; another mode ends it. */
    public void setNaviMode(int mode) {
        boolean start = mode == 1 && naviMode != 1;
        this.naviMode = mode;
        AMapNavi engine = getNaviEngine();
        if (engine == null) {
            return;
        }
        if (start) {
            engine.startNavi(1);
        } else if (mode != 1) {
            engine.stopNavi();
        }
    }

    @Override
    protected void onRouteCalculated() {
        super.onRouteCalculated();
        AMapNaviPath path = getNaviEngine().getNaviPath();
        if (driverRouteCallback != null && path != null) {
            driverRouteCallback.onCalculateRouteSuccess(new int[]{(int) path.getPathid()});
        }
    }

    @Override
    protected void onRouteFailed() {
        if (driverRouteCallback != null) {
            driverRouteCallback.onCalculateRouteFailure();
        }
    }

    @Override
    protected void onArrived() {
        if (driverRouteCallback == null) {
            return;
        }
        if (getOrderStatus() <= 2) {
            driverRouteCallback.onArrivePickUpPosition();
        } else {
            driverRouteCallback.onArriveDestination();
        }
    }

    public void setStatus(int status) { this.status = status; }
    public void setActive(boolean active) { this.active = active; }
    public void setUploadOriginLocation(boolean upload) { this.uploadOriginLocation = upload; }
    public void setTbtLogEnabled(boolean enabled) { this.tbtLogEnabled = enabled; }
    public void setScaleVisible(boolean visible) { this.scaleVisible = visible; }
    public void setScaleLevel(int level) { this.scaleLevel = level; }
    public void setCarLocationUploadInterval(int seconds) { this.carLocationUploadInterval = seconds; }

    /** Hears the order's route events: arrivals, route calculations, the way left and errors. */
    public interface DriverRouteCallback {
        void onArriveDestination();

        void onArrivePickUpPosition();

        void onArriveWayPoint(WayPointInfo info);

        void onCalculateRouteSuccess(int[] routeIds);

        void onCalculateRouteFailure();

        void onError(int code, String msg);

        void onRouteStatusChange(float totalDistance, long totalTime, float remainingDistance, long estimatedTime);

        void onOnceOverSpeed(OnceOverSpeedInfo info);

        /** True when the listener chose the route itself. */
        boolean onSelectRoute(List<NaviPathInfo> list);
    }

    /** Hears the route chosen for the order; source 0 is the passenger's choice. */
    public interface OnSelectRouteListener {
        void onSelectRouteId(String routeId, int source);
    }

    /** How a navigation is started: route calculation, traffic, voice and the navigation view's dialogs. */
    public static class NaviParams {
        private boolean needCalculateRoute;
        private boolean multipleRouteNaviMode;
        private boolean trafficEnable;
        private boolean useInnerVoice;
        private boolean showExitNaviDialog;
        private boolean showRouteStrategyPreferenceView;

        public void setNeedCalculateRoute(boolean need) { needCalculateRoute = need; }
        public void setMultipleRouteNaviMode(boolean mode) { multipleRouteNaviMode = mode; }
        public void setTrafficEnable(boolean enable) { trafficEnable = enable; }
        public void setUseInnerVoice(boolean use) { useInnerVoice = use; }
        public void setShowExitNaviDialog(boolean show) { showExitNaviDialog = show; }
        public void setShowRouteStrategyPreferenceView(boolean show) { showRouteStrategyPreferenceView = show; }
    }

    /** Hears the intersection info of the route as the server sends it. */
    public interface OnRouteIntersectionListener {
        void onRouteIntersection(RouteIntersectionInfo info);
    }
}
