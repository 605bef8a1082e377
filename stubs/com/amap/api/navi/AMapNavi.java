// Stand-in for the navigation SDK (com.amap.api.navi): a plain engine. Routes are computed from
// the coordinates given (straight legs through the way points, 40 km/h); listeners hear route,
// navigation and voice events on the main thread. Guidance runs on the device's GPS fixes (Android's
// LocationManager), or on the positions handed in when extra GPS is on. Called members only.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class AMapNavi {
    public interface FullLinkLogCallback {
        void onFullLinkLog(String tag, String log);
    }

    private static final double SPEED_MPS = 40 / 3.6;
    private static AMapNavi instance;
    private static String apiKey;
    private static FullLinkLogCallback fullLinkLogCallback;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ParallelRoadListener> parallelRoadListeners = new CopyOnWriteArrayList<>();
    private final NaviSetting naviSetting = new NaviSetting();
    private final AtomicLong pathIds = new AtomicLong();
    private final LocationManager locationManager;
    private AMapNaviNetWorkProxy networkProxy;
    private AMapNaviPath naviPath;
    private List<NaviLatLng> lastPoints;
    private boolean navigating;
    private boolean speaking = true;
    private boolean useExtraGps;
    private final LocationListener deviceGps = location -> {
        if (!useExtraGps) {
            onFix(new AMapLocation(location));
        }
    };

    private AMapNavi(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized AMapNavi getInstance(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("context is null");
        }
        if (instance == null) {
            instance = new AMapNavi(context);
        }
        return instance;
    }

    public static void setApiKey(Context context, String key) {
        apiKey = key;
    }

    public static String getVersion() {
        return "10.0.0";
    }

    public static boolean setCustomPosControlEnable(boolean enable) {
        return true;
    }

    public static void occupyLocManager() {
    }

    public static void releaseLocManager() {
    }

    public static void setFullLinkLogCallback(FullLinkLogCallback callback) {
        fullLinkLogCallback = callback;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.stopNavi();
            instance.listeners.clear();
            instance = null;
        }
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public void addParallelRoadListener(ParallelRoadListener listener) {
        if (listener != null) {
            parallelRoadListeners.add(listener);
        }
    }

    public void removeParallelRoadListener(ParallelRoadListener listener) {
        parallelRoadListeners.remove(listener);
    }

    /** Main and side road swap: the listeners hear the new road type (1 main, 2 side). */
    public void switchParallelRoad(int type) {
        main.post(() -> {
            for (ParallelRoadListener l : parallelRoadListeners) {
                l.notifyParallelRoad(new com.amap.api.navi.enums.AMapNaviParallelRoadStatus(type, 0));
            }
        });
    }

    public void setNaviNetworkProxy(AMapNaviNetWorkProxy proxy) {
        this.networkProxy = proxy;
    }

    public NaviSetting getNaviSetting() {
        return naviSetting;
    }

    public String getRouteVersion() {
        return "1";
    }

    public String getRouteSdkVersion() {
        return getVersion();
    }

    public String getPushDataNaviVersion() {
        return "1";
    }

    public void setTrafficSignalEnable(boolean enable) {
    }

    public void setCustomPosControlConfig(String config) {
    }

    public void setIsUseExtraGPSData(boolean use) {
        useExtraGps = use;
    }

    public void startSpeak() {
        speaking = true;
    }

    public void stopSpeak() {
        speaking = false;
    }

    /** Drive route through the way points; on success it becomes the navigation path. */
    public boolean calculateDriveRoute(NaviPoi from, NaviPoi to, List<NaviPoi> wayPoints, int strategy) {
        AMapNaviPath path = buildPath(from, to, wayPoints);
        main.post(() -> {
            if (path == null) {
                for (AMapNaviListener l : listeners) {
                    l.onCalculateRouteFailure(new AMapCalcRouteResult(3));
                }
                return;
            }
            naviPath = path;
            AMapCalcRouteResult result = new AMapCalcRouteResult(0);
            result.setRouteid(new int[]{(int) path.getPathid()});
            for (AMapNaviListener l : listeners) {
                l.onCalculateRouteSuccess(result);
            }
        });
        return true;
    }

    public boolean independentCalculateRoute(NaviPoi from, NaviPoi to, List<NaviPoi> wayPoints, int strategy,
                                             int transportType, AMapNaviIndependentRouteListener listener) {
        AMapNaviPath path = buildPath(from, to, wayPoints);
        main.post(() -> {
            if (path == null) {
                listener.onIndependentCalculateFail(new AMapCalcRouteResult(3));
            } else {
                listener.onIndependentCalculateSuccess(new AMapNaviPathGroup(path));
            }
        });
        return true;
    }

    /** Walks from the engine's last fix, or before any from the device's last GPS fix. */
    public boolean calculateWalkRoute(NaviLatLng end) {
        NaviLatLng start = lastPoints != null && !lastPoints.isEmpty() ? lastPoints.get(lastPoints.size() - 1) : deviceFix();
        if (start == null || end == null) {
            return false;
        }
        return calculateDriveRoute(new NaviPoi("", new LatLng(start.getLatitude(), start.getLongitude()), ""),
                new NaviPoi("", new LatLng(end.getLatitude(), end.getLongitude()), ""), null, 0);
    }

    private NaviLatLng deviceFix() {
        try {
            Location fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return fix == null ? null : new NaviLatLng(fix.getLatitude(), fix.getLongitude());
        } catch (SecurityException e) {
            return null;
        }
    }

    public boolean reCalculateRoute(int strategy) {
        if (naviPath == null) {
            return false;
        }
        List<NaviLatLng> coords = new ArrayList<>(naviPath.getCoordList());
        if (lastPoints != null && !lastPoints.isEmpty()) {
            coords.set(0, lastPoints.get(lastPoints.size() - 1));
        }
        List<NaviPoi> ways = new ArrayList<>();
        for (NaviLatLng w : naviPath.getWayPoint()) {
            ways.add(poi(w));
        }
        return calculateDriveRoute(poi(coords.get(0)), poi(coords.get(coords.size() - 1)), ways, strategy);
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    /** Starts guidance on the current path and announces its length and time. */
    public boolean startNavi(int type) {
        if (naviPath == null) {
            return false;
        }
        navigating = true;
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0f, deviceGps, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // no device GPS: guidance goes on the positions handed in
        }
        AMapNaviPath path = naviPath;
        main.post(() -> {
            for (AMapNaviListener l : listeners) {
                l.onStartNavi(type);
            }
            speak(1, "开始导航，全程" + formatDistance(path.getAllLength()) + "，预计" + Math.max(1, path.getAllTime() / 60) + "分钟");
        });
        return true;
    }

    public void stopNavi() {
        navigating = false;
        locationManager.removeUpdates(deviceGps);
    }

    public boolean playTTS(String text, boolean force) {
        if (!speaking && !force) {
            return false;
        }
        main.post(() -> speak(1, text));
        return true;
    }

    /** A fix from outside the engine, taken when extra GPS is on. */
    public void setNewExtraGPSData(int type, AMapLocation location) {
        if (useExtraGps && location != null) {
            onFix(location);
        }
    }

    /** With a path under guidance, a fix gives the remaining way, and within 30 m of the end the arrival. */
    private void onFix(AMapLocation location) {
        NaviLatLng here = new NaviLatLng(location.getLatitude(), location.getLongitude());
        if (lastPoints == null) {
            lastPoints = new ArrayList<>();
        }
        lastPoints.add(here);
        AMapNaviLocation naviLocation = new AMapNaviLocation();
        naviLocation.setCoord(here);
        naviLocation.setBearing(location.getBearing());
        naviLocation.setSpeed(location.getSpeed() * 3.6f);
        naviLocation.setAccuracy(location.getAccuracy());
        naviLocation.setTime(location.getTime());
        AMapNaviPath path = naviPath;
        main.post(() -> {
            for (AMapNaviListener l : listeners) {
                l.onLocationChange(naviLocation);
            }
            if (navigating && path != null) {
                NaviInfo info = new NaviInfo();
                int remaining = (int) distance(here, path.getEndPoint());
                info.setPathRetainDistance(remaining);
                info.setPathRetainTime((int) (remaining / SPEED_MPS));
                List<NaviLatLng> ways = path.getWayPoint();
                if (ways != null && !ways.isEmpty()) {
                    com.amap.api.navi.model.AMapNaviToViaInfo[] toVia = new com.amap.api.navi.model.AMapNaviToViaInfo[ways.size()];
                    for (int i = 0; i < toVia.length; i++) {
                        int d = (int) distance(here, ways.get(i));
                        toVia[i] = new com.amap.api.navi.model.AMapNaviToViaInfo(i, d, (int) (d / SPEED_MPS), 0);
                    }
                    info.setToViaInfo(toVia);
                }
                for (AMapNaviListener l : listeners) {
                    l.onNaviInfoUpdate(info);
                }
                if (remaining < 30) {
                    stopNavi();
                    for (AMapNaviListener l : listeners) {
                        l.onArriveDestination();
                    }
                }
            }
        });
    }

    private void speak(int type, String text) {
        if (fullLinkLogCallback != null) {
            fullLinkLogCallback.onFullLinkLog("tts", text);
        }
        for (AMapNaviListener l : listeners) {
            l.onGetNavigationText(type, text);
        }
    }

    private AMapNaviPath buildPath(NaviPoi from, NaviPoi to, List<NaviPoi> wayPoints) {
        if (from == null || to == null || from.getCoordinate() == null || to.getCoordinate() == null) {
            return null;
        }
        List<NaviLatLng> coords = new ArrayList<>();
        List<NaviLatLng> ways = new ArrayList<>();
        coords.add(latLng(from));
        if (wayPoints != null) {
            for (NaviPoi w : wayPoints) {
                if (w != null && w.getCoordinate() != null) {
                    coords.add(latLng(w));
                    ways.add(latLng(w));
                }
            }
        }
        coords.add(latLng(to));
        double length = 0;
        for (int i = 1; i < coords.size(); i++) {
            length += distance(coords.get(i - 1), coords.get(i));
        }
        return new AMapNaviPath(pathIds.incrementAndGet(), coords, ways, (int) Math.round(length),
                (int) Math.round(length / SPEED_MPS));
    }

    private static NaviLatLng latLng(NaviPoi poi) {
        return new NaviLatLng(poi.getCoordinate().latitude, poi.getCoordinate().longitude);
    }

    private static NaviPoi poi(NaviLatLng p) {
        return new NaviPoi("", new LatLng(p.getLatitude(), p.getLongitude()), "");
    }

    private static String formatDistance(int metres) {
        return metres >= 1000 ? String.format(java.util.Locale.US, "%.1f公里", metres / 1000.0) : metres + "米";
    }

    /** Great-circle distance in metres. */
    static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
