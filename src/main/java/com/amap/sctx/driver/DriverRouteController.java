package com.amap.sctx.driver;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.alclog.SLogCore;
import com.amap.sctx.core.routeinfo.RouteInfo;
import com.amap.sctx.core.routeinfo.RouteInfoRecorder;
import com.amap.sctx.core.waypoint.StyledWayPoint;
import com.amap.sctx.core.waypoint.WaypointItem;
import com.amap.sctx.driver.location.DriverLocationManager;
import com.amap.sctx.driver.location.UploadPositionStatistics;
import com.amap.sctx.driver.navi.NaviCallbackDispatcher;
import com.amap.sctx.driver.navi.NaviEventListener;
import com.amap.sctx.driver.net.DriverNetManager;
import com.amap.sctx.driver.params.OrderState;
import com.amap.sctx.driver.status.DriverStatusManager;
import com.amap.sctx.driver.waypoint.WaypointManager;
import com.amap.sctx.location.LocationProvider;
import com.amap.sctx.core.SCTXException;
import com.amap.sctx.request.waypoints.upload.TrackRefreshRequest;
import com.amap.sctx.request.waypoints.upload.UploadParam;
import com.amap.sctx.request.waypoints.upload.UploadResult;
import com.amap.sctx.request.waypoints.upload.UploadTrackData;
import com.amap.sctx.utils.ThreadPoolManager;
import com.amap.sctx.service.impl.NaviServiceManager;
import com.cynetia.log.SLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one order on the driver side: holds its state, puts the driver into the order state,
 * calculates the route to the pick-up (status 1, or 2 waiting there) or through the way points to
 * the end (status 3) on the navigation engine, records fixes against it and has them uploaded. Status 4 or more
 * ends the order and leaves the driver on duty.
 */
public class DriverRouteController {
    /**
     * What code of the upload message on the order's thread; sendUploadMessage keeps at most one
     * of them waiting.
     */
    public static final int MSG_UPLOAD = 104;

    /**
     * The one state object of this controller; startOrder hands this same instance to the net,
     * navigation service and log singletons, so only its fields change, never the object.
     */
    private final OrderState params = new OrderState();
    private final WaypointManager wayPointManager = new WaypointManager();
    private final RouteOverlayOptions overlayOptions = new RouteOverlayOptions();
    private final List<String> passengerIds = new ArrayList<>();
    /**
     * Uploads run on this thread, off the main thread; it is started in the constructor and quit
     * in destroy.
     */
    private final HandlerThread thread = new HandlerThread("DriverRouteController");
    private final Handler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapNavi naviEngine;
    private AMapNaviLocation lastNaviLocation;
    private String routeId;
    private int lastError;
    /**
     * Kept in a field so removeListener in finishOrder gets the instance startOrder added; a new
     * method reference would not be equal to it.
     */
    private final LocationProvider.LocationListener2 locationListener = this::onLocation;
    private NaviCallbackDispatcher naviDispatcher;
    private final NaviEventListener naviListener = new NaviEventListener() {
        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
            onRouteCalculated();
        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult result) {
            onRouteFailed();
        }

        @Override
        public void onLocationChange(AMapNaviLocation location) {
            // Only stored; getLastNaviLocation hands it out.
            lastNaviLocation = location;
        }

        @Override
        public void onArriveDestination() {
            onArrived();
        }
    };

    public DriverRouteController(Context context) {
        SCTXConfig.init(context);
        thread.start();
        // Built after thread.start(), since the thread has no looper before it runs.
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_UPLOAD) {
                    DriverNetManager.getInstance().uploadTrack(false, true, false);
                }
            }
        };
        try {
            // If the engine cannot be created it stays null: calculateRoute then returns false and
            // destroy skips the dispatcher.
            naviEngine = AMapNavi.getInstance(SCTXConfig.getApplicationContext());
            naviDispatcher = new NaviCallbackDispatcher(naviEngine, naviListener, params);
        } catch (AMapException e) {
            naviEngine = null;
        }
    }

    /**
     * Starts an order: its property, the passenger's pick-up, the end and the way points.
     */
    public void startOrder(OrderProperty property, Poi pickUp, Poi end, List<StyledWayPoint> wayPoints, String orderExtra) {
        params.orderId = property.getOrderId();
        params.orderProperty = property;
        params.orderType = property.getOrderType();
        params.orderExtra = orderExtra;
        params.startPoi = pickUp;
        params.endPoi = end;
        params.startTime = System.currentTimeMillis();
        params.routeReady = false;
        wayPointManager.setWayPoints(wayPoints);
        // One passenger per order here: the list holds only the order id.
        passengerIds.clear();
        passengerIds.add(property.getOrderId());
        DriverNetManager.getInstance().setDriverSession(this);
        DriverNetManager.getInstance().setOrderProperty(property);
        NaviServiceManager.getInstance().setDriverParams(params);
        SLogCore.getInstance().setDriverRouteControllerParams(params);
        DriverStatusManager.getInstance().goOrder();
        // Marks the order as running; destroy finishes an order only while this is set.
        params.syncing = true;
        DriverLocationManager.getInstance().addListener(locationListener);
        SLog.i("sctxOrder", "startOrder", params.orderId, "type:" + params.orderType);
    }

    /**
     * Order status: 1 to the pick-up, 2 waiting there, 3 to the end, 4 or more ends the order.
     */
    public void setOrderStatus(int status) {
        // Set before the route is calculated, because calculateRoute reads the status through
        // getOrderStatus.
        params.routeIndex = status;
        params.routeReady = false;
        // Recorded for every status, the ending one too.
        UploadPositionStatistics.getInstance().recordStatus(params.orderId, status);
        // 4 or more ends the order: no order info of type 0 is sent and no route is calculated.
        if (status >= 4) {
            finishOrder();
            return;
        }
        DriverNetManager.getInstance().uploadOrderInfoOfType(0);
        calculateRoute();
    }

    /**
     * New way points of the running order: they are uploaded (v1/traffic/track/refresh) and, in
     * the trip, the route is calculated again through them.
     */
    public void updateWayPoints(List<StyledWayPoint> wayPoints, int source) {
        // Stored before calculateRoute below, so a new route goes through the new points.
        wayPointManager.setWayPoints(wayPoints);
        UploadTrackData data = new UploadTrackData();
        data.orderId = params.orderId;
        data.source = source;
        for (StyledWayPoint w : wayPoints) {
            data.viaPoints.add(w.getPosition());
        }
        // Start and end go only as a pair; with either missing the request carries just the way
        // points.
        if (params.startPoi != null && params.endPoi != null) {
            data.startEnd.add(params.startPoi.getCoordinate());
            data.startEnd.add(params.endPoi.getCoordinate());
        }
        // Runs on the net pool; a failure only sets lastError through notifyError and the log.
        ThreadPoolManager.getInstance().postNet(() -> {
            try {
                UploadResult result = new TrackRefreshRequest(SCTXConfig.getApplicationContext(), new UploadParam(data)).execute();
                SLog.i("sctxOrder", "updateWayPoints", params.orderId, result == null ? "null" : result.toString());
            } catch (SCTXException e) {
                notifyError(e.getErrorCode(), e.getErrorMessage());
            }
        });
        // In status 1 or 2 the route ends at the pick-up and takes no way points, so it is left as
        // it is.
        if (getOrderStatus() == 3) {
            calculateRoute();
        }
    }

    /** Calculates the route of the current status from the car (or the pick-up) on. */
    public boolean calculateRoute() {
        // Without an end no route is calculated, not even the one to the pick-up.
        if (naviEngine == null || params.endPoi == null) {
            return false;
        }
        AMapLocation car = LocationProvider.getInstance(SCTXConfig.getApplicationContext()).getLastLocation();
        // Starts from the last fix; before any fix, from the pick-up.
        Poi from = car != null ? new Poi("", new LatLng(car.getLatitude(), car.getLongitude()), "") : params.startPoi;
        // Status 2 or less routes to the pick-up with no way points.
        if (getOrderStatus() <= 2) {
            return naviEngine.calculateDriveRoute(naviPoi(from), naviPoi(params.startPoi), null, 0);
        }
        List<NaviPoi> ways = new ArrayList<>();
        for (StyledWayPoint w : wayPointManager.getWayPoints()) {
            // Passed way points are left out, so a route calculated mid trip does not lead back to
            // them.
            if (!w.isPassed()) {
                ways.add(new NaviPoi("", w.getPosition(), ""));
            }
        }
        return naviEngine.calculateDriveRoute(naviPoi(from), naviPoi(params.endPoi), ways, 0);
    }

    /** The route of the current status is calculated on the engine: it is recorded and uploaded. */
    protected void onRouteCalculated() {
        // Without a path nothing is recorded and no upload is queued.
        AMapNaviPath path = naviEngine.getNaviPath();
        if (path == null) {
            return;
        }
        routeId = String.valueOf(path.getPathid());
        List<LatLng> points = new ArrayList<>();
        for (NaviLatLng p : path.getCoordList()) {
            points.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        List<LatLng> stops = new ArrayList<>();
        for (NaviLatLng p : path.getWayPoint()) {
            stops.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        // The recorder gets the path id, its points, its way points and its total time.
        RouteInfoRecorder.getInstance().setRoute(path.getPathid(), points, stops, path.getAllTime());
        params.routeReady = false;
        // Replaces an upload still waiting on the order's thread.
        sendUploadMessage(MSG_UPLOAD, 0, "onRouteCalculated");
    }

    /** The engine found no route. */
    protected void onRouteFailed() {
    }

    /** The engine's guidance reached the end of the route (the pick-up in status 2 or less). */
    protected void onArrived() {
    }

    /**
     * Runs for each fix while the order listens; keeps the position and the time it came.
     */
    private void onLocation(AMapLocation location) {
        params.currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        params.lastPositionTime = System.currentTimeMillis();
        // Fixes arrive on the main thread, where the route recorder takes the fix after the
        // listeners; the upload is queued behind that.
        mainHandler.post(() -> sendUploadMessage(MSG_UPLOAD, 0, "onLocation"));
    }

    private void finishOrder() {
        // Cleared first, so destroy does not finish the order a second time.
        params.syncing = false;
        // Drops an upload still queued for the ended order.
        handler.removeMessages(MSG_UPLOAD);
        DriverLocationManager.getInstance().removeListener(locationListener);
        // Order info of type 3 at the end; each status change below 4 sends type 0.
        DriverNetManager.getInstance().uploadOrderInfoOfType(3);
        DriverStatusManager.getInstance().goOnDuty();
        RouteInfoRecorder.getInstance().reset();
        if (naviEngine != null) {
            naviEngine.stopNavi();
        }
    }

    /** Ends the order's thread; the controller is not used after this. */
    public void destroy() {
        // An order already ended by status 4 or more is not finished again.
        if (params.syncing) {
            finishOrder();
        }
        if (naviDispatcher != null) {
            naviDispatcher.destroy();
        }
        // Messages already due still run; delayed ones are dropped.
        thread.quitSafely();
    }

    /**
     * Keeps the POI's name, coordinate and id.
     */
    private static NaviPoi naviPoi(Poi poi) {
        return new NaviPoi(poi.getName(), poi.getCoordinate(), poi.getPoiId());
    }

    public OrderState getParams() { return params; }
    public AMapNavi getNaviEngine() { return naviEngine; }
    public int getOrderStatus() { return params.routeIndex; }
    public int getOrderType() { return params.orderType; }
    /**
     * The live list, not a copy.
     */
    public List<String> getPassengerIds() { return passengerIds; }
    public RouteInfo getRouteInfo() { return RouteInfoRecorder.peek(); }
    public WaypointManager getWayPointManager() { return wayPointManager; }
    public AMapNaviLocation getLastNaviLocation() { return lastNaviLocation; }
    public RouteOverlayOptions getOverlayOptions() { return overlayOptions; }
    /**
     * Milliseconds since startOrder.
     */
    public long getTimeoutMillis() { return System.currentTimeMillis() - params.startTime; }
    public Poi getPickUpPoi() { return params.startPoi; }
    public Poi getEndPoi() { return params.endPoi; }
    public String getRouteId() { return routeId; }
    public int getLastError() { return lastError; }

    /**
     * A copy: changes to it do not reach the way point manager.
     */
    public List<WaypointItem> getWayPointList() {
        List<WaypointItem> items = new ArrayList<>();
        for (StyledWayPoint w : wayPointManager.getWayPoints()) {
            items.add(new WaypointItem(w.getType(), w.getOrderId(), w.getPosition()));
        }
        return items;
    }

    /**
     * Only the last code is kept; it is also called from the net pool thread.
     */
    public void notifyError(int code, String detail) {
        lastError = code;
        SLog.w("sctxOrder", "notifyError", params.orderId, code + "|" + detail);
    }

    /**
     * Removing the waiting message first makes a burst of calls end in one upload.
     */
    public void sendUploadMessage(int what, long delay, String from) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delay);
    }

    /**
     * With removeHistory false, messages of the same what pile up.
     */
    public void postActionMessage(Message msg, long delay, boolean removeHistory, String from) {
        if (removeHistory) {
            handler.removeMessages(msg.what);
        }
        handler.sendMessageDelayed(msg, delay);
    }

    public void postTaskMessage(Message msg, long delay, boolean removeHistory, String from) {
        postActionMessage(msg, delay, removeHistory, from);
    }
}
