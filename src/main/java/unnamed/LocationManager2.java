package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.HandlerThread;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.location.gnss.GnssSignalCollector;
import com.amap.location.sdk.SdkInitializer;
import com.amap.location.sdk.adapter.VersionInfo;
import com.amap.location.sdk.api.AutoNaviLocationParam;
import com.amap.location.support.AmapContext;
import com.amap.sctx.location.LocationInfo2;
import com.amap.sctx.location.LocationProvider.LocationListener2;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.global.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's working location service. Fixes come from the location SDK client; each one is kept
 * as the last fix, recorded on the track (at most the configured number of points) and handed to
 * the trace listeners and the status callbacks. init also starts the location framework
 * (SdkInitializer) on its own thread and its GNSS collection. Addresses and POI searches are
 * asked asynchronously: the getters answer what the last search brought.
 */
public class LocationManager2 implements LocationProvider {
    private static final int DEFAULT_TRACE_SIZE = 100;

    private final Context context;
    private final AMapLocationClient client;
    private final AMapLocationClientOption option = new AMapLocationClientOption();
    private final List<Callback<Integer>> callbacks = new CopyOnWriteArrayList<>();
    private final List<LocationListener2> traceListeners = new CopyOnWriteArrayList<>();
    /**
     * A plain list, so every access is guarded by synchronized (trace).
     */
    private final List<SCTXTraceLocation> trace = new ArrayList<>();
    private volatile AMapLocation lastLocation;
    private volatile AMapLocation previousLocation;
    /**
     * -1 means no answer has arrived yet; resetState puts it back.
     */
    private volatile int status = -1;
    private volatile boolean networkNaviEnabled;
    private JsFunctionCallback jsCallback;
    private Callback<Integer> intCallback;
    private LocationUploadConfig config;
    private String sessionId = UUID.randomUUID().toString();
    private GnssSignalCollector gnssCollector;
    private HandlerThread workThread;
    private LatLonPoint addressPoint;
    private volatile RegeocodeAddress address;
    private volatile PoiResult poiResult;

    public LocationManager2() {
        context = AMapAppGlobal.getApplication();
        client = new AMapLocationClient(context);
        // 2000 ms between fixes while continuous location runs.
        option.setInterval(2000);
        client.setLocationOption(option);
        // The listener is set here, but fixes arrive only after startLocation.
        client.setLocationListener(this::onLocationChanged);
    }

    private void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }
        // The status follows every answer, failures included; only code 0 moves the last fix and
        // extends the track.
        status = location.getErrorCode();
        if (status == 0) {
            // This shifts only on successful fixes, so getLastInfo gives the good fix before the
            // last one.
            previousLocation = lastLocation;
            lastLocation = location;
            SCTXTraceLocation point = new SCTXTraceLocation();
            point.setLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            point.setLocatetime(location.getTime());
            point.setDirection(location.getBearing());
            point.setHeight(location.getAltitude());
            point.setSpeed(location.getSpeed());
            point.setAccuracy(location.getAccuracy());
            synchronized (trace) {
                trace.add(point);
                // The cap is the configured count when it is positive, otherwise 100. With
                // locationNums 30, the 31st fix drops the oldest. The loop also trims several
                // points at once if the cap has shrunk.
                int max = config != null && config.getLocationNums() > 0 ? config.getLocationNums() : DEFAULT_TRACE_SIZE;
                while (trace.size() > max) {
                    trace.remove(0);
                }
            }
            for (LocationListener2 listener : traceListeners) {
                listener.onLocationChanged(location);
            }
        }
        // Callbacks hear every answer with its error code, 0 for a fix; the copy-on-write list
        // lets them add or remove callbacks while being told.
        for (Callback<Integer> callback : callbacks) {
            callback.callback(status);
        }
        if (intCallback != null) {
            intCallback.callback(status);
        }
    }

    @Override
    public void addCallback(Callback<Integer> locationCallback) {
        // Null and duplicate callbacks are ignored, so each is told at most once per answer.
        if (locationCallback != null && !callbacks.contains(locationCallback)) {
            callbacks.add(locationCallback);
        }
    }

    /**
     * The address last found for this point; a new point starts a search.
     */
    @Override
    public RegeocodeAddress getAddressByLatLng(double lat, double lng) {
        return getAddressByPoint(false, new LatLonPoint(lat, lng));
    }

    @Override
    public RegeocodeAddress getAddressByPoint(boolean update, LatLonPoint point) {
        if (point == null) {
            return null;
        }
        // A search runs on update or for a new point. The same point without update returns the
        // cached address, which may still be null while the first search is pending.
        if (update || !point.equals(addressPoint)) {
            // A new point drops the old address so another place's address is never returned; a
            // refresh of the same point keeps the old one until the new one arrives.
            if (!point.equals(addressPoint)) {
                address = null;
            }
            addressPoint = point;
            GeocodeSearch search = new GeocodeSearch(context);
            search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int code) {
                    // A late answer for a point no longer asked for is dropped.
                    if (result != null && point.equals(addressPoint)) {
                        address = result.getRegeocodeAddress();
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult result, int code) {
                }
            });
            // Looks within 200 m of the point, with the point given in AMAP coordinates.
            search.getFromLocationAsyn(new RegeocodeQuery(point, 200, GeocodeSearch.AMAP));
        }
        // This returns before the asynchronous search answers, so the first call for a point gives
        // null.
        return address;
    }

    @Override
    public RegeocodeAddress getRegeocodeAddress(boolean update) {
        AMapLocation last = lastLocation;
        return last == null ? null : getAddressByPoint(update, new LatLonPoint(last.getLatitude(), last.getLongitude()));
    }

    @Override
    public String getLocationDesc() {
        AMapLocation last = lastLocation;
        // "lat,lng" as plain doubles, for example "39.9,116.4"; empty when there is no fix.
        return last == null ? "" : last.getLatitude() + "," + last.getLongitude();
    }

    @Override
    public Location getCachedLocation(boolean update) {
        return getLastLocation(update);
    }

    /**
     * update asks the client for a fresh fix; the fix at hand is returned either way.
     */
    @Override
    public Location getLastLocation(boolean update) {
        if (update) {
            // The fresh fix arrives later through the listener, so the returned fix may be the
            // previous one.
            client.startLocation();
        }
        return lastLocation;
    }

    @Override
    public void clearCache() {
        // Status, session and track are left alone; resetState clears those.
        lastLocation = null;
        previousLocation = null;
        address = null;
        addressPoint = null;
    }

    @Override
    public void setOnceLocation(boolean value) {
        // The option is applied again after each change so the client uses the new value.
        option.setOnceLocation(value);
        client.setLocationOption(option);
    }

    @Override
    public void setJsCallback(JsFunctionCallback jsFunctionCallback) {
        this.jsCallback = jsFunctionCallback;
    }

    /**
     * -1 before the first answer, then the error code of the last one (0 for a fix).
     */
    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setConfig(LocationUploadConfig config) {
        this.config = config;
    }

    @Override
    public String getAdCode() {
        AMapLocation last = lastLocation;
        return last == null || last.getAdCode() == null ? "" : last.getAdCode();
    }

    @Override
    public String getCityCode() {
        AMapLocation last = lastLocation;
        return last == null || last.getCityCode() == null ? "" : last.getCityCode();
    }

    @Override
    public void stopUpdates() {
        client.stopLocation();
    }

    @Override
    public void setLocationMode(AMapLocationClientOption.AMapLocationMode mode) {
        option.setLocationMode(mode);
        client.setLocationOption(option);
    }

    @Override
    public synchronized void init() {
        // A set collector marks init as done; synchronized with release so two callers cannot both
        // start threads.
        if (gnssCollector != null) {
            return;
        }
        workThread = new HandlerThread("location_work");
        workThread.start();
        AutoNaviLocationParam param = new AutoNaviLocationParam();
        param.uuid = sessionId;
        SdkInitializer.initialize(context, param, workThread.getLooper());
        // This runs after initialize, so the collector is created once the framework has been set
        // up.
        gnssCollector = new GnssSignalCollector(AmapContext.getWorkLooper());
        gnssCollector.start();
    }

    private static LocationInfo2 toInfo(AMapLocation location) {
        if (location == null) {
            return null;
        }
        LocationInfo2 info = new LocationInfo2();
        info.setLatitude(location.getLatitude());
        info.setLongitude(location.getLongitude());
        info.setAccuracy(location.getAccuracy());
        info.setAltitude(location.getAltitude());
        info.setBearing(location.getBearing());
        info.setSpeed(location.getSpeed());
        info.setLocationType(location.getLocationType());
        info.setTime(location.getTime());
        return info;
    }

    @Override
    public LocationInfo2 getLocationInfo() {
        return toInfo(lastLocation);
    }

    /**
     * The last result of this search; each call starts the search again.
     */
    @Override
    public PoiResult searchPoi(String keyword, String cityCode, int maxPage) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", cityCode);
        // maxPage is used as the page size; page 0 is the first page.
        query.setPageSize(maxPage);
        query.setPageNum(0);
        PoiSearch search = new PoiSearch(context, query);
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                poiResult = result;
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        search.searchPOIAsyn();
        PoiResult last = poiResult;
        // Only a result for the same keyword is returned, so a first search for a keyword gives
        // null. The city and page size of that result are not compared.
        return last != null && last.getQuery() != null && keyword.equals(last.getQuery().getQueryString()) ? last : null;
    }

    @Override
    public GeoPoint getPoiItem(int index) {
        PoiResult last = poiResult;
        if (last == null || last.getPois() == null || index < 0 || index >= last.getPois().size()) {
            return null;
        }
        LatLonPoint point = last.getPois().get(index).getLatLonPoint();
        // GeoPoint takes longitude first.
        return new GeoPoint(point.getLongitude(), point.getLatitude());
    }

    /**
     * The fix before the last one.
     */
    @Override
    public LocationInfo2 getLastInfo() {
        return toInfo(previousLocation);
    }

    @Override
    public LocationUploadConfig getConfigValue() {
        return config;
    }

    @Override
    public synchronized void release() {
        client.onDestroy();
        callbacks.clear();
        traceListeners.clear();
        if (gnssCollector != null) {
            gnssCollector.stop();
            // quitSafely lets messages already due run before the thread ends.
            workThread.quitSafely();
        }
    }

    @Override
    public String getVersionName() {
        return VersionInfo.getCollVersion();
    }

    @Override
    public JsFunctionCallback getCallback() {
        return jsCallback;
    }

    @Override
    public void setIntCallback(Callback<Integer> callback) {
        this.intCallback = callback;
    }

    /**
     * A new session: status unknown and the recorded track emptied.
     */
    @Override
    public void resetState() {
        status = -1;
        // Each reset starts a new session id, so points and ids from before are not mixed.
        sessionId = UUID.randomUUID().toString();
        synchronized (trace) {
            trace.clear();
        }
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public List<SCTXTraceLocation> getTraceLocations() {
        synchronized (trace) {
            // A copy taken under the lock, so callers can iterate it without holding the lock.
            return new ArrayList<>(trace);
        }
    }

    @Override
    public void startLocation() {
        client.startLocation();
    }

    @Override
    public void addTraceListener(LocationListener2 traceListener) {
        if (traceListener != null && !traceListeners.contains(traceListener)) {
            traceListeners.add(traceListener);
        }
    }

    @Override
    public void pauseLocation() {
        client.stopLocation();
    }

    @Override
    public void stopNavi() {
        networkNaviEnabled = false;
    }

    @Override
    public void removeTraceListener(LocationListener2 traceListener) {
        traceListeners.remove(traceListener);
    }

    @Override
    public boolean checkPermission(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void setNetworkNaviEnabled(boolean enabled) {
        networkNaviEnabled = enabled;
    }

    /**
     * dBm of the serving cell, 0 when there is none.
     */
    @Override
    public int getSignalStrength() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            SignalStrength strength = tm == null ? null : tm.getSignalStrength();
            if (strength != null) {
                for (CellSignalStrength cell : strength.getCellSignalStrengths()) {
                    // Only the first cell strength is returned; with an empty list the result is
                    // 0.
                    return cell.getDbm();
                }
            }
        } catch (SecurityException e) {
            // no phone state permission: unknown
        }
        return 0;
    }
}
