/*
 * Singleton that runs continuous driver location, passes each usable fix to its registered
 * listeners and the route recorder, and drives track uploads through DriverNetManager on its own
 * HandlerThread. The upload timer is a self-reposting MSG_UPLOAD message whose delay is read from
 * LocationConfig on every tick. onRateChange can shorten that interval for a while, and
 * MSG_RATE_CHANGE_DELAY restores the cloud interval. The timer starts when a listener is added, or
 * in startLocation when both empty-upload flags allow it. It stops in stopLocation, and when the
 * last listener leaves unless empty uploads are allowed. getOnceLocation is a separate one-shot
 * path that reverse-geocodes a fix that has no adCode.
 */
package com.amap.sctx.driver.location;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.cloudconfig.CloudConfigManager;
import com.amap.sctx.cloudconfig.bean.UploadPositionCloudConfig;
import com.amap.sctx.core.routeinfo.RouteInfoRecorder;
import com.amap.sctx.driver.net.DriverNetManager;
import com.amap.sctx.location.LocationInfo2;
import com.amap.sctx.location.LocationProvider;
import com.amap.sctx.log.LocationErrorLog;
import com.cynetia.log.SLog;
import com.cynetia.log.SOLog;

import java.util.ArrayList;
import java.util.List;

public class DriverLocationManager {
    private final LocationConfig driverConfig;
    private LocationProvider locationProvider;
    /**
     * Kept in a field so that the same instance is passed to the provider's addListener and
     * removeListener.
     */
    private final LocationProvider.LocationListener2 locationListener = this::onLocationReceived;
    private final List<LocationProvider.LocationListener2> listeners = new ArrayList<>();
    /**
     * Time of the last error-log check, used to write the location error log at most once every
     * 5.2 s.
     */
    private long lastLocationTime = 0;

    private final HandlerThread handlerThread;
    /**
     * Bound to handlerThread's looper, so uploads and interval restores run one at a time off the
     * caller's thread.
     */
    private final Handler handler;
    private static final int MSG_RATE_CHANGE_DELAY = 4100;
    private static final int MSG_UPLOAD = 4101;
    private static final int MSG_UPLOAD_SINGLE = 4102;
    private int cloudUploadInterval = 5000; // 司机端上传间隔，默认5s
    private boolean cloudAllowEmptyUpload = false; // 后端的配置是否允许空车上传
    private boolean clientAllowEmptyUpload = false; // 端上的配置是否允许空车上传
    private boolean routeRecordEnabled = true; // 是否启动行程采样
    /**
     * Passed to every periodic uploadTrack call. It is true once removeListener leaves no
     * listeners registered.
     */
    private boolean noListeners = true; // 是否没有监听

    private DriverLocationManager() {
        driverConfig = new LocationConfig();
        handlerThread = new HandlerThread("DriverLocationManager");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Uploads and then reposts itself with the interval current at that moment, so
                    // a new interval takes effect from the next tick.
                    case MSG_UPLOAD:
                        DriverNetManager.getInstance().uploadTrack(true, false, noListeners);
                        handler.sendEmptyMessageDelayed(MSG_UPLOAD, driverConfig.getUploadInterval());
                        break;
                    // Ends a rate-up window by putting back the cloud interval and the cloud
                    // empty-upload flag.
                    case MSG_RATE_CHANGE_DELAY:
                        SOLog.i("sctxLocation", "rateChangeTimeout", "", "mUploadInterval : " + driverConfig.getUploadInterval() + " | cloudInterval : " + cloudUploadInterval);
                        driverConfig.setUploadConfig(cloudUploadInterval, cloudAllowEmptyUpload);
                        break;
                    case MSG_UPLOAD_SINGLE:
                        // One-off upload that is not rescheduled. It passes false as the last
                        // argument whatever the listener state.
                        DriverNetManager.getInstance().uploadTrack(true, false, false);
                        break;
                }
            }
        };

        // Reads the cached cloud config. If it is null, the defaults remain: 5000 ms, and both
        // empty-upload flags are false.
        UploadPositionCloudConfig cfg = (UploadPositionCloudConfig) CloudConfigManager.getInstance().getCloudConfig("SCTXDriverCarEmptyUploadConfig");
        if (cfg != null) {
            // The config interval is in seconds, so 10 becomes 10000 ms.
            int interval = cfg.getInterval() * 1000;
            clientAllowEmptyUpload = cfg.isClientAllowEmptyCarUpload();
            cloudAllowEmptyUpload = cfg.isCloudAllowEmptyCarUpload();
            cloudUploadInterval = interval;
            driverConfig.setUploadConfig(interval, cloudAllowEmptyUpload);
            SLog.i("sctxCloudConfig", "SCTXDriverCarEmptyUploadConfig", "cacheConfig", "clientAllowEmptyCarUpload : " + clientAllowEmptyUpload + " | cloudAllowEmptyCarUpload : " + cloudAllowEmptyUpload + " | interval : " + interval);
        }
    }

    /**
     * The instance is built once, on first access, under the JVM's class-initialization lock.
     */
    public static class InstanceHolder {
        private static final DriverLocationManager instance = new DriverLocationManager();

        public static DriverLocationManager getInstance() {
            return instance;
        }
    }

    public static DriverLocationManager getInstance() {
        return DriverLocationManager.InstanceHolder.getInstance();
    }

    private void startUploadTimer() {
        SLog.i("sctxLocation", "startUploadDriverPosition", "");
        // Clearing pending ticks first keeps repeated starts from running two self-reposting
        // chains. The send that follows uploads at once.
        handler.removeMessages(MSG_UPLOAD);
        handler.sendEmptyMessage(MSG_UPLOAD);
    }

    private void stopUploadTimer() {
        SLog.i("sctxLocation", "stopUploadDriverPosition", "");
        handler.removeMessages(MSG_UPLOAD);
    }

    public void addListener(LocationProvider.LocationListener2 listener) {
        noListeners = false;
        // Runs even for a listener that is already registered, so every call restarts the timer
        // with an immediate upload.
        startUploadTimer();
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(LocationProvider.LocationListener2 listener) {
        // Removing a listener that is not registered still recomputes the flag and may stop the
        // timer.
        listeners.remove(listener);
        noListeners = listeners.isEmpty();
        // Once no listener remains, the timer keeps running only when both the client and the
        // current config allow empty-car uploads.
        if (noListeners && (!clientAllowEmptyUpload || !driverConfig.isAllowEmptyUpload())) {
            stopUploadTimer();
        }
    }

    public void startLocation() {
        if (locationProvider == null) {
            locationProvider = LocationProvider.getInstance(SCTXConfig.getApplicationContext());
        }
        if (locationProvider != null) {
            locationProvider.addListener(locationListener);
            locationProvider.startLocation();
            SOLog.i("sctxLocation", "startLocation", "", "");
        }
        // With both flags true, uploads run even before any listener is added.
        if (clientAllowEmptyUpload && driverConfig.isAllowEmptyUpload()) {
            startUploadTimer();
        }
    }

    public void stopLocation() {
        if (locationProvider != null) {
            locationProvider.removeListener(locationListener);
            locationProvider.stopLocation();
            SOLog.i("sctxLocation", "stopLocation", "", "");
        }
        // The timer stops even if listeners remain. It runs again only after addListener, or after
        // startLocation with empty uploads allowed.
        stopUploadTimer();
    }

    /**
     * One fix for the caller, with adCode (see getOnceLocation).
     */
    public void requestLocation(AMapLocationListener listener) {
        getOnceLocation(listener);
    }

    /**
     * Stops location and uploads and forgets listeners and the last fix (logout).
     */
    public void reset() {
        stopLocation();
        listeners.clear();
        noListeners = true;
        saveRawLocation(null);
        setLocationStarted(false);
    }

    public void triggerSingleUpload() {
        // Uses its own message code, so stopUploadTimer does not cancel a pending single upload.
        handler.sendEmptyMessage(MSG_UPLOAD_SINGLE);
    }

    /**
     * Copies the fix's fields into a LocationInfo2 that getLastLocation returns. A null location
     * clears it. Any exception from the getters is logged and the previous value is kept.
     */
    private void saveRawLocation(AMapLocation location) {
        if (driverConfig == null)
            return;
        try {
            if (location != null) {
                LocationInfo2 info2 = new LocationInfo2();
                info2.setAccuracy(location.getAccuracy());
                info2.setAltitude(location.getAltitude());
                info2.setBearing(location.getBearing());
                info2.setLatitude(location.getLatitude());
                info2.setLongitude(location.getLongitude());
                info2.setLocationType(location.getLocationType());
                info2.setSpeed(location.getSpeed());
                info2.setTime(location.getTime());
                driverConfig.setLastLocation(info2);
            } else {
                driverConfig.setLastLocation(null);
            }
        } catch (Throwable e) {
            SOLog.e("sctxLocation", "locationError", "originLocationError", "获取原始点位信息异常！");
        }
    }

    private void onLocationReceived(AMapLocation location) {
        // Saved before validation, so failed or zero-coordinate fixes also become the last
        // location.
        saveRawLocation(location);
        if (location == null) {
            return;
        }
        // lastLocationTime is updated on successful fixes too, so the 5.2 s window restarts even
        // when nothing was logged.
        if (System.currentTimeMillis() - lastLocationTime > 5200) { // 每5S打印一下定位失败日志
            lastLocationTime = System.currentTimeMillis();
            LocationErrorLog errorLog = new LocationErrorLog(location);
            if (location.getErrorCode() != 0) {
                SOLog.w("sctxLocation", "locationError", "locationErrorCode", errorLog.getLogContent().toString());
            }
        }

        // Fixes with an error code are logged on every call but never reach listeners or the route
        // recorder.
        if (location.getErrorCode() != 0) {
            SOLog.w("sctxLocation", "locationError", "errorCode", "errorCode:" + location.getErrorCode());
            return;
        }
        // A zero latitude or longitude is treated as no position.
        if (location.getLatitude() == 0 || location.getLongitude() == 0) {
            SOLog.w("sctxLocation", "locationError", "locationNull", "");
            return;
        }

        if (listeners.size() > 0) {
            for (LocationProvider.LocationListener2 listener : listeners) {
                listener.onLocationChanged(location);
            }
        }
        if (routeRecordEnabled) {
            RouteInfoRecorder.getInstance().addLocation(location);
        }
    }

    /**
     * Type 0 restores the cloud settings at once through the handler. Type 1 shortens the interval
     * for getRateInfo's duration and turns empty uploads on. Other types are ignored. The new
     * interval is used only after the already queued MSG_UPLOAD fires.
     */
    public void onRateChange(UploadRate rateInfo) {
        if (rateInfo == null) {
            SLog.w("sctxApush", "changerUploadInterval", "rateInfo is null");
            return;
        }
        SLog.i("uploadPosition", "rateChange", rateInfo.getType() == 0 ? "down" : "up", "mUploadInterval : " + driverConfig.getUploadInterval() + " | rate : " + rateInfo);
        int rateUploadInterval = rateInfo.getInterval() * 1000;
        if (rateInfo.getType() == 0) {
            handler.removeMessages(MSG_RATE_CHANGE_DELAY);
            handler.sendEmptyMessage(MSG_RATE_CHANGE_DELAY);
        } else if (rateInfo.getType() == 1) {
            // The interval is clamped to at least 1000 ms and at most the current interval. With
            // the current interval at 5000, a rate interval of 0 gives 1000, 2 gives 2000, and 10
            // stays at 5000. A later rate-up is capped by the already lowered value.
            rateUploadInterval = rateUploadInterval < 1000 ? 1000 : rateUploadInterval;
            if (rateUploadInterval > driverConfig.getUploadInterval()) {
                rateUploadInterval = driverConfig.getUploadInterval();
            }
            driverConfig.setUploadConfig(rateUploadInterval, true);
            handler.removeMessages(MSG_RATE_CHANGE_DELAY);
            // Each rate-up replaces any pending restore, so the window runs from the most recent
            // message. For example, a duration of 60 restores after 60000 ms.
            handler.sendEmptyMessageDelayed(MSG_RATE_CHANGE_DELAY, rateInfo.getDuration() * 1000L);
        }
    }

    public boolean isLocationStarted() {
        return driverConfig != null && driverConfig.isLocationStarted();
    }

    public void setLocationStarted(boolean b) {
        if (driverConfig != null) {
            driverConfig.setLocationStarted(b);
        }
    }

    public LocationInfo2 getLastLocation() {
        return driverConfig != null ? driverConfig.getLastLocation() : null;
    }

    public boolean isRouteRecordEnabled() {
        return routeRecordEnabled;
    }

    public void setRouteRecordEnabled(boolean routeRecordEnabled) {
        this.routeRecordEnabled = routeRecordEnabled;
    }

    /**
     * Builds a new battery-saving client per call that asks for an address and the latest single
     * fix. It answers the listener once with the fix, the fix after adCode lookup, or null.
     */
    public void getOnceLocation(AMapLocationListener getCarSubLocationListener) {
        try {
            AMapLocationClient aMapLocationClient = new AMapLocationClient(SCTXConfig.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setNeedAddress(true);
            option.setOnceLocation(true);
            option.setOnceLocationLatest(true);
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            aMapLocationClient.setLocationOption(option);
            aMapLocationClient.setLocationListener(aMapLocation -> {
                // A fix is usable only if both coordinates are nonzero. With an empty adCode, the
                // answer is deferred to AdCodeResolver after the reverse-geocode query.
                if (aMapLocation.getLatitude() != 0 && aMapLocation.getLongitude() != 0) {
                    if (TextUtils.isEmpty(aMapLocation.getAdCode())) {
                        regeocodeLocation(aMapLocation, new AdCodeResolver(DriverLocationManager.this, aMapLocation, getCarSubLocationListener));
                    } else {
                        getCarSubLocationListener.onLocationChanged(aMapLocation);
                    }
                    // Stopped and destroyed right after the first usable fix, because the client
                    // is not kept anywhere else.
                    aMapLocationClient.stopLocation();
                    aMapLocationClient.onDestroy();
                    return;
                }
                getCarSubLocationListener.onLocationChanged(null);
            });
            aMapLocationClient.startLocation();
        } catch (Exception e) {
            SExceptionLog.e("sctxLocation", "getOnceLocation", e);
            getCarSubLocationListener.onLocationChanged(null);
        }
    }

    private void regeocodeLocation(AMapLocation aMapLocation, GeocodeSearch.OnGeocodeSearchListener listener) {
        try {
            GeocodeSearch geocodeSearch = new GeocodeSearch(SCTXConfig.getApplicationContext());
            geocodeSearch.setOnGeocodeSearchListener(listener);
            LatLonPoint latLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // Searches within a 200 m radius of the fix, in AMAP coordinates.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            query.setPoiType("190500");
            geocodeSearch.getFromLocationAsyn(query);
        } catch (Exception e) {
            // A failure to build or send the query is reported as a null result, so AdCodeResolver
            // still delivers the fix without an adCode.
            listener.onRegeocodeSearched(null, 0);
        }
    }
}
