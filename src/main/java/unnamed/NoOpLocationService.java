/*
 * Implements LocationProvider with methods that do no location work. Every setter, listener
 * registration and lifecycle call is empty, and every query returns a fixed value. Callers get an
 * empty list, empty strings, null objects, false, -1 or 0. Code that holds this provider must
 * therefore treat those values as meaning that no location is available.
 */
package unnamed;

import android.location.Location;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.sctx.location.LocationInfo2;
import com.amap.sctx.location.LocationProvider.LocationListener2;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.Callback;

import java.util.ArrayList;
import java.util.List;

public class NoOpLocationService implements LocationProvider {
    @Override
    public List<SCTXTraceLocation> getTraceLocations() {
        // Returns a new empty list on each call, never null, so callers can iterate over it or add
        // to it without a null check and without touching shared state.
        return new ArrayList<SCTXTraceLocation>();
    }

    @Nullable
    @Override
    public RegeocodeAddress getRegeocodeAddress(boolean move) {
        return null;
    }

    @Override
    public String getLocationDesc() {
        return "";
    }

    @Nullable
    @Override
    public LocationInfo2 getLocationInfo() {
        // Returns null rather than an empty object, as the annotation marks, so callers must check
        // before use.
        return null;
    }

    @Override
    public void startLocation() {

    }

    /**
     * Callbacks passed here are dropped and are never invoked.
     */
    @Override
    public void addCallback(Callback<Integer> callback) {

    }

    @Nullable
    @Override
    public Location getLastLocation(boolean firstLocation) {
        return null;
    }

    @Override
    public void clearCache() {

    }

    @Override
    public void setOnceLocation(boolean once) {

    }

    @Override
    public void setJsCallback(JsFunctionCallback callback) {

    }

    @Override
    public int getStatus() {
        // -1 is the only status this class reports, and neither startLocation nor init changes it.
        return -1;
    }

    @Override
    public void setConfig(LocationUploadConfig locationUploadConfig) {

    }

    @Override
    public String getAdCode() {
        return "";
    }

    @Override
    public String getCityCode() {
        return "";
    }

    @Override
    public void stopUpdates() {

    }

    @Override
    public void setLocationMode(AMapLocationClientOption.AMapLocationMode locationMode) {

    }

    @Override
    public void init() {

    }

    @Nullable
    @Override
    public GeoPoint getPoiItem(int fromCity) {
        return null;
    }

    @Override
    public boolean checkPermission(String permission) {
        // Every permission is reported as not held, whatever string is passed.
        return false;
    }

    @Override
    public JsFunctionCallback getCallback() {
        // Returns null even after setJsCallback, because that setter stores nothing.
        return null;
    }

    @Override
    public void addTraceListener(LocationListener2 listener) {

    }

    @Override
    public void setIntCallback(Callback<Integer> callback) {

    }

    @Nullable
    @Override
    public Location getCachedLocation(boolean sd) {
        return null;
    }

    @Override
    public RegeocodeAddress getAddressByLatLng(double lat, double lng) {
        return null;
    }

    @Override
    public void removeTraceListener(LocationListener2 listener) {

    }

    @Override
    public void release() {

    }

    @Override
    public void pauseLocation() {

    }

    @Override
    public void stopNavi() {

    }

    @Override
    public LocationInfo2 getLastInfo() {
        return null;
    }

    @Override
    public LocationUploadConfig getConfigValue() {
        // Returns null even after setConfig, because the config is not kept.
        return null;
    }

    @Override
    public String getVersionName() {
        return "";
    }

    @Override
    public void resetState() {

    }

    @Override
    public String getSessionId() {
        return "";
    }

    @Nullable
    @Override
    public RegeocodeAddress getAddressByPoint(boolean ret, LatLonPoint point) {
        return null;
    }

    @Nullable
    @Override
    public PoiResult searchPoi(String key, String cityCode, int pageId) {
        return null;
    }

    @Override
    public void setNetworkNaviEnabled(boolean enabled) {
    }

    @Override
    public int getSignalStrength() {
        // Always 0, since no signal is measured.
        return 0;
    }
}
