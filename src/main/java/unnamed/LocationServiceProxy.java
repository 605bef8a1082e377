/*
 * Single entry point for location, geocoding, POI and trace calls. Each interface method forwards
 * to whatever resolveService returns at that moment: a shared no-op provider while privacy consent
 * is missing, and otherwise one LocationManager2 created, initialised and started on the first
 * call after consent. The forwarded call itself runs outside the synchronized lookup.
 */
package unnamed;

import android.location.Location;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.sctx.location.LocationInfo2;
import com.amap.sctx.location.LocationProvider.LocationListener2;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.Callback;

import java.util.List;

public class LocationServiceProxy implements LocationProvider {
    /**
     * Calls made before consent land here; callbacks, configs or listeners registered then never
     * reach the real service created later.
     */
    public static final LocationProvider noOpService = new NoOpLocationService();
    /**
     * Assigned only inside resolveService and never cleared, so release and stop calls leave the
     * same instance to be returned afterwards.
     */
    public LocationManager2 service;

    public LocationServiceProxy(){}

    /**
     * The instance is built when this holder class is first used, which the JVM does once and
     * thread-safely.
     */
    public static class ProxyHolder{
        public static final LocationServiceProxy instance = new LocationServiceProxy();
        public static LocationServiceProxy getInstance(){
            return instance;
        }
    }

    public static LocationServiceProxy getInstance(){
        return ProxyHolder.getInstance();
    }

    public final synchronized LocationProvider resolveService() {
        // Consent is checked on every call, so if it later reads false, calls go back to the no-op
        // provider while the created service keeps its own state.
        if (!PermissionManager.isPrivacyAgreed()) {
            return noOpService;
        }
        // Created and started lazily only after consent, so no location service starts before it.
        if (service == null) {
            service = new LocationManager2();
            // Its callers treat the service as running once it exists: it starts here, once.
            service.init();
            service.startLocation();
        }
        return service;
    }

    @Override
    public void addCallback(Callback<Integer> locationCallback) {
        // Registered on whichever provider is current, so a callback added before consent stays on
        // the no-op provider.
        resolveService().addCallback(locationCallback);
    }

    @Override
    public RegeocodeAddress getAddressByLatLng(double lat, double lng) {
        return resolveService().getAddressByLatLng(lat, lng);
    }

    @Override
    public RegeocodeAddress getAddressByPoint(boolean update, LatLonPoint point) {
        return resolveService().getAddressByPoint(update, point);
    }

    @Override
    public RegeocodeAddress getRegeocodeAddress(boolean update) {
        return resolveService().getRegeocodeAddress(update);
    }

    @Override
    public String getLocationDesc() {
        return resolveService().getLocationDesc();
    }

    @Override
    public Location getCachedLocation(boolean update) {
        return resolveService().getCachedLocation(update);
    }

    @Override
    public Location getLastLocation(boolean update) {
        return resolveService().getLastLocation(update);
    }

    @Override
    public void clearCache() {
        resolveService().clearCache();
    }

    @Override
    public void setOnceLocation(boolean value) {
        resolveService().setOnceLocation(value);
    }

    @Override
    public void setJsCallback(JsFunctionCallback jsFunctionCallback) {
        resolveService().setJsCallback(jsFunctionCallback);
    }

    @Override
    public int getStatus() {
        return resolveService().getStatus();
    }

    @Override
    public void setConfig(LocationUploadConfig config) {
        resolveService().setConfig(config);
    }

    @Override
    public String getAdCode() {
        return resolveService().getAdCode();
    }

    @Override
    public String getCityCode() {
        return resolveService().getCityCode();
    }

    @Override
    public void stopUpdates() {
        // Updates are not restarted by later calls: resolveService starts the service only at the
        // moment it creates it.
        resolveService().stopUpdates();
    }

    @Override
    public void setLocationMode(AMapLocationClientOption.AMapLocationMode mode) {
        resolveService().setLocationMode(mode);
    }

    @Override
    public void init() {
        // On the first call after consent, resolveService has already run init, so the service
        // receives init twice.
        resolveService().init();
    }

    @Override
    public LocationInfo2 getLocationInfo() {
        return resolveService().getLocationInfo();
    }

    @Override
    public PoiResult searchPoi(String keyword, String cityCode, int maxPage) {
        return resolveService().searchPoi(keyword, cityCode, maxPage);
    }

    @Override
    public GeoPoint getPoiItem(int index) {
        return resolveService().getPoiItem(index);
    }

    @Override
    public LocationInfo2 getLastInfo() {
        return resolveService().getLastInfo();
    }

    @Override
    public LocationUploadConfig getConfigValue() {
        return resolveService().getConfigValue();
    }

    @Override
    public void release() {
        // The service stays in the field after this, so a later call gets the released instance,
        // not a new one.
        resolveService().release();
    }

    @Override
    public String getVersionName() {
        return resolveService().getVersionName();
    }

    @Override
    public JsFunctionCallback getCallback() {
        return resolveService().getCallback();
    }

    @Override
    public void setIntCallback(Callback<Integer> callback) {
        resolveService().setIntCallback(callback);
    }

    @Override
    public void resetState() {
        resolveService().resetState();
    }

    @Override
    public String getSessionId() {
        return resolveService().getSessionId();
    }

    @Override
    public List<SCTXTraceLocation> getTraceLocations() {
        return resolveService().getTraceLocations();
    }

    @Override
    public void startLocation() {
        // The service was already started when it was created, so this is a further start call on
        // a running service.
        resolveService().startLocation();
    }

    @Override
    public void addTraceListener(LocationListener2 traceListener) {
        resolveService().addTraceListener(traceListener);
    }

    @Override
    public void pauseLocation() {
        resolveService().pauseLocation();
    }

    @Override
    public void stopNavi() {
        resolveService().stopNavi();
    }

    @Override
    public void removeTraceListener(LocationListener2 traceListener) {
        resolveService().removeTraceListener(traceListener);
    }

    @Override
    public boolean checkPermission(String permission) {
        return resolveService().checkPermission(permission);
    }

    @Override
    public void setNetworkNaviEnabled(boolean enabled) {
        resolveService().setNetworkNaviEnabled(enabled);
    }

    @Override
    public int getSignalStrength() {
        return resolveService().getSignalStrength();
    }
}
