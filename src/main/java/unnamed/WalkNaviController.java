/*
 * Drives a walking navigation session on the map and reports its events to a JavaScript callback
 * as JSON messages tagged with an integer type and the order id. launchWalkNavi obtains the
 * navigation service and map, parses the order configuration and requests a route. A successful
 * calculation draws the route and markers and starts the service's navigation, and later service
 * events move the location overlay, the route polyline and the camera. All of this shares the
 * single instance from getInstance, with the map and its view held in static fields; navigation
 * info also goes to registered Observers, and destroyNavi detaches listeners and removes overlays
 * and markers.
 */
package unnamed;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.common.R;
import com.autonavi.utils.os.UiExecutor;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.global.AMapAppGlobal;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class WalkNaviController extends Observable implements AMapNaviListener, AMap.OnMapTouchListener {
    public IAMapNaviService naviService;
    /**
     * Static, and set by initNaviService; every method that touches the map needs initNaviService
     * to have run first.
     */
    public static NaviViewWrapper mapFragment;
    public static AMap aMap;
    public OrderInfo2 routeConfig;
    public LatLng startPoint;
    public LatLng endPoint;
    /**
     * Taken from the last known location when the route is calculated and not updated by later
     * fixes; used for the initial heading.
     */
    public NaviLatLng currentLocation;
    public WalkLocationOverlay myLocationOverlay;
    public RouteOverLay routeOverlay;
    public JsFunctionCallback jsCallback;
    /**
     * Gates spoken guidance: text is forwarded only while this is true.
     */
    public boolean naviActive;
    /**
     * Decides route opacity in updateRouteOverlay: opaque while true, fully transparent once
     * arrival clears it.
     */
    public boolean routeVisible = false;
    public Marker startMarker;
    public Marker endMarker;
    /**
     * Read from the preferences key playsound with default "1"; the value "3" suppresses spoken
     * guidance.
     */
    public String playSoundSetting;
    public final PrefsStore preferences = new PrefsStore(PrefsStore.PrefFile.save_map_data);

    /**
     * Runs 5 seconds after the last map touch to re-lock the location overlay and report operating
     * state 0.
     */
    public final Runnable resetCameraTask = new Runnable() {
        @Override
        public void run() {
            if (myLocationOverlay != null) {
                myLocationOverlay.setLocked(true);
            }

            sendOperatingState(0);
        }
    };

    /**
     * Returns the one instance held by InstanceHolder.
     */
    public static WalkNaviController getInstance() {
        return WalkNaviController.InstanceHolder.getInstance();
    }

    /**
     * Must run before any map work: it registers this controller for navigation events and stores
     * the map view and map in the static fields.
     */
    public final void initNaviService() {
        this.naviService = SCTXServiceManager.getService(IAMapNaviService.class);
        this.naviService.addAMapNaviListener(this);
        mapFragment = this.getMapFragment();
        aMap = mapFragment.getMap();
    }

    /**
     * Requires routeConfig to be parsed and the current page to be an Ajx3Page, since the icon is
     * read through its context. The icon is decoded on every call but used only when the overlay
     * does not exist yet.
     */
    public final void ensureMyLocationOverlay() {
        Page2 page = PageRegistry.getCurrentPage();
        Bitmap img = FileUtils2.loadBitmapForContext(((Ajx3Page) page).getAjxView().getAjxContext(), this.routeConfig.driverIcon);
        if (this.myLocationOverlay == null) {
            this.myLocationOverlay = new WalkLocationOverlay(AMapAppGlobal.getApplication(), img);
        }
    }

    /**
     * Does nothing unless the service, its path, the location overlay and the map all exist. The
     * first call creates the route overlay with custom textures and hides its lights, markers and
     * arrows; later calls give the existing overlay the new path. It then places the location
     * overlay and fits the camera to the path bounds, using the pixel insets from the order
     * configuration.
     */
    public void updateRouteOverlay() {
        if (this.naviService != null) {
            AMapNaviPath naviPath = this.naviService.getNaviPath();
            if (naviPath != null) {
                if (this.myLocationOverlay != null) {
                    if (aMap != null) {
                        if (this.routeOverlay == null) {
                            Application application = AMapAppGlobal.getApplication();
                            this.routeOverlay = new RouteOverLay(aMap, naviPath, application);
                            RouteOverlayOptions options = new RouteOverlayOptions();
                            options.setUnknownTraffic(BitmapFactory.decodeResource(application.getResources(), R.drawable.custtexture_walk));
                            options.setVeryJamTraffic(BitmapFactory.decodeResource(application.getResources(), R.drawable.sctx_custtexture_grey));
                            options.setPassFairRoute(BitmapFactory.decodeResource(application.getResources(), R.drawable.sctx_custtexture_grey));
                            this.routeOverlay.setLightsVisible(false);
                            this.routeOverlay.showStartMarker(false);
                            this.routeOverlay.showEndMarker(false);
                            this.routeOverlay.showRouteStart(false);
                            this.routeOverlay.showRouteEnd(false);
                            this.routeOverlay.setZindex(10);
                            this.routeOverlay.setArrowOnRoute(false);
                            this.routeOverlay.setRouteOverlayOptions(options);
                            this.routeOverlay.addToMap();
                        } else {
                            this.routeOverlay.setAMapNaviPath(naviPath);
                            this.routeOverlay.addToMap();
                        }

                        // Transparency, not removal, hides the route, so the overlay stays on the
                        // map after arrival.
                        if (this.routeVisible) {
                            this.routeOverlay.setTransparency(1.0F);
                        } else {
                            this.routeOverlay.setTransparency(0.0F);
                        }

                        this.updateCameraToRoute(naviPath);
                        LatLngBounds bounds = naviPath.getBoundsForPath();
                        OrderInfo2.PixelInsets offset = this.routeConfig.offset;
                        CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(bounds, offset.left, offset.right, offset.top, offset.bottom);
                        aMap.moveCamera(update);
                    }
                }
            }
        }
    }

    /**
     * The heading points from currentLocation to the path's second coordinate, so the path needs
     * at least two points. Does nothing while currentLocation is null.
     */
    public final void updateCameraToRoute(AMapNaviPath path) {
        if (this.currentLocation != null) {
            float direction = NaviMapUtils.computeBearing(this.currentLocation, path.getCoordList().get(1));
            this.myLocationOverlay.updateLocation(aMap, new LatLng(this.currentLocation.getLatitude(), this.currentLocation.getLongitude()), direction);
            if (path.getEndPoint() != null) {
                LatLng end = new LatLng(path.getEndPoint().getLatitude(), path.getEndPoint().getLongitude());
                this.myLocationOverlay.updateEndPoint(end);
            }
        }
    }

    public final void resetMapCenter() {
        // Puts the map's centre point at the middle of the view in pixels; for example, 1080 by
        // 1920 gives 540, 960.
        aMap.setPointToCenter(mapFragment.getWidth() / 2, mapFragment.getHeight() / 2);
        this.myLocationOverlay.setLocked(true);
        this.sendOperatingState(0);
    }

    /**
     * Called after a successful route calculation: marks the route visible, draws it and adds
     * start and end markers.
     */
    public final void prepareRoute() {
        this.routeVisible = true;
        this.updateRouteOverlay();
        this.addRouteMarkers();
    }

    public final void loadPlaySoundSetting() {
        this.playSoundSetting = this.preferences.getString("playsound", "1");
    }

    /**
     * Requires initNaviService and the location overlay; it enables follow mode and listens for
     * touches so that touches can unlock the overlay for a while.
     */
    public void startNavi() {
        this.naviActive = true;
        this.naviService.startNavi(1);
        this.resetMapCenter();
        this.myLocationOverlay.followMode = true;
        aMap.addOnMapTouchListener(this);
        this.sendNaviMapMode();
        JSONObject logData = new JSONObject();

        try {
            logData.put("action", "startNavi");
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        Analytics.log("native", "walkNavi", logData.toString());
    }

    /**
     * Creates the overlay if needed so it can be unlocked, stops following and touch handling, and
     * redraws the route, which also refits the camera.
     */
    public void stopNavi() {
        if (this.myLocationOverlay == null) {
            this.ensureMyLocationOverlay();
        }

        this.myLocationOverlay.setLocked(false);
        this.myLocationOverlay.followMode = false;
        aMap.removeOnMapTouchListener(this);
        this.updateRouteOverlay();
        this.naviActive = false;
        this.sendNaviMapMode();
        JSONObject logData = new JSONObject();

        try {
            logData.put("action", "stopNavi");
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        Analytics.log("native", "walkNavi", logData.toString());
    }

    /**
     * Always reports naviMapMode 0 as message type 9, both when navigation starts and when it
     * stops.
     */
    public final void sendNaviMapMode() {
        JSONObject navImode = new JSONObject();

        try {
            navImode.put("naviMapMode", 0);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        this.sendCallback(9, navImode);
    }

    /**
     * Parses the order configuration and records the last known location and the pickup and end
     * points. It then passes the service a walking-route point: the pickup point, or the end point
     * when orderState parses to 65000. A non-numeric orderState, a missing last location or a bad
     * configuration throws inside the try and is only logged, so no route is requested.
     */
    public final void calculateWalkRoute(String config) {
        try {
            this.routeConfig = OrderInfo2.parse(config);
            Location lock = LocationServiceProxy.getInstance().getLastLocation(true);
            this.currentLocation = new NaviLatLng(lock.getLatitude(), lock.getLongitude());
            this.startPoint = new LatLng(routeConfig.pickUpPos.lat, routeConfig.pickUpPos.lon);
            this.endPoint = new LatLng(routeConfig.endPos.lat, routeConfig.endPos.lon);
            LatLng startPoint = this.startPoint;
            if (!TextUtils.isEmpty(this.routeConfig.orderState) && 65000 == Integer.parseInt(this.routeConfig.orderState)) {
                startPoint = this.endPoint;
            }

            NaviLatLng startPoint_ = new NaviLatLng(startPoint.latitude, startPoint.longitude);
            this.naviService.calculateWalkRoute(startPoint_);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }

    /**
     * Order matters: the service must exist and the callback must be set before
     * calculateWalkRoute, whose result arrives later through the listener methods.
     */
    public void launchWalkNavi(String configJson, JsFunctionCallback callback) {
        this.initNaviService();
        this.jsCallback = callback;
        this.calculateWalkRoute(configJson);
        this.loadPlaySoundSetting();
    }

    public boolean isNavigating() {
        return this.naviActive;
    }

    @Override
    public void onInitNaviFailure() {}

    @Override
    public void onInitNaviSuccess() {}

    @Override
    public void onStartNavi(int type) {}

    @Override
    public void onTrafficStatusUpdate() {}

    /**
     * Moves the location marker to each live fix with its bearing, and lets the route overlay
     * update its polyline from the same fix.
     */
    @Override
    public void onLocationChange(AMapNaviLocation location) {
        if (this.myLocationOverlay != null && location != null) {
            this.myLocationOverlay.updateLocation(aMap, new LatLng(location.getCoord().getLatitude(), location.getCoord().getLongitude()), location.getBearing());
        }

        if (this.routeOverlay != null) {
            this.routeOverlay.updatePolyline(location);
        }

    }

    @Override
    public void onGetNavigationText(int type, String text) {}

    @Override
    public void onGetNavigationText(String speechText) {
        // Forwards guidance as a type 8 text-to-speech message only during active navigation, only
        // for non-empty text, and only when the playsound setting is not "3"; a setting never
        // loaded counts as allowed.
        if (this.naviActive && !TextUtils.isEmpty(speechText) && !String.valueOf(3).equals(this.playSoundSetting)) {
            JSONObject data = new JSONObject();

            try {
                data.put("ttsPlayType", 1);
                data.put("content", speechText);
                data.put("url", "");
                data.put("priority", 1000);
                data.put("expDate", 90000);
                this.sendCallback(8, data);
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
        }

    }

    @Override
    public void onEndEmulatorNavi() {}

    @Override
    public void onArriveDestination() {
        // Type 6 reports arrival; clearing routeVisible makes the next route redraw transparent.
        this.sendCallback(6, new JSONObject());
        this.routeVisible = false;
        JSONObject logData = new JSONObject();

        try {
            logData.put("action", "onArrivedDestination");
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        Analytics.log("native", "walkNavi", logData.toString());
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {}

    /**
     * Reports type 5 with empty data, and logs the calculation type, error code and detail.
     */
    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
        this.sendCallback(5, new JSONObject());
        JSONObject logData = new JSONObject();

        try {
            logData.put("action", "onCalculateRouteFailure");
            logData.put("calType", result.getCalcRouteType());
            logData.put("code", result.getErrorCode());
            logData.put("detail", result.getErrorDetail());
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        Analytics.log("native", "walkNavi", logData.toString());
    }

    @Override
    public void onReCalculateRouteForYaw() {
        // Type 2 reports a route recalculation for yaw.
        this.sendCallback(2, new JSONObject());
        JSONObject logData = new JSONObject();

        try {
            logData.put("action", "recalculateRouteForYaw");
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        Analytics.log("native", "walkNavi", logData.toString());
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {}

    @Override
    public void onArrivedWayPoint(int wayPointIndex) {}

    @Override
    public void onGpsOpenStatus(boolean enabled) {}

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        // Each update goes both to JavaScript as type 1 and to Observers.
        if (naviInfo != null) {
            this.sendCallback(1, NaviMapUtils.naviInfoToJson(naviInfo));
            this.notifyNaviInfo(naviInfo);
        }
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {}

    /**
     * Type 4 is sent before drawing. The overlay, route, markers and the service's startNavi(1)
     * follow in that order, since prepareRoute needs the location overlay to exist.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
        this.sendCallback(4, new JSONObject());
        this.ensureMyLocationOverlay();
        this.prepareRoute();
        this.naviService.startNavi(1);
        JSONObject logData = new JSONObject();

        try {
            logData.put("action", "onCalculateRouteSuccess");
            logData.put("calType", result.getCalcRouteType());
            logData.put("routeId", result.getRouteid());
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        Analytics.log("native", "walkNavi", logData.toString());
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {}

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo startCamera, AMapNaviCameraInfo endCamera, int status) {}

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] serviceAreaInfos) {}

    /**
     * Sends type 7 with GPSiSWeak set to the flag the service passes, then logs the same value.
     */
    @Override
    public void onGpsSignalWeak(boolean gpsStatus) {
        JSONObject status = new JSONObject();

        try {
            status.put("GPSiSWeak", gpsStatus);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        this.sendCallback(7, status);
        JSONObject logData = new JSONObject();

        try {
            logData.put("action", "updateGPSSignal");
            logData.put("data", gpsStatus);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        Analytics.log("native", "walkNavi", logData.toString());
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {}

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {}

    @Override
    public void showCross(AMapNaviCross cross) {}

    @Override
    public void hideCross() {}

    @Override
    public void showModeCross(AMapModelCross modelCross) {}

    @Override
    public void hideModeCross() {}

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {}

    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {}

    @Override
    public void hideLaneInfo() {}

    @Override
    public void notifyParallelRoad(int parallelRoadType) {}

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {}

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo congestionInfo) {}

    @Override
    public void onPlayRing(int type) {}

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData notifyData) {}

    /**
     * Each touch reports operating state 1, unlocks the overlay and restarts the 5 second timer.
     * For example, touches at 0 s and 3 s re-lock at 8 s, because the earlier pending task is
     * removed first.
     */
    @Override
    public void onTouch(MotionEvent event) {
        this.sendOperatingState(1);
        this.myLocationOverlay.setLocked(false);
        UiExecutor.removeCallbacks(this.resetCameraTask);
        UiExecutor.postDelayed(this.resetCameraTask, 5000L);
    }

    public void continueWalkNavi() {
        this.resetMapCenter();
        JSONObject logData = new JSONObject();

        try {
            logData.put("action", "continueWalkNavi");
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        Analytics.log("native", "walkNavi", logData.toString());
    }

    /**
     * Type 3 message; 1 marks user interaction with the map, and 0 the return to the locked view.
     */
    public final void sendOperatingState(int state) {
        JSONObject status = new JSONObject();

        try {
            status.put("isWalkOperating", state);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        this.sendCallback(3, status);
    }

    public void registerObserver(Observer observer) {
        this.addObserver(observer);
    }

    public void notifyNaviInfo(NaviInfo naviInfo) {
        // setChanged is needed because Observable.notifyObservers does nothing unless the object
        // is marked changed.
        this.setChanged();
        this.notifyObservers(naviInfo);
    }

    public void clearObservers() {
        this.deleteObservers();
    }

    /**
     * All cleanup shares one try block, so a failure at any step, such as a null map when
     * initNaviService never ran, skips the remaining steps; the analytics event is sent either
     * way.
     */
    public void destroyNavi() {
        try {
            this.clearObservers();
            this.naviActive = false;
            aMap.removeOnMapTouchListener(this);
            this.naviService.removeAMapNaviListener(this);
            this.sendNaviMapMode();
            if (this.myLocationOverlay != null) {
                this.myLocationOverlay.destroy();
                this.myLocationOverlay = null;
            }

            if (this.routeOverlay != null) {
                this.routeOverlay.destroy();
                this.routeOverlay = null;
            }

            this.removeRouteMarkers();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        JSONObject logData = new JSONObject();

        try {
            logData.put("action", "cleanWalkHandle");
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        Analytics.log("native", "walkNavi", logData.toString());
    }

    /**
     * Assumes the current map activity is a MapHostActivity; the cast throws otherwise.
     */
    public final NaviViewWrapper getMapFragment() {
        return ((MapHostActivity) AMapAppGlobal.getNewMapActivity()).getMapView();
    }

    /**
     * Wraps data as type, data and orderId. If routeConfig or jsCallback is still null, the
     * exception is caught and logged and the message is dropped. Types used here: 1 navigation
     * info, 2 recalculation, 3 operating state, 4 route success, 5 route failure, 6 arrival, 7
     * weak GPS, 8 speech, 9 map mode.
     */
    public final void sendCallback(int type, JSONObject data) {
        JSONObject callback = new JSONObject();

        try {
            callback.put("type", type);
            callback.put("data", data);
            callback.put("orderId", this.routeConfig.orderId);
            this.jsCallback.callback(callback.toString());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }

    /**
     * Removes old markers first so repeated calls leave one pair. Icons and anchors come from the
     * order configuration, and the start marker's higher z-index draws it over the end marker
     * where they overlap.
     */
    public final void addRouteMarkers() {
        Page2 page = PageRegistry.getCurrentPage();
        this.removeRouteMarkers();
        Bitmap startIcon = FileUtils2.loadBitmapForContext(((Ajx3Page) page).getAjxView().getAjxContext(), this.routeConfig.pickUpPos.icon);
        MarkerOptions startOptions = new MarkerOptions();
        startOptions.anchor((float) this.routeConfig.pickUpPos.anchorX, (float) this.routeConfig.pickUpPos.anchorY).position(this.startPoint).zIndex(120.0F).icon(BitmapDescriptorFactory.fromBitmap(startIcon));
        this.startMarker = aMap.addMarker(startOptions);
        Bitmap endIcon = FileUtils2.loadBitmapForContext(((Ajx3Page) page).getAjxView().getAjxContext(), this.routeConfig.endPos.icon);
        MarkerOptions endOptions = new MarkerOptions();
        endOptions.anchor((float) this.routeConfig.endPos.anchorX, (float) this.routeConfig.endPos.anchorY).position(this.endPoint).zIndex(100.0F).icon(BitmapDescriptorFactory.fromBitmap(endIcon));
        this.endMarker = aMap.addMarker(endOptions);
    }

    /**
     * Each marker is removed from the map and its field cleared, so a second call does nothing.
     */
    public final void removeRouteMarkers() {
        if (this.startMarker != null) {
            this.startMarker.remove();
            this.startMarker = null;
        }

        if (this.endMarker != null) {
            this.endMarker.remove();
            this.endMarker = null;
        }

    }

    /**
     * The instance is created when this holder class is first initialised, which the JVM does
     * once, on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final WalkNaviController INSTANCE = new WalkNaviController();

        public static WalkNaviController getInstance() {
            return INSTANCE;
        }
    }
}
