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

/**
 * The app's location service: fixes, their addresses, the recorded track and the listeners of
 * each. LocationManager2 is the working one, NoOpLocationService the one before privacy consent.
 */
public interface LocationProvider {
    /**
     * Status callbacks get the error code of each location answer, 0 for a fix.
     */
    void addCallback(Callback<Integer> locationCallback);

    RegeocodeAddress getAddressByLatLng(double lat, double lng);

    /**
     * update forces a new search even for the point asked last.
     */
    RegeocodeAddress getAddressByPoint(boolean update, LatLonPoint point);

    RegeocodeAddress getRegeocodeAddress(boolean update);

    String getLocationDesc();

    Location getCachedLocation(boolean update);

    /**
     * update asks for a new fix, but the fix returned may be the one already held.
     */
    Location getLastLocation(boolean update);

    void clearCache();

    void setOnceLocation(boolean value);

    void setJsCallback(JsFunctionCallback jsFunctionCallback);

    int getStatus();

    void setConfig(LocationUploadConfig config);

    String getAdCode();

    String getCityCode();

    void stopUpdates();

    void setLocationMode(AMapLocationClientOption.AMapLocationMode mode);

    /**
     * Starts the location framework; a second call does nothing.
     */
    void init();

    LocationInfo2 getLocationInfo();

    /**
     * Searches are asynchronous, so the result can lag one search behind the keyword.
     */
    PoiResult searchPoi(String keyword, String cityCode, int maxPage);

    GeoPoint getPoiItem(int index);

    LocationInfo2 getLastInfo();

    LocationUploadConfig getConfigValue();

    void release();

    String getVersionName();

    JsFunctionCallback getCallback();

    void setIntCallback(Callback<Integer> callback);

    /**
     * Starts a new session: status unknown and the recorded track emptied.
     */
    void resetState();

    String getSessionId();

    /**
     * A copy of the recorded track, oldest point first.
     */
    List<SCTXTraceLocation> getTraceLocations();

    void startLocation();

    void addTraceListener(LocationListener2 traceListener);

    void pauseLocation();

    void stopNavi();

    void removeTraceListener(LocationListener2 traceListener);

    boolean checkPermission(String permission);

    void setNetworkNaviEnabled(boolean enabled);

    /**
     * dBm of the serving cell, or 0 when unknown.
     */
    int getSignalStrength();
}
