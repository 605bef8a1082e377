/*
 * Connects the app's navigation calls to a native AMapNaviCoreManager. The constructor builds the
 * engine config and starts the engine. After that, sensor readings, location fixes, settings and
 * XML config edits are passed straight to the core. Route requests built from NaviPoi run on
 * TaskExecutor worker threads, which go through three steps: POI ids not yet cached are
 * batch-searched into poiCache, each point is resolved into a PoiItem and then a CorePoiInfo, and
 * the core is asked to calculate or accept pushed route data. Failures are posted to the
 * dispatcher through callbackErrorCode. naviType and currentTravelMode are shared by all requests
 * and block a conflicting request with error 29. The recorded request fields let a worker drop a
 * result whose inputs have since been replaced by a newer call.
 */
package com.amap.api.navi.core;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.amap.api.col._3nsl.fv;
import com.amap.api.col._3nsl.ga;
import com.amap.api.col._3nsl.gb;
import com.amap.api.col._3nsl.gm;
import com.amap.api.col._3nsl.gn;
import com.amap.api.col._3nsl.gz;
import com.amap.api.col._3nsl.hd;
import com.amap.api.col._3nsl.he;
import com.amap.api.col._3nsl.ho;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapCalculateRouteListener;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviNetWorkProxy;
import com.amap.api.navi.AMapNaviRestrictAreaInfoListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.core.network.NetworkStateReceiver;
import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.amap.api.navi.enums.TravelStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.model.search.LatLonPoint;
import com.amap.api.navi.model.search.PoiItem;
import com.amap.location.support.signal.sensor.ISensorListener;
import com.autonavi.ae.guide.SoundInfo;
import com.autonavi.ae.pos.LocDoorIn;
import com.autonavi.ae.pos.LocNetworkPoiInfo;
import com.autonavi.ae.pos.LocSoftGnssAttachment;
import com.autonavi.ae.pos.LocationInfo;
import com.autonavi.ae.route.CorePoiInfo;
import com.autonavi.ae.route.InitConfig;
import com.autonavi.ae.route.Route;
import com.autonavi.ae.route.TravelRoute;
import com.autonavi.amap.navicore.AMapNaviCoreManager;
import com.autonavi.aps.amapapi.model.AMapLocationServer;
import com.autonavi.base.ae.gmap.GLMapEngine;
import com.autonavi.base.amap.mapcore.AeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import unnamed.SettingsUtil;
import unnamed.DateUtil;
import unnamed.ErrorLogger;
import unnamed.PoolTask;
import unnamed.TaskExecutor;
import unnamed.StatEvent;
import unnamed.StatReporter;
import unnamed.KeyUtils;

/**
 * An instance owns the core manager, the connectivity receiver and the POI cache until destroyNavi
 * releases them. Construction may stop partway and leave coreManager null, so most methods check
 * it and do nothing when it is missing.
 */
public final class NaviCoreController implements hd, ISensorListener {
    /**
     * 0 means drive mode. Other values come from toTravelMode or from the route type of the path
     * group in startNaviWithPath. Drive requests are refused with error 29 while naviType is not
     * -1 and this value is not 0.
     */
    private int currentTravelMode = 0;
    private Context context;
    private AMapNaviCoreManager coreManager;
    private e observer;
    private o dispatcher;
    /**
     * Last reading from onSetTemperature, sent along with every gyroscope sample. It stays 0.0f
     * until the first temperature callback.
     */
    private float temperature;
    private k naviCallback;
    private he reporter;
    private AMapNaviNetWorkProxy netWorkProxy;
    private boolean shareBizScene;
    private boolean carNetworkLocate;
    /**
     * Last mode given to onRouteModeChanged. It starts at 0, so a first call with mode 0 changes
     * nothing and notifies no one.
     */
    private int routeMode;
    /**
     * -1 means no guidance session is active. startNavi and startNaviWithPath store the route type
     * here, and setCruiseMode stores 3. stopNavigation (on success), resetCruiseMode and
     * resetNaviIndex set it back to -1.
     */
    private int naviType;
    private boolean naviStarted;
    private int emulatorSpeed;
    /**
     * Wall-clock milliseconds set only through setLastTrafficUpdateTime. updateTrafficStatus
     * compares it with System.currentTimeMillis, so callers must pass time on that same clock.
     */
    private long lastTrafficUpdateTime = 0L;
    private NetworkStateReceiver networkReceiver;
    private AMapCarInfo carInfo = null;
    /**
     * startPoi, endPoi, wayPoints and calcType hold the inputs of the most recent route request.
     * Worker tasks compare their own captured arguments with these by reference to tell whether a
     * newer request has replaced theirs.
     */
    private NaviPoi startPoi = null;
    private NaviPoi endPoi = null;
    private List<NaviPoi> wayPoints = null;
    private int calcType = 0;
    /**
     * Route bytes of the latest searchPoiAndCalculateDriveRoute call. It is null for a plain
     * calculation, and that request's staleness check also compares this field.
     */
    private byte[] pushData = null;
    private JSONObject routeJson = null;
    /**
     * Maps normalizePoiId keys to search results. batchSearchPoi fills it, the start, end and via
     * lookups read it, and destroyNavi clears it, so entries otherwise stay across requests.
     */
    private Map<String, PoiItem> poiCache = new HashMap<>();

    /**
     * Static, so one flag is shared by all instances. enableInnerOptRecord sets it, and
     * destroyNavi does not reset it.
     */
    private static boolean innerOptRecordEnabled = false;
    // encoded keys, decoded at the moment they are compared
    private String innerOptRecordKey = "MR1hUQlRLUQ==";
    private String trafficSignalKey = "IVExUUlVF";

    /**
     * The whole body sits inside a Throwable catch, so the constructor does not throw. If a step
     * fails, every field assigned after that step keeps its default; for example, a failure before
     * engine creation leaves coreManager null. The dispatcher is fetched first because the init
     * result message is posted through it.
     */
    public NaviCoreController(Context context) {
        try {
            routeMode = 0;
            naviType = -1;
            naviStarted = false;
            emulatorSpeed = 60;
            shareBizScene = false;
            carNetworkLocate = false;

            // The application context is kept rather than the caller's context. The connectivity
            // receiver is registered on it and later unregistered from it.
            this.context = context.getApplicationContext();
            dispatcher = o.a();
            String deviceId = SettingsUtil.getDeviceId(this.context);
            // An empty device id is replaced by a fixed placeholder id, so initConfig.deviceID is
            // not left empty.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "00000000";
            }

            // The InitParam supplies the root path, the config content, the offline data path and
            // the cross-view path copied into InitConfig below.
            GLMapEngine.InitParam initParam = AeUtil.initResource(this.context);
            
            InitConfig initconfig = new InitConfig();
            initconfig.rootPath = initParam.mRootPath;
            initconfig.configFilePath = "/sdcard/amap/GNaviConfig.xml";
            initconfig.configFileContent = initParam.mConfigContent;
            initconfig.dataFilePath = initParam.mOfflineDataPath;
            initconfig.p3dCrossPath = initParam.mP3dCrossPath;
            initconfig.deviceID = deviceId;
            initconfig.userCode = "YOUR_USER_CODE";
            initconfig.password = DateUtil.decrypt("YbWFwbGJzMjAxNg==");
            initconfig.userBatch = "0";
            initconfig.naviPath = ho.a(this.context, "navipath");
            initconfig.cachePath = ho.a(this.context, "cache");
            initconfig.resPath = ho.a(this.context, "res");
            initconfig.appKey = KeyUtils.getAppKey(this.context);
            initconfig.sdkVersion = "10.1.111";
            initconfig.motorUserCode = "YOUR_MOTOR_USER_CODE";
            initconfig.motorPassword = "YOUR_MOTOR_PASSWORD";
            initconfig.model = Build.MODEL;
            initconfig.systemVersion = Build.VERSION.RELEASE;
            initconfig.brand = Build.BRAND;
            // Built from the files directory of the context passed in, plus a horusAssets folder
            // with a trailing separator, e.g. <filesDir>/horusAssets/.
            initconfig.horusAssetsPath = context.getFilesDir().getAbsolutePath() + File.separator + "horusAssets" + File.separator;
            initconfig.appLangType = ho.d;
            initconfig.appLangStr = ho.e;

            coreManager = new AMapNaviCoreManager();
            observer = new e(this.context, this);

            // initResult stays false when init throws UnsatisfiedLinkError, which happens when the
            // native library can't be loaded. Any other Throwable from init reaches the outer
            // catch and skips everything below.
            boolean initResult = false;
            try {
                initResult = coreManager.init(initconfig, observer);
            } catch(UnsatisfiedLinkError ule) {
                ule.toString();
            }

            // Runs even when init returned false, so the core gets the default speed of 60 set at
            // the top.
            coreManager.setEmulatorNaviSpeed(emulatorSpeed);
            AMapNaviCoreManager.setTheAppInForeground(true);
            // Posts message 32 after a successful init and 34 after a failed one, each delayed by
            // 150 ms.
            dispatcher.sendEmptyMessageDelayed(initResult ? 32 : 34, 150L);

            AeUtil.initResource(this.context);
            networkReceiver = new NetworkStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // destroyNavi must run to unregister this receiver. The context holds it until then.
            this.context.registerReceiver(networkReceiver, intentFilter);
            carNetworkLocate = gm.b(this.context, "car_network_locate_cache", false);

            StatEvent statEvent = new StatEvent(this.context, "navi", "10.1.111", "O005");
            JSONObject extraInfo = new JSONObject();
            // The stat event records "1" when the engine initialised and "0" otherwise.
            extraInfo.put("amap_navi_load", initResult ? "1" : "0");
            extraInfo.put("amap_navi_type", "0");
            statEvent.setContent(extraInfo.toString());
            StatReporter.report(statEvent, this.context);
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorLogger.log(th, "A8C", "constructor");
        }
    }

    public static boolean isInnerOptRecordEnabled() {
        return innerOptRecordEnabled;
    }

    public final boolean playManual() {
        if (coreManager != null) {
            return coreManager.playNaviManual();
        }
        return false;
    }

    /**
     * Returns null when there is no current path or when reading it throws. getCurrentNaviPath is
     * called twice, once for the test and once for the value.
     */
    public final List<AMapTrafficStatus> getTrafficStatuses() {
        try {
            if (getCurrentNaviPath() != null) {
                return getCurrentNaviPath().getTrafficStatuses();
            }
        } catch (Throwable th) {
            ErrorLogger.log(th, "A8C", "getTrafficStatuses");
            th.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the amapNaviPath of whatever observer.f() returns. A null observer throws into the
     * catch, so the method returns null when no observer or path exists.
     */
    public final AMapNaviPath getCurrentNaviPath() {
        try {
            if (observer.f() != null) {
                return observer.f().amapNaviPath;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorLogger.log(th, "A8C", "getCurrentChosenNaviPath");
        }
        return null;
    }

    /**
     * The result is never null. Its keys are copied from observer.g(), and if reading them throws,
     * the map stays empty or holds only the entries copied so far.
     */
    public final HashMap<Integer, AMapNaviPath> getMultipleNaviPaths()  {
        HashMap<Integer, AMapNaviPath> hashMap = new HashMap<>(3);
        try {
            Map<Integer, NaviPath> routes = observer.g();
            for(Map.Entry<Integer, NaviPath> entry: routes.entrySet()) {
                hashMap.put(entry.getKey(), entry.getValue().amapNaviPath);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorLogger.log(th, "A8C", "getMultipleNaviPathsCalculated");
        }
        return hashMap;
    }

    /**
     * Undoes setCruiseMode: sets cruise mode 0 on the core, posts message 38 and marks naviType as
     * idle with -1.
     */
    public final void resetCruiseMode() {
        if (coreManager != null) {
            coreManager.setCruiseDetectedMode(0);
        }
        if (dispatcher != null) {
            dispatcher.obtainMessage(38).sendToTarget();
        }
        naviType = -1;
    }

    /**
     * Throttles refreshes to one per 10 seconds. With lastTrafficUpdateTime 1000 and a current
     * time of 8000, the difference 7000 is under 10000, so the call returns early. The timestamp
     * is not updated here, only by setLastTrafficUpdateTime.
     */
    public final void updateTrafficStatus() {
        try {
            if (System.currentTimeMillis() - lastTrafficUpdateTime < 10000) {
                return;
            }
            if (observer != null) {
                observer.d();
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorLogger.log(th, "A8C", "updateTrafficStatus");
        }
    }

    /**
     * Divides each linear axis by SensorManager.GRAVITY_EARTH (9.80665), so a reading of 9.80665
     * on one axis reaches the core as 1.0. The gravity components are passed unscaled, and 4 is
     * sent as the first argument.
     */
    @Override
    public final void onSetAccelerometer(long timeMills, int accuracy, float accX, float accY, float accZ, float gAccX, float gAccY, float gAccZ) {
        int f = 4;
        if (coreManager != null) {
            coreManager.setAcce3D(f, accX / SensorManager.GRAVITY_EARTH, accY / SensorManager.GRAVITY_EARTH, accZ / SensorManager.GRAVITY_EARTH, gAccX, gAccY, gAccZ, accuracy, timeMills);
        }
    }

    /**
     * Sends the cached temperature with the sample, so a temperature reading that arrives earlier
     * applies to later gyroscope samples.
     */
    @Override
    public final void onSetGyroscope(long timeMills, int accuracy, float gyroX, float gyroY, float gyroZ, float gDiftX, float gDiftY, float gDiftZ) {
        if (coreManager != null) {
            coreManager.setGyro(4, gyroX, gyroY, gyroZ, gDiftX, gDiftY, gDiftZ, temperature, accuracy, timeMills);
        }
    }

    @Override
    public final void onSetHeading(long timeMills, int accuracy, float heading) {
        if (coreManager != null) {
            coreManager.setCompass(heading, timeMills);
        }
    }

    @Override
    public final void onSetMagnetic(long timeMills, int accuracy, float mgX, float mgY, float mgZ, float mdX, float mdY, float mdZ) {
        int f = 4;
        if (coreManager != null) {
            coreManager.setMagnetic(f, accuracy, mgX, mgY, mgZ, timeMills);
        }
    }

    @Override
    public final void onSetOrientation(long timeMills, int accuracy, float azimuth, float pitch, float roll) {
        int f = 4;
        if (coreManager != null) {
            coreManager.setOrientation(f, accuracy, azimuth, pitch, roll, timeMills);
        }
    }

    /**
     * Multiplies the reading by 100 before handing it on; 1013.25 becomes 101325.0.
     */
    @Override
    public final void onSetPressure(long timeMills, int accuracy, float pressure) {
        if (coreManager != null) {
            coreManager.setPressure(pressure * 100.0f, timeMills);
        }
    }

    /**
     * Only stored; it reaches the core with the next onSetGyroscope call.
     */
    @Override
    public final void onSetTemperature(long timeMills, int accuracy, float temperature) {
        this.temperature = temperature;
    }

    public final boolean isNaviStarted() {
        return naviStarted;
    }

    public final void clearRouteCache() {
        if (observer != null) {
            observer.b();
        }
    }

    public final String getRouteVersion() {
        if (coreManager != null) {
            return coreManager.getRouteVersion();
        }
        return null;
    }

    public final String getRouteSdkVersion() {
        if (coreManager != null) {
            return coreManager.getRouteSdkVersion();
        }
        return null;
    }

    public final String getPushDataNaviVersion() {
        if (coreManager != null) {
            return coreManager.getPushDataNaviVersion();
        }
        return null;
    }

    /**
     * Returns 0 when the core was never created.
     */
    public final int getPathCount() {
        if (coreManager != null) {
            return coreManager.getPathCount();
        }
        return 0;
    }

    public final AMapNaviNetWorkProxy getNetworkProxy() {
        return netWorkProxy;
    }

    public final boolean isShareBizScene() {
        return shareBizScene;
    }

    public final int getTravelMode() {
        return currentTravelMode;
    }

    /**
     * Returns naviType, which is -1 when no guidance is active.
     */
    public final int getCurrentNaviIndex() {
        return naviType;
    }

    public final void resetNaviIndex() {
        naviType = -1;
    }

    public final void pauseNavigation() {
        if (coreManager != null) {
            coreManager.pauseNavi();
        }
    }

    /**
     * The session state changes only when the core reports success: naviType goes back to -1 and
     * message 38 is posted. A failed or throwing stop leaves naviType as it was and returns false.
     */
    public final boolean stopNavigation() {
        boolean z = false;
        try {
            if (coreManager != null) {
                z = coreManager.stopNavi();
            }
            if (z) {
                naviType = -1;
                if (dispatcher != null) {
                    dispatcher.obtainMessage(38).sendToTarget();
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th, "A8C", "stopNavi");
        }
        return z;
    }

    public final void resumeNavigation() {
        if (coreManager != null) {
            coreManager.resumeNavi();
        }
    }

    /**
     * Returns null when the observer is missing or throws.
     */
    public final List<AMapNaviGuide> getNaviGuideList() {
        List<AMapNaviGuide> arrayList = null;
        try {
            if (observer != null) {
                arrayList = observer.h();
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorLogger.log(th, "A8C", "getNaviGuideList");
        }
        return arrayList;
    }

    /**
     * Call this last. The steps run in order: reporter shutdown, receiver unregistration,
     * background flag, gz.b(), observer.a(), core stop and destroy, cache clear, then dispatcher
     * release. An exception at any step skips all later steps.
     */
    public final void destroyNavi() {
        try {
            if (reporter != null) {
                reporter.a();
            }
            context.unregisterReceiver(networkReceiver);
            AMapNaviCoreManager.setTheAppInForeground(false);
            gz.b();
            if (observer != null) {
                observer.a();
            }
            if (coreManager != null) {
                coreManager.stopNavi();
                coreManager.destroy();
            }
            if (poiCache != null) {
                poiCache.clear();
            }
            // The dispatcher is null afterwards. callbackErrorCode and the intercept listener
            // methods check for that, but the other add and remove listener methods call it
            // directly and would throw.
            if (dispatcher != null) {
                dispatcher.b();
                dispatcher = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * In drive mode, when j.b() already equals routeType, the core recalculates with j.b() and
     * flag 12. Otherwise j.a(routeType) runs first and flag 3 is used. Other travel modes use
     * reCalculateTravelRoute.
     */
    public final int reCalculateRoute(int routeType) {
        int i = 0;
        try {
            if (coreManager == null) {
                return 0;
            }
            if (currentTravelMode == 0) {
                if (j.b() == routeType) {
                    i = coreManager.reCalculateDriveRoute(j.b(), 12);
                } else {
                    j.a(routeType);
                    i = coreManager.reCalculateDriveRoute(j.b(), 3);
                }
            } else {
                i = coreManager.reCalculateTravelRoute();
            }
            // A result of 0 is reported as error 19 with request id 0, and 0 is still returned to
            // the caller.
            if (i == 0) {
                AMapCalcRouteResult aMapCalcRouteResult = new AMapCalcRouteResult(19);
                aMapCalcRouteResult.setRouteRequestId(0);
                callbackErrorCode(aMapCalcRouteResult);
            }
            return i;
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorLogger.log(th, "AMapNavi", "reCalculateRoute");
            return 0;
        }
    }

    /**
     * Limits the speed to the range 9..120: 5 becomes 9, 200 becomes 120, and 60 is kept. The
     * value is stored even without a core, but it reaches the core only if one exists at this
     * moment.
     */
    public final void setEmulatorSpeed(int speed) {
        int speed2 = speed < 9 ? 9 : speed;
        if (speed2 > 120) {
            speed2 = 120;
        }
        emulatorSpeed = speed2;
        if (coreManager != null) {
            coreManager.setEmulatorNaviSpeed(emulatorSpeed);
        }
    }

    /**
     * Route indexes are accepted only from 12 to 14 and are shifted to the core's 0..2; for
     * example, 13 selects core route 1. Any other index returns false without calling the core.
     */
    public final boolean selectRoute(int index) {
        boolean z = false;
        int routeIndex = index - 12;
        if (routeIndex >= 0 && routeIndex <= 2) {
            try {
                if (coreManager != null) {
                    z = coreManager.selectedRouteBeforeNavi(routeIndex);
                }
            } catch (Throwable th) {
                th.printStackTrace();
                ErrorLogger.log(th, "A8C", "selectRoute");
            }
        }
        return z;
    }

    public final void switchParallelRoad(int i) {
        if (coreManager != null) {
            coreManager.switchParallelRoad(i);
        }
    }

    public final boolean setBroadcastMode(int broadcastMode) {
        if (coreManager != null) {
            return coreManager.setBroadcastMode(broadcastMode);
        }
        return false;
    }

    /**
     * Acts only when the mode changes. Mode 1 hands carNetworkLocate to naviCallback.a, and any
     * other mode hands true.
     */
    public final void onRouteModeChanged(int mode) {
        if (routeMode != mode) {
            routeMode = mode;
            if (naviCallback != null) {
                if (mode == 1) {
                    naviCallback.a(carNetworkLocate);
                    return;
                }
                naviCallback.a(true);
            }
        }
    }

    /**
     * Ids are upper-cased with a fixed English locale, so "b0ffg" and "B0FFG" share one cache key
     * whatever the device locale is. An empty or null id gives null, which matches no cache entry.
     */
    private static String normalizePoiId(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return str.toUpperCase(Locale.ENGLISH);
    }

    /**
     * The setter on AMapNaviCoreManager is static, but it runs only when an instance was created.
     */
    public final void setServiceAreaDetailsEnabled(boolean enabled) {
        if (coreManager != null) {
            AMapNaviCoreManager.setServiceAreaDetailsEnable(enabled);
        }
    }

    public final TravelRoute getTravelRoute(int amapNaviPathId) {
        if (coreManager != null) {
            return coreManager.getTravelRoute(amapNaviPathId);
        }
        return null;
    }

    /**
     * Only sets the flag that isNaviStarted returns. startNavi and stopNavigation do not change
     * it.
     */
    public final void setNaviStarted(boolean started) {
        naviStarted = started;
    }

    public final void setTruckMultiPathsMode(boolean isOpen) {
        if (coreManager != null) {
            coreManager.setTruckMultiPathsNaviMode(isOpen);
        }
    }

    public final void setDriveRecalculateType(int recalculateType) {
        if (coreManager != null) {
            try {
                coreManager.setDriveRecalculateType(recalculateType);
            } catch (Throwable th) {
                th.printStackTrace();
                ErrorLogger.log(th, "AMapNaviCore", "setDriveRecalculateType");
            }
        }
    }

    /**
     * Public static route to the PoiItem overload of toCorePoiInfo. The worker tasks below use it.
     */
    public static CorePoiInfo poiToCoreInfo(PoiItem poiItem, float startAngle) {
        return toCorePoiInfo(poiItem, startAngle);
    }

    public final void setPassengerAdiu(String adiu) {
        if (coreManager != null) {
            try {
                coreManager.setSCTXPassangerAdiu(adiu);
            } catch (Throwable th) {
                th.printStackTrace();
                ErrorLogger.log(th, "AMapNaviCore", "setSCTXPassangerAdiu");
            }
        }
    }

    public final void setMultiPathsNaviMode(boolean haveOnlyOne) {
        if (coreManager != null) {
            coreManager.setMultiPathsNaviMode(haveOnlyOne);
        }
    }

    /**
     * key must not be null, because equals is called on it. coreManager is used without a null
     * check, so this needs a successfully built core.
     */
    public final void enableTrafficSignal(String key) {
        if (key.equals(DateUtil.decrypt(trafficSignalKey))) {
            coreManager.setTrafficSignalEnable(true);
        }
    }

    public final Route getRoute(int pathId) {
        if (coreManager != null) {
            return coreManager.getRoute(pathId);
        }
        return null;
    }

    public final void setCpOrderId(String orderId) {
        if (coreManager != null) {
            try {
                coreManager.setCPOrderId(orderId);
            } catch (Throwable th) {
                th.printStackTrace();
                ErrorLogger.log(th, "AMapNaviCore", "setCPOrderId");
            }
        }
    }

    /**
     * Marks cruise mode as a session: naviType becomes 3 and message 26 is posted with 3, the same
     * message that startNavi posts with its route type.
     */
    public final void setCruiseMode(int cruiseMode) {
        if (coreManager != null) {
            coreManager.setCruiseDetectedMode(cruiseMode);
        }
        if (dispatcher != null) {
            dispatcher.obtainMessage(26, 3).sendToTarget();
        }
        naviType = 3;
    }

    public final void setCpProduct(String product) {
        if (coreManager != null) {
            try {
                coreManager.setCPProduct(product);
            } catch (Throwable th) {
                th.printStackTrace();
                ErrorLogger.log(th, "AMapNaviCore", "setCPProduct");
            }
        }
    }

    public final void setExternalCloudControlEnable(boolean enable) {
        if (coreManager != null) {
            coreManager.setExternalCloudControlEnable(enable);
        }
    }

    /**
     * The flag is written inside a lock on this instance, and only when a core exists. Without a
     * core, isShareBizScene keeps its earlier value.
     */
    public final void setShareBizSceneEnabled(boolean enable) {
        if (coreManager != null) {
            try {
                synchronized (this) {
                    shareBizScene = enable;
                }
                coreManager.setShareBizScene(enable);
            } catch (Throwable th) {
                th.printStackTrace();
                ErrorLogger.log(th, "AMapNaviCore", "setShareBizScene");
            }
        }
    }

    /**
     * After a match, the static flag stays true for every instance. Like enableTrafficSignal, this
     * needs a non-null argument and a built core.
     */
    public final void enableInnerOptRecord(String recordEnabled) {
        if (recordEnabled.equals(DateUtil.decrypt(innerOptRecordKey))) {
            innerOptRecordEnabled = true;
            coreManager.setInnerOptRecordEnable(true);
        }
    }

    public final Context getContext() {
        return context;
    }

    /**
     * The add and remove calls for navi, parallel road and aimless listeners use the dispatcher
     * without a null check, so they must run before destroyNavi.
     */
    public final void addNaviListener(AMapNaviListener listener) {
        dispatcher.a(listener);
    }

    public final void setRequestGridCross(boolean enable) {
        if (coreManager != null) {
            coreManager.setRequestGridCross(enable);
        }
    }

    public final void addParallelRoadListener(ParallelRoadListener listener) {
        dispatcher.a(listener);
    }

    public final void setTtsCameraOpen(boolean open) {
        if (coreManager != null) {
            coreManager.setTTSCameraIsOpen(open);
        }
    }

    public final void addAimlessModeListener(AimlessModeListener listener) {
        dispatcher.a(listener);
    }

    public final void setExtraInfoForTbt(String data) {
        if (coreManager != null) {
            try {
                coreManager.setExtraInfoDataForTBT(data);
            } catch (Throwable th) {
                th.printStackTrace();
                ErrorLogger.log(th, "AMapNaviCore", "setExtraInfoDataForTBT");
            }
        }
    }

    /**
     * observer.c() runs before the core starts. On success, naviType takes routeType and message
     * 26 is posted with it. A failure or exception returns false and leaves naviType unchanged.
     */
    public final boolean startNavi(int routeType) {
        boolean naviStatus = false;
        try {
            if (observer != null) {
                observer.c();
            }
            if (coreManager != null) {
                // The core's route index is zero-based, so routeType 1 is sent as 0.
                naviStatus = coreManager.startNavi(routeType - 1);
            }
            if (naviStatus) {
                naviType = routeType;
                if (dispatcher != null) {
                    dispatcher.obtainMessage(26, routeType).sendToTarget();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorLogger.log(th, "A8C", "startNavi");
        }
        return naviStatus;
    }

    public final void changeToMainPath(long pathId) {
        if (coreManager != null) {
            coreManager.changeNaviPathToMainPath(pathId);
        }
    }

    public final void setExternalCloudControlConfig(String config) {
        if (coreManager != null) {
            coreManager.setExternalCloudControlConfig(config);
        }
    }

    public final void removeNaviListener(AMapNaviListener listener) {
        dispatcher.b(listener);
    }

    public final void removeParallelRoadListener(ParallelRoadListener listener) {
        dispatcher.b(listener);
    }

    public final void removeAimlessModeListener(AimlessModeListener listener) {
        dispatcher.b(listener);
    }

    /**
     * Works only in drive mode (currentTravelMode 0); every other mode returns false without
     * calling the core.
     */
    public final boolean playTrManual(int trManual) {
        if (currentTravelMode != 0) {
            return false;
        }
        if (coreManager != null) {
            return coreManager.playTRManual(trManual);
        }
        return false;
    }

    /**
     * The travel mode is taken from the group's main path before the start is attempted, so it
     * stays changed even if the core then refuses the start.
     */
    public final boolean startNaviWithPath(int routeType, AMapNaviPathGroup naviPathGroup) {
        boolean naviStatus = false;

        try {
            int routeType2 = naviPathGroup.getMainPath().getRouteType();
            // Uses the same mapping as toTravelMode: 1→0, 2→2, 3→1, 4→3. Here an unknown route
            // type leaves currentTravelMode unchanged instead of setting -1.
            if (1 == routeType2) {
                currentTravelMode = 0;
            } else if (2 == routeType2) {
                currentTravelMode = 2;
            } else if (3 == routeType2) {
                currentTravelMode = 1;
            } else if (4 == routeType2) {
                currentTravelMode = 3;
            }
            if (observer != null) {
                observer.c();
            }
            if (coreManager != null) {
                // The core gets the group's native pointer and the zero-based route index
                // (routeType - 1).
                naviStatus = coreManager.startNaviWithPath(routeType - 1, naviPathGroup.getNativePtr());
            }
            if (naviStatus) {
                // The observer receives the path group only after a successful start.
                observer.a(naviPathGroup);
                naviType = routeType;
                if (dispatcher != null) {
                    dispatcher.obtainMessage(26, routeType).sendToTarget();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorLogger.log(th, "A8C", "startNaviWithPath");
        }
        return naviStatus;
    }

    public final void setTtsTrafficRadioOpen(boolean open) {
        if (coreManager != null) {
            coreManager.setTTSTrafficRadioIsOpen(open);
        }
    }

    public final void setLastTrafficUpdateTime(long tickTime) {
        lastTrafficUpdateTime = tickTime;
    }

    /**
     * First looks up a cached search result by the normalised id. If nothing is found and a
     * coordinate is present, it builds a PoiItem from that coordinate with a null id. It returns
     * null when neither source works.
     */
    private PoiItem getEndPoiItem(NaviPoi naviPoi) {
        PoiItem poiItem = null;
        if (naviPoi == null) {
            return null;
        }
        try {
            if (!TextUtils.isEmpty(naviPoi.getPoiId())) {
                poiItem = poiCache.get(normalizePoiId(naviPoi.getPoiId()));
            }

            if (poiItem == null && naviPoi.getCoordinate() != null) {
                LatLonPoint latLonPoint = new LatLonPoint(naviPoi.getCoordinate().latitude, naviPoi.getCoordinate().longitude);
                // The POI's name is passed for both text fields of the new PoiItem.
                poiItem = new PoiItem(null, latLonPoint, naviPoi.getName(), naviPoi.getName());
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorLogger.log(th, "A8C", "getEndPoiItem");
        }
        return poiItem;
    }

    /**
     * Searches all given ids in one request and merges the results into poiCache under normalised
     * ids, skipping empty keys.
     */
    private AMapCalcRouteResult batchSearchPoi(List<String> list) {
        int errorCode = 19;
        ga searchRequest = new ga();
        searchRequest.a(list);
        gb poiSearcher = new gb(context);
        try {
            Map<String, PoiItem> searchPoi = poiSearcher.a(searchRequest);
            if (searchPoi != null) {
                for(Map.Entry poiItemMap: searchPoi.entrySet()) {
                    String poiId = normalizePoiId((String) poiItemMap.getKey());
                    if (!TextUtils.isEmpty(poiId)) {
                        poiCache.put(poiId, (PoiItem) poiItemMap.getValue());
                    }
                }
            }

            // null means success; the callers then look up every point in the cache.
            return null;
        } catch (fv searchError) {
            // The fv error code picks the route error code: 1002→13, 1008→22, 1009→24, 1010→17,
            // and the group 1102/1103/1802/1803/1804/1806→2. Any other code keeps the default 19.
            switch (searchError.b()) {
                case 1002:
                    errorCode = 13;
                    break;
                case 1008:
                    errorCode = 22;
                    break;
                case 1009:
                    errorCode = 24;
                    break;
                case 1010:
                    errorCode = 17;
                    break;
                case 1102:
                case 1103:
                case 1806:
                case 1802:
                case 1803:
                case 1804:
                    errorCode = 2;
                    break;
            }

            AMapCalcRouteResult aMapCalcRouteResult = new AMapCalcRouteResult(errorCode);
            // The description is gn.a of the chosen code with a POI-search suffix, and the detail
            // carries the exception message.
            aMapCalcRouteResult.setErrorDescription(gn.a(errorCode) + "[POI搜索]");
            aMapCalcRouteResult.setErrorDetail(searchError.getMessage());
            searchError.printStackTrace();
            return aMapCalcRouteResult;
        }  catch (Throwable e2) {
            AMapCalcRouteResult aMapCalcRouteResult = new AMapCalcRouteResult(19);
            aMapCalcRouteResult.setErrorDescription("未知错误[POI搜索]");
            aMapCalcRouteResult.setErrorDetail(e2.getMessage());
            ErrorLogger.log(e2, "A8C", "batchSearchPOI");
            e2.printStackTrace();
            return aMapCalcRouteResult;
        }
    }

    /**
     * A null car is ignored and the previous one kept. The car is stored even without a core, and
     * its restriction flag goes to the core together with the vehicle info.
     */
    public final void setCarInfo(AMapCarInfo carInfo) {
        if (carInfo == null) {
            return;
        }
        this.carInfo = carInfo;
        if (coreManager != null) {
            coreManager.setVehicleInfo(carInfo);
            coreManager.setETARestriction(carInfo.isRestriction());
        }
    }

    public final void setEscortInfo(long securityInfo) {
        if (coreManager != null) {
            coreManager.setEscortInfo(securityInfo);
        }
    }

    /**
     * Converts one location fix into the core's LocationInfo and sends it last. Before that it
     * sends the indoor, network-POI and soft-GNSS extras the provider supports. Nothing happens
     * when the location or its provider is null.
     */
    public final void setOriginalLocationInfo(int encryptType, AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getProvider() != null) {
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.sourType = aMapLocation.getType();
            locationInfo.subSourType = aMapLocation.getSubType();
            // An "agnss" provider overrides the source type with 2, and the same provider later
            // adds a LocSoftGnssAttachment.
            if ("agnss".equals(aMapLocation.getProvider())) {
                locationInfo.sourType = 2;
            }

            // A satellite count is filled only for "gps" fixes; it defaults to 0 when the
            // attribute is absent.
            if ("gps".equals(aMapLocation.getProvider())) {
                locationInfo.satnum = aMapLocation.getOptAttrInt("satelliteCount", 0);
            }

            locationInfo.diagnosisType = aMapLocation.getDiagnosisType();
            // Indoor fixes send a LocDoorIn before the main fix. A failure here is logged and does
            // not stop the rest of the conversion. loc_code replaces the default code only when it
            // is non-zero.
            if ("indoor".equals(aMapLocation.getProvider())) {
                try {
                    LocDoorIn locDoorIn = new LocDoorIn();
                    locDoorIn.lon = aMapLocation.getLongitude();
                    locDoorIn.lat = aMapLocation.getLatitude();
                    locDoorIn.poiId = aMapLocation.getBuildingId();
                    locDoorIn.floor = "" + aMapLocation.getFloor();
                    locDoorIn.zLevel = 0;
                    locDoorIn.ticktime = aMapLocation.getLocationUtcTime();
                    locDoorIn.coorSys = 1;
                    int locCode = aMapLocation.getOptAttrInt("loc_code", 0);
                    if (locCode != 0) {
                        locDoorIn.code = locCode;
                    }

                    coreManager.setDoorIn(locDoorIn);
                } catch (Exception e2) {
                    ErrorLogger.log(e2, "A8C", "setOriginalLocationInfo");
                }
            }

            // The calendar uses the device's default time zone. Calendar.MONTH counts from 0, so
            // +1 turns January into 1.
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(aMapLocation.getLocationUtcTime());
            locationInfo.year = instance.get(Calendar.YEAR);
            locationInfo.month = instance.get(Calendar.MONTH) + 1;
            locationInfo.day = instance.get(Calendar.DAY_OF_MONTH);
            locationInfo.hour = instance.get(Calendar.HOUR_OF_DAY);
            locationInfo.minute = instance.get(Calendar.MINUTE);
            locationInfo.second = instance.get(Calendar.SECOND);

            locationInfo.utcTickTime = aMapLocation.getLocationUtcTime();
            locationInfo.lon = aMapLocation.getLongitude();
            locationInfo.lat = aMapLocation.getLatitude();
            locationInfo.accuracy = aMapLocation.getAccuracy();
            locationInfo.alt = (float) aMapLocation.getAltitude();
            locationInfo.angle = aMapLocation.getBearing();
            locationInfo.speed = aMapLocation.getSpeed();
            locationInfo.course = aMapLocation.getBearing();
            locationInfo.spdAccuracy = aMapLocation.getSpeedAccuracyMetersPerSecond();
            locationInfo.courseAccuracy = aMapLocation.getBearingAccuracyDegrees();
            locationInfo.verticalAccuracy = aMapLocation.getVerticalAccuracyMeters();
            locationInfo.lateralAccuracy = aMapLocation.getOptAttrFloat("lateralAccuracy", 0.0f);
            locationInfo.longitudinalAccuracy = aMapLocation.getOptAttrFloat("longitudinalAccuracy", 0.0f);
            // Divides the tick time by 1,000,000; 5,000,000,000 becomes 5000. A result of 0, which
            // also happens for any raw value below 1,000,000, is replaced by
            // SystemClock.elapsedRealtime().
            long tickTime = aMapLocation.getLocationTickTime() / 1000000;
            if (tickTime == 0) {
                tickTime = SystemClock.elapsedRealtime();
            }
            locationInfo.ticktime = tickTime;
            // Hemisphere, status and mode are fixed values. The three DOP values default to 0.9
            // when the location carries no attribute.
            locationInfo.ns = 'N';
            locationInfo.ew = 'E';
            locationInfo.hdop = aMapLocation.getOptAttrDouble("hodp", 0.9d);
            locationInfo.vdop = aMapLocation.getOptAttrDouble("vdop", 0.9d);
            locationInfo.pdop = aMapLocation.getOptAttrDouble("pdop", 0.9d);
            locationInfo.status = 'A';
            locationInfo.mode = 'N';
            // encryptType 2 marks the fix as encrypted and sets coordinate system 1. Every other
            // value gives unencrypted coordinate system 0.
            locationInfo.isEncrypted = encryptType == 2;
            locationInfo.coorSys = encryptType == 2 ? 1 : 0;
            // The "high*" attributes override speed, angle, accuracy and altitude only when
            // present. Each falls back to the base reading if its stored value can't be read.
            if (aMapLocation.has("highspeed")) {
                locationInfo.speed = aMapLocation.getOptAttrFloat("highspeed", aMapLocation.getSpeed());
            }

            if (aMapLocation.has("highang")) {
                locationInfo.angle = aMapLocation.getOptAttrFloat("highang", aMapLocation.getBearing());
            }

            if (aMapLocation.has("highacc")) {
                locationInfo.accuracy = aMapLocation.getOptAttrFloat("highacc", aMapLocation.getAccuracy());
            }

            if (aMapLocation.has("highalt")) {
                locationInfo.alt = (float) aMapLocation.getOptAttrDouble("highalt", aMapLocation.getAltitude());
            }

            // Scene and confidence start at -1 and keep it unless their attributes exist.
            locationInfo.scene = -1;
            locationInfo.sceneConfidence = -1;
            if (aMapLocation.has("scence")) {
                locationInfo.scene = aMapLocation.getOptAttrInt("scence", -1);
            }

            if (aMapLocation.has("confidence")) {
                locationInfo.sceneConfidence = aMapLocation.getOptAttrInt("confidence", -1);
            }

            locationInfo.iod = aMapLocation.getIod();
            locationInfo.iodConfidence = aMapLocation.getIodConfidence();
            // isDim is inverted, so a dimmed location is sent as not precise.
            locationInfo.isPrecisionPosition = !aMapLocation.isDim();

            try {
                // Two cases: other location types send only their semantic text. An
                // AMapLocationServer can also add floor and building id, and builds one
                // LocNetworkPoiInfo lazily from whichever fields are non-empty.
                if (!(aMapLocation instanceof AMapLocationServer)) {
                    if (!TextUtils.isEmpty(aMapLocation.getSemantics())) {
                        try {
                            LocNetworkPoiInfo locNetworkPoiInfo = new LocNetworkPoiInfo();
                            if (!TextUtils.isEmpty(aMapLocation.getSemantics())) {
                                locNetworkPoiInfo.semantic = aMapLocation.getSemantics();
                            }
                            locNetworkPoiInfo.ticktime = SystemClock.elapsedRealtime();
                            coreManager.setNetworkPoiInfo(locNetworkPoiInfo);
                        } catch (Throwable th2) {
                            ErrorLogger.log(th2, "A8C", "setOriginalLocationInfo");
                        }
                    }
                } else {
                    LocNetworkPoiInfo locNetworkPoiInfo2 = null;
                    try {
                        String semantic = aMapLocation.getSemantics();
                        if (!TextUtils.isEmpty(semantic)) {
                            locNetworkPoiInfo2 = new LocNetworkPoiInfo();
                            locNetworkPoiInfo2.semantic = semantic;
                        }
                    } catch (Throwable th3) {
                        ErrorLogger.log(th3, "A8C", "setOriginalLocationInfo");
                    }

                    String floor = "" + aMapLocation.getFloor();
                    if (!TextUtils.isEmpty(floor)) {
                        if (locNetworkPoiInfo2 == null) {
                            locNetworkPoiInfo2 = new LocNetworkPoiInfo();
                        }
                        locNetworkPoiInfo2.indoorFloor = floor;
                    }

                    String buildingId = aMapLocation.getBuildingId();
                    if (!TextUtils.isEmpty(buildingId)) {
                        if (locNetworkPoiInfo2 == null) {
                            locNetworkPoiInfo2 = new LocNetworkPoiInfo();
                        }
                        locNetworkPoiInfo2.indoorPoiId = buildingId;
                    }

                    // The network POI info is sent only when at least one field was filled,
                    // stamped with elapsed realtime.
                    if (locNetworkPoiInfo2 != null) {
                        locNetworkPoiInfo2.ticktime = SystemClock.elapsedRealtime();
                        coreManager.setNetworkPoiInfo(locNetworkPoiInfo2);
                    }
                }

                if ("agnss".equals(aMapLocation.getProvider())) {
                    LocSoftGnssAttachment locSoftGnssAttachment = new LocSoftGnssAttachment();
                    // The satellite count is narrowed through byte, so only counts from -128 to
                    // 127 pass unchanged; 130 would become -126.
                    locSoftGnssAttachment.totalSatNum = (short)(((byte)aMapLocation.getOptAttrInt("satelliteCount", 0)));
                    locSoftGnssAttachment.validSatNumSpeed = (short)(aMapLocation.getOptAttrInt("satunms", -1));
                    locSoftGnssAttachment.gpsSpeedAcc = aMapLocation.getOptAttrDouble("chipSpeedConfidence", -1.0d);
                    locSoftGnssAttachment.ticktime = SystemClock.elapsedRealtime();
                    locSoftGnssAttachment.softGnssType = (short)(aMapLocation.getOptAttrInt("softGnssType", 0));
                    coreManager.setSoftGnssAttachment(locSoftGnssAttachment);
                }
            } catch (Throwable th4) {
                ErrorLogger.log(th4, "A8C", "setOriginalLocationInfo");
            }

            // Unlike most setters, this path does not check coreManager, so it needs a
            // successfully built core.
            coreManager.setGpsInfo(locationInfo);
        }
    }

    /**
     * Null gives null. Otherwise the id, location, entrance, type code, parent id and title are
     * copied, and the angle only when it differs from the sentinel. If copying throws, the partly
     * filled object is still returned.
     */
    private static CorePoiInfo toCorePoiInfo(PoiItem poiItem, float startAngle) {
        if (poiItem == null) {
            return null;
        }
        CorePoiInfo coreInfo = new CorePoiInfo();
        try {
            coreInfo.mid = poiItem.getPoiId();
            if (poiItem.getLatLonPoint() != null) {
                coreInfo.locPoint = new NaviLatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
            }
            if (poiItem.getEnter() != null) {
                coreInfo.enterLocPoint = new NaviLatLng(poiItem.getEnter().getLatitude(), poiItem.getEnter().getLongitude());
            }
            coreInfo.typeCode = poiItem.getTypeCode();
            coreInfo.parentID = poiItem.getParentid();
            coreInfo.name = poiItem.getTitle();
            // 0.1111f marks "no angle given"
            if (startAngle != 0.1111f) {
                coreInfo.startAngle = startAngle;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return coreInfo;
    }

    /**
     * Gives the core only a fresh copy of the coordinate, plus the angle unless it is the
     * sentinel. A null point gives null.
     */
    private static CorePoiInfo toCorePoiInfo(NaviLatLng naviLatLng, float startAngle) {
        if (naviLatLng == null) {
            return null;
        }
        CorePoiInfo coreInfo = new CorePoiInfo();
        try {
            coreInfo.locPoint = new NaviLatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude());
            if (startAngle != 0.1111f) {
                coreInfo.startAngle = startAngle;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return coreInfo;
    }

    public final void setLabelId(String id) {
        if (coreManager != null) {
            coreManager.setLabelId(id);
        }
    }

    /**
     * Runs insertXmlElement for every non-null entry, using the key as node name and the entry's
     * value as value. It does nothing without a core or with a null or empty map.
     */
    public final void insertXmlElements(int type, String parentPath, Map<String, String> xmllines) {
        if (coreManager != null && xmllines != null && xmllines.size() > 0) {
            for (Map.Entry<String, String> entry : xmllines.entrySet()) {
                if (entry != null) {
                    insertXmlElement(type, parentPath, entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Skips the call when parentPath or nodeName is empty. A null value is sent as an empty string
     * rather than skipped, unlike configXmlElementAttrib.
     */
    public final void insertXmlElement(int type, String parentPath, String nodeName, String value) {
        if (coreManager != null && !TextUtils.isEmpty(parentPath) && !TextUtils.isEmpty(nodeName)) {
            try {
                if (value == null) {
                    value = "";
                }
                coreManager.insertXMLElement(type, parentPath, nodeName, value);
            } catch (Throwable th) {
                th.printStackTrace();
                ErrorLogger.log(th, "AMapNaviCore", "insertXMLElement");
            }
        }
    }

    /**
     * Returns false when there is no core or the delete throws.
     */
    public final boolean deleteXmlElement(int type, String parentPath, String nodeName) {
        boolean dltRes = false;
        if (coreManager != null) {
            try {
                dltRes = coreManager.delateCustomXMLElement(type, parentPath, nodeName);
            } catch (Throwable th) {
                th.printStackTrace();
                ErrorLogger.log(th, "AMapNaviCore", "delateCustomXMLElement");
            }
        }
        return dltRes;
    }

    /**
     * Unlike the other listener methods, the intercept methods check the dispatcher and catch
     * failures, so they can run after destroyNavi.
     */
    public final void removeInterceptListener(f naviInterceptListener) {
        if (dispatcher != null) {
            try {
                dispatcher.b(naviInterceptListener);
            } catch (Throwable th) {
                th.printStackTrace();
                ErrorLogger.log(th, "AMapNaviCore", "addAMapNaviInterceptListener");
            }
        }
    }

    public final void setTmcEnable(boolean enable) {
        if (coreManager != null) {
            coreManager.setTMCEnable(enable);
        }
    }

    /**
     * Returns true whatever happens; the outcome arrives later through the dispatcher. The
     * non-null byteArray takes the push branch, and passing false means a start point is required.
     */
    public final boolean pushDriveRouteWithData(byte[] byteArray, NaviPoi start, NaviPoi end, List<NaviPoi> wayPoints, int calcType) {
        try {
            searchPoiAndCalculateDriveRoute(start, end, wayPoints, calcType, byteArray, false, null);
        } catch (Throwable th) {
            ErrorLogger.log(th, "A8C", "pushDriveRouteWithData");
        }
        return true;
    }

    /**
     * Returns true at once; the JSON is read on a worker thread by queueDriveRoute.
     */
    public final boolean pushDriveRouteWithJson(JSONObject jSONObject, NaviPoi start, NaviPoi end, List<NaviPoi> wayPoints, int calcType, AMapCalculateRouteListener aMapCalculateRouteListener) {
        try {
            queueDriveRoute(start, end, wayPoints, calcType, jSONObject, aMapCalculateRouteListener);
        } catch (Throwable th) {
            ErrorLogger.log(th, "A8C", "pushDriveRouteWithData");
        }
        return true;
    }

    /**
     * Like searchPoiAndCalculateDriveRoute, but the pushed data comes from a JSON object that may
     * carry separate route and guide payloads. The start point is always required here.
     */
    private void queueDriveRoute(final NaviPoi nSPoi, final NaviPoi nEPoi, final List<NaviPoi> wpl, final int type, final JSONObject json, final AMapCalculateRouteListener listener) {
        // While guidance is active in a non-drive mode, the drive request is refused with error 29
        // before any work is queued.
        if (-1 != naviType && currentTravelMode != 0) {
            callbackErrorCode(new AMapCalcRouteResult(29));
            return;
        }
        // These fields are written before the task is queued, so a later request overwrites them
        // and this task's check then fails.
        startPoi = nSPoi;
        endPoi = nEPoi;
        wayPoints = wpl;
        calcType = type;
        routeJson = json;
        TaskExecutor.instance().execute(new PoolTask() {
            @Override
            public final void runTask() {
                try {
                    // The search must run first. It adds missing ids to poiCache, so the lookups
                    // below can find them; its result is kept only to report a search error.
                    AMapCalcRouteResult searchResult = searchUnknownPois(nSPoi, nEPoi, wpl);
                    PoiItem endPoiItem = getEndPoiItem(nEPoi);
                    // A search error takes priority over the generic end-point error code 6.
                    if (endPoiItem == null) {
                        if (listener != null) {
                            listener.onCalculateInvoke(0);
                        }
                        if (searchResult == null) {
                            searchResult = new AMapCalcRouteResult(6);
                            searchResult.setErrorDescription("终点错误");
                            searchResult.setRouteRequestId(0);
                        }
                        callbackErrorCode(searchResult);
                        return;
                    }

                    // This path has no optional-start flag: a missing start always fails with code
                    // 3, unless a search error is reported instead.
                    PoiItem startPoiItem = getStartPoiItem(nSPoi);
                    float angle = 0.1111f;
                    if (startPoiItem != null) {
                        angle = resolveBearing(new NaviLatLng(startPoiItem.getLatLonPoint().getLatitude(), startPoiItem.getLatLonPoint().getLongitude()), nSPoi.getDirection());
                    } else {
                        if (listener != null) {
                            listener.onCalculateInvoke(0);
                        }
                        if (searchResult == null) {
                            searchResult = new AMapCalcRouteResult(3);
                            searchResult.setErrorDescription("起点错误");
                            searchResult.setRouteRequestId(0);
                        }
                        callbackErrorCode(searchResult);
                        return;
                    }

                    List<PoiItem> waypoiItemList = getWayPoiItems(wpl);
                    // Each field is compared by reference with this task's arguments. If another
                    // request has started since, its fields no longer match and this task stops
                    // without calling the core.
                    if (startPoi == nSPoi && wayPoints == wpl && endPoi == nEPoi && calcType == type && routeJson == json) {
                        byte[] route = null;
                        byte[] guide = null;
                        // Separate route and guide data are used only when "merge" is present and
                        // false. When merge is true or absent, the plain calculation runs instead.
                        if (json.has("merge")) {
                            try {
                                if (!json.getBoolean("merge")) {
                                    // Decodes both strings with Base64 flag 0, the default
                                    // alphabet. A decoding error is printed and leaves the arrays
                                    // null, which leads to the plain calculation.
                                    route = Base64.decode(json.getString("route").getBytes("utf-8"), 0);
                                    guide = Base64.decode(json.getString("guide").getBytes("utf-8"), 0);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        int errorCode;
                        if (json == null || route == null || guide == null) {
                            int code = calculateDriveRouteInternal(startPoiItem, endPoiItem, waypoiItemList, type, angle);
                            if (listener != null) {
                                listener.onCalculateInvoke(code);
                            }
                            errorCode = code;
                        } else {
                            // A successful push is counted as 1 and a failure as 0. The listener
                            // is not called on this branch.
                            boolean pushRes = pushRouteGuide(startPoiItem, endPoiItem, waypoiItemList, type, angle, route, guide);

                            int code = pushRes ? 1 : 0;
                            errorCode = code;
                        }
                        // Any non-zero code switches the controller to drive mode.
                        if (errorCode != 0) {
                            currentTravelMode = 0;
                            return;
                        }
                        return;
                    }

                    // A task whose request was replaced tells its listener 0 and posts no error.
                    if (listener != null) {
                        listener.onCalculateInvoke(0);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    ErrorLogger.log(th, "A8C", "searchPoiIdInfoAndCalculateDriveRoute");
                    if (listener != null) {
                        listener.onCalculateInvoke(0);
                    }
                    AMapCalcRouteResult aMapCalcRouteResult = new AMapCalcRouteResult(19);
                    aMapCalcRouteResult.setErrorDescription("引擎返回失败");
                    aMapCalcRouteResult.setRouteRequestId(0);
                    callbackErrorCode(aMapCalcRouteResult);
                }
            }
        });
    }

    /**
     * Runs synchronously and passes no start point. It checks the same mode conflict as the other
     * drive requests and needs at least one end point, else error 6.
     */
    public final int calculateDriveRouteMultiPoints(List<NaviLatLng> ends, List<NaviLatLng> vias, int strategy) {
        int calRes = 0;
        try {
            if (-1 != naviType && currentTravelMode != 0) {
                callbackErrorCode(new AMapCalcRouteResult(29));
                return 0;
            }
            if (ends == null || ends.isEmpty()) {
                callbackErrorCode(new AMapCalcRouteResult(6));
                return 0;
            }
            j.a(strategy);
            // Only the last end point is used; with three ends, only ends.get(2) reaches the core.
            List<NaviLatLng> endPointList = ends.subList(ends.size() - 1, ends.size());
            CorePoiInfo endInfo = toCorePoiInfo((NaviLatLng) endPointList.get(0), 0.1111f);

            List<CorePoiInfo> viaPoiInfoList = new ArrayList<>();
            if (vias != null) {
                // At most 16 via points are sent. With 20, only the first 16 are sent and the rest
                // are silently dropped.
                List<NaviLatLng> wayPoints = vias.size() > 16 ? vias.subList(0, 16) : vias;
                int wpSize = wayPoints == null ? 0 : wayPoints.size();
                if (wpSize > 0) {
                    for (NaviLatLng point : wayPoints) {
                        viaPoiInfoList.add(toCorePoiInfo(point, 0.1111f));
                    }
                }
            }

            if (coreManager != null) {
                calRes = coreManager.calculateDriveRoute(null, endInfo, viaPoiInfoList, strategy);
                // A non-zero result switches the controller to drive mode. A zero result is
                // returned without posting an error.
                if (calRes != 0) {
                    currentTravelMode = 0;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorLogger.log(th, "A8C", "calculateDriveRoute with multi start and end points");
        }
        return calRes;
    }

    /**
     * Needs at least one start (else error 3) and one end (else error 6). The starts decide both
     * the departure angle and, through the last start, the start point.
     */
    public final int calculateDriveRouteWithWaypoints(List<NaviLatLng> starts, List<NaviLatLng> ends, List<NaviLatLng> vias, int strategy) {
        int calRes = 0;
        try {
            if (-1 != naviType && currentTravelMode != 0) {
                callbackErrorCode(new AMapCalcRouteResult(29));
                return 0;
            }
            if (starts == null || starts.isEmpty()) {
                callbackErrorCode(new AMapCalcRouteResult(3));
                return 0;
            }
            if (ends == null || ends.isEmpty()) {
                callbackErrorCode(new AMapCalcRouteResult(6));
                return 0;
            }
            j.a(strategy);
            float angle = 0.1111f;
            // With two or more distinct starts, the angle becomes ho.a of the first two. Identical
            // first points, or a single start, keep the sentinel.
            if (starts.size() > 1) {
                LatLng first = new LatLng(starts.get(0).getLatitude(), starts.get(0).getLongitude());
                LatLng second = new LatLng(starts.get(1).getLatitude(), starts.get(1).getLongitude());
                if (!first.equals(second)) {
                    angle = ho.a(first, second);
                }
            }

            // resolveBearing keeps an angle found above and fills in the sentinel only. It uses
            // the first start even though the last start becomes the start point.
            angle = resolveBearing(starts.get(0), angle);
            CorePoiInfo startInfo = toCorePoiInfo((NaviLatLng) starts.get(starts.size() - 1), angle);
            CorePoiInfo endInfo = toCorePoiInfo((NaviLatLng) ends.get(ends.size() - 1), 0.1111f);

            List<CorePoiInfo> viaPoiInfoList = new ArrayList<>();
            if (vias != null) {
                List<NaviLatLng> wayPoints = vias.size() > 16 ? vias.subList(0, 16) : vias;
                int wpSize = wayPoints == null ? 0 : wayPoints.size();
                if (wpSize > 0) {
                    for (NaviLatLng point : wayPoints) {
                        viaPoiInfoList.add(toCorePoiInfo(point, 0.1111f));
                    }
                }
            }

            if (coreManager != null) {
                calRes = coreManager.calculateDriveRoute(startInfo, endInfo, viaPoiInfoList, strategy);
                if (calRes != 0) {
                    currentTravelMode = 0;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorLogger.log(th, "A8C", "calculateDriveRoute with multi start and end points");
        }
        return calRes;
    }

    /**
     * An angle other than the sentinel is returned unchanged. Otherwise it asks naviCallback.a for
     * an angle at the point, or at j.a(context) when ho.a(point) is false.
     */
    private float resolveBearing(NaviLatLng point, float angle) {
        if (angle != 0.1111f) {
            return angle;
        }

        try {
            AMapNaviLocation curLoc = observer.e();
            if (!ho.a(point)) {
                NaviLatLng lastRouteLoc = j.a(context);
                angle = naviCallback.a(lastRouteLoc.getLatitude(), lastRouteLoc.getLongitude());
                // If the callback gives no angle and ho.a of the current location and the point is
                // under 100, the current location's bearing is used.
                if (angle == 0.1111f && curLoc != null && ho.a(curLoc.getCoord(), lastRouteLoc) < 100.0f) {
                    angle = curLoc.getBearing();
                }
            } else {
                angle = naviCallback.a(point.getLatitude(), point.getLongitude());
                if (angle == 0.1111f && curLoc != null && ho.a(curLoc.getCoord(), point) < 100.0f) {
                    angle = curLoc.getBearing();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return angle;
    }

    /**
     * The start is optional only when it is null or has neither coordinate nor POI id. Returns
     * true whatever happens; the outcome arrives through the listener and dispatcher.
     */
    public final boolean calculateDriveRouteByPoi(NaviPoi start, NaviPoi end, List<NaviPoi> vias, int strategy, AMapCalculateRouteListener listener) {
        try {
            boolean startPointEmpty = start == null || (start.getCoordinate() == null && TextUtils.isEmpty(start.getPoiId()));
            searchPoiAndCalculateDriveRoute(start, end, vias, strategy, null, startPointEmpty, listener);
        } catch (Throwable th) {
            ErrorLogger.log(th, "A8C", "calculateDriveRoute by NaviPoi");
        }
        return true;
    }

    /**
     * Each id is wrapped in a NaviPoi carrying only that id. The start is required, so an id that
     * can't be resolved ends with error 3.
     */
    public final boolean calculateDriveRouteByPoiIds(String startPoiId, String endPoiId, List<String> viaPoiIdList, int strategy) {
        try {
            NaviPoi sPOI = new NaviPoi(null, null, startPoiId);
            NaviPoi ePOI = new NaviPoi(null, null, endPoiId);
            List<NaviPoi> vias = new ArrayList<>();
            if (viaPoiIdList != null && viaPoiIdList.size() > 0) {
                for (String viaPoiId : viaPoiIdList) {
                    vias.add(new NaviPoi(null, null, viaPoiId));
                }
            }

            searchPoiAndCalculateDriveRoute(sPOI, ePOI, vias, strategy, null, false, null);
        } catch (Throwable th) {
            ErrorLogger.log(th, "A8C", "calculateDriveRoute by poiId");
        }
        return true;
    }

    /**
     * Passes a null start with the optional-start flag set, so the core gets a null start point.
     */
    public final boolean calculateDriveRouteByPoiIdsNoStart(String endPoiId, List<String> viaPoiIdList, int strategy) {
        try {
            NaviPoi endNaviPoi = new NaviPoi(null, null, endPoiId);
            List<NaviPoi> viaNaviPoiList = new ArrayList<>();
            if (viaPoiIdList != null && viaPoiIdList.size() > 0) {
                for (String viaPoiId : viaPoiIdList) {
                    viaNaviPoiList.add(new NaviPoi(null, null, viaPoiId));
                }
            }
            searchPoiAndCalculateDriveRoute(null, endNaviPoi, viaNaviPoiList, strategy, null, true, null);
        } catch (Throwable th) {
            ErrorLogger.log(th, "A8C", "calculateDriveRoute by poiId without start point");
        }
        return true;
    }

    /**
     * Uses the same lookup order as getEndPoiItem: cached search result first, then a new item
     * built from the coordinate with a null id.
     */
    private PoiItem getStartPoiItem(NaviPoi startPoi) {
        PoiItem poiItem = null;
        if (startPoi == null) {
            return null;
        }
        try {
            if (!TextUtils.isEmpty(startPoi.getPoiId())) {
                poiItem = poiCache.get(normalizePoiId(startPoi.getPoiId()));
            }

            if (poiItem == null && startPoi.getCoordinate() != null) {
                LatLonPoint latLonPoint = new LatLonPoint(startPoi.getCoordinate().latitude, startPoi.getCoordinate().longitude);
                poiItem = new PoiItem(null, latLonPoint, startPoi.getName(), startPoi.getName());
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorLogger.log(th, "A8C", "getStartPoiItem");
        }
        return poiItem;
    }

    /**
     * Null entries and points that can't be resolved are dropped, so the list can be shorter than
     * the input.
     */
    private List<PoiItem> getWayPoiItems(List<NaviPoi> viaPOIList) {
        List<PoiItem> viaPoiItemList = new ArrayList<>();
        if (viaPOIList != null) {
            try {
                if (!viaPOIList.isEmpty()) {
                    for(NaviPoi viaPoi : viaPOIList) {
                        PoiItem viaPoiItem = null;
                        if (viaPoi == null) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(viaPoi.getPoiId())) {
                            viaPoiItem = poiCache.get(normalizePoiId(viaPoi.getPoiId()));
                        }

                        if (viaPoiItem == null && viaPoi.getCoordinate() != null) {
                            LatLonPoint latLonPoint = new LatLonPoint(viaPoi.getCoordinate().latitude, viaPoi.getCoordinate().longitude);
                            // Unlike the start and end fallbacks, this keeps the POI id in the
                            // PoiItem built from the coordinate.
                            viaPoiItem = new PoiItem(viaPoi.getPoiId(), latLonPoint, viaPoi.getName(), viaPoi.getName());
                        }

                        if (viaPoiItem != null) {
                            viaPoiItemList.add(viaPoiItem);
                        }
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
                ErrorLogger.log(th, "A8C", "getWayPoiItem");
            }
        }
        // At most 16 via points are kept: from 18 resolved points, the first 16 are returned.
        if(viaPoiItemList.size() > 16) {
            return viaPoiItemList.subList(0, 16);
        }
        return viaPoiItemList;
    }

    /**
     * z set means the start point may be missing. byteArray non-null makes the task push that data
     * instead of asking the core to calculate.
     */
    private void searchPoiAndCalculateDriveRoute(final NaviPoi nSPoi, final NaviPoi nEPoi, final List<NaviPoi> wpl, final int type, final byte[] byteArray, final boolean z, final AMapCalculateRouteListener listener) {
        if (-1 != naviType && currentTravelMode != 0) {
            callbackErrorCode(new AMapCalcRouteResult(29));
            return;
        }
        startPoi = nSPoi;
        endPoi = nEPoi;
        wayPoints = wpl;
        calcType = type;
        // The same reference check as in queueDriveRoute, with pushData instead of routeJson.
        pushData = byteArray;
        TaskExecutor.instance().execute(new PoolTask() {
            @Override
            public final void runTask() {
                try {
                    AMapCalcRouteResult searchResult = searchUnknownPois(nSPoi, nEPoi, wpl);
                    PoiItem endPoiItem = getEndPoiItem(nEPoi);
                    if (endPoiItem == null) {
                        if (listener != null) {
                            listener.onCalculateInvoke(0);
                        }
                        if (searchResult == null) {
                            searchResult = new AMapCalcRouteResult(6);
                            searchResult.setErrorDescription("终点错误");
                            searchResult.setRouteRequestId(0);
                        }
                        callbackErrorCode(searchResult);
                        return;
                    }

                    PoiItem startPoiItem = getStartPoiItem(nSPoi);
                    float angle = 0.1111f;
                    if (startPoiItem != null) {
                        angle = resolveBearing(new NaviLatLng(startPoiItem.getLatLonPoint().getLatitude(), startPoiItem.getLatLonPoint().getLongitude()), nSPoi.getDirection());
                    } else if (!z) {
                        if (listener != null) {
                            listener.onCalculateInvoke(0);
                        }
                        if (searchResult == null) {
                            searchResult = new AMapCalcRouteResult(3);
                            searchResult.setErrorDescription("起点错误");
                            searchResult.setRouteRequestId(0);
                        }
                        callbackErrorCode(searchResult);
                        return;
                    }

                    List<PoiItem> wayPoiItems = getWayPoiItems(wpl);
                    if (startPoi == nSPoi && endPoi == nEPoi && calcType == type && wayPoints == wpl && pushData == byteArray) {
                        int errorCode;
                        // The listener hears the code only for plain calculation. The push branch
                        // reports through the core alone.
                        if (byteArray == null) {
                            errorCode = calculateDriveRouteInternal(startPoiItem, endPoiItem, wayPoiItems, type, angle);
                            if (listener != null) {
                                listener.onCalculateInvoke(errorCode);
                            }
                        } else {
                            boolean pushDriveRoute = pushDriveRoute(startPoiItem, endPoiItem, wayPoiItems, type, angle, byteArray);
                            errorCode = pushDriveRoute ? 1 : 0;
                        }

                        if (errorCode != 0) {
                            currentTravelMode = 0;
                            return;
                        }
                        return;
                    }

                    if (listener != null) {
                        listener.onCalculateInvoke(0);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    ErrorLogger.log(th, "A8C", "searchPoiIdInfoAndCalculateDriveRoute");
                    if (listener != null) {
                        listener.onCalculateInvoke(0);
                    }
                    AMapCalcRouteResult aMapCalcRouteResult = new AMapCalcRouteResult(19);
                    aMapCalcRouteResult.setErrorDescription("引擎返回失败");
                    aMapCalcRouteResult.setRouteRequestId(0);
                    callbackErrorCode(aMapCalcRouteResult);
                }
            }
        });
    }

    /**
     * The end point always gets the sentinel angle. Returns 0 when no core exists or when
     * conversion or the core throws.
     */
    private int calculateDriveRouteInternal(PoiItem start, PoiItem end, List<PoiItem> wayPoiItems, int strategy, float angle) {
        try {
            j.a(strategy);
            CorePoiInfo startInfo = toCorePoiInfo(start, angle);
            CorePoiInfo endInfo = toCorePoiInfo(end, 0.1111f);
            List<CorePoiInfo> viaInfos = new ArrayList<>();
            if (wayPoiItems != null) {
                for (PoiItem item : wayPoiItems) {
                    viaInfos.add(toCorePoiInfo(item, 0.1111f));
                }
            }
            if (coreManager != null) {
                return coreManager.calculateDriveRoute(startInfo, endInfo, viaInfos, strategy);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorLogger.log(th, "A8C", "calculateDriveRoute internal");
        }
        return 0;
    }

    /**
     * Both start and end receive the start angle here, unlike calculateDriveRouteInternal. It
     * returns false when no core exists or anything throws.
     */
    private boolean pushDriveRoute(PoiItem start, PoiItem end, List<PoiItem> wayPoiItems, int strategy, float angle, byte[] routeData) {
        try {
            j.a(strategy);
            CorePoiInfo startInfo = toCorePoiInfo(start, angle);
            CorePoiInfo endInfo = toCorePoiInfo(end, angle);
            List<CorePoiInfo> viaInfos = new ArrayList<>();
            if (wayPoiItems != null) {
                for (PoiItem item : wayPoiItems) {
                    viaInfos.add(toCorePoiInfo(item, 0.1111f));
                }
            }
            if (coreManager != null) {
                return coreManager.pushDriveRoute(routeData, startInfo, endInfo, viaInfos, strategy);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorLogger.log(th, "A8C", "cdrp");
        }
        return false;
    }

    /**
     * Same conversion as pushDriveRoute, with a separate guide buffer sent along with the route
     * data.
     */
    private boolean pushRouteGuide(PoiItem start, PoiItem end, List<PoiItem> wayPoiItems, int strategy, float angle, byte[] routeData, byte[] guideData) {
        try {
            j.a(strategy);
            CorePoiInfo startInfo = toCorePoiInfo(start, angle);
            CorePoiInfo endInfo = toCorePoiInfo(end, angle);
            List<CorePoiInfo> viaInfos = new ArrayList<>();
            if (wayPoiItems != null) {
                for (PoiItem item : wayPoiItems) {
                    viaInfos.add(toCorePoiInfo(item, 0.1111f));
                }
            }
            if (coreManager != null) {
                return coreManager.pushRouteGuide(routeData, guideData, startInfo, endInfo, viaInfos, strategy);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorLogger.log(th, "A8C", "cdrp");
        }
        return false;
    }

    /**
     * Posts two messages in order: 29 carrying the numeric code, then 41 carrying the whole
     * result. Both are skipped once destroyNavi has cleared the dispatcher.
     */
    private void callbackErrorCode(AMapCalcRouteResult aMapCalcRouteResult) {
        try {
            if (dispatcher != null) {
                dispatcher.obtainMessage(29, aMapCalcRouteResult.getErrorCode()).sendToTarget();
                dispatcher.obtainMessage(41, aMapCalcRouteResult).sendToTarget();
            }
        } catch (Throwable th) {
            ErrorLogger.log(th, "A8C", "callbackErrorCode");
        }
    }

    /**
     * Collects every start, end or via id that has no cache entry and searches them together. Ids
     * are sent as given, and duplicates are not removed; the same uncached id at start and end is
     * sent twice.
     */
    private AMapCalcRouteResult searchUnknownPois(NaviPoi start, NaviPoi end, List<NaviPoi> vias) {
        List<String> unknownIds = new ArrayList<>();
        if (start != null && !TextUtils.isEmpty(start.getPoiId()) && poiCache.get(normalizePoiId(start.getPoiId())) == null) {
            unknownIds.add(start.getPoiId());
        }
        if (end != null && !TextUtils.isEmpty(end.getPoiId()) && poiCache.get(normalizePoiId(end.getPoiId())) == null) {
            unknownIds.add(end.getPoiId());
        }
        if (vias != null && vias.size() > 0) {
            for (NaviPoi via : vias) {
                if (via != null) {
                    if (!TextUtils.isEmpty(via.getPoiId())) {
                        if (poiCache.get(normalizePoiId(via.getPoiId())) == null) {
                            unknownIds.add(via.getPoiId());
                        }
                    }
                }
            }
        }
        // Returns null when nothing was missing or the search succeeded. Otherwise it returns the
        // error from batchSearchPoi.
        if (unknownIds.size() > 0) {
            return batchSearchPoi(unknownIds);
        }
        return null;
    }

    /**
     * resolveBearing calls this callback for every sentinel angle. Until one is set, those calls
     * throw inside resolveBearing and the sentinel is returned.
     */
    public final void setNaviCallback(k naviStatusCallback) {
        naviCallback = naviStatusCallback;
    }

    /**
     * If the stored flag online_car_hailing_able is false, NONE is sent whatever was requested.
     * The flag defaults to true when unset.
     */
    public final void setOnlineCarHailingType(AMapNaviOnlineCarHailingType onlineCarHailingType) {
        boolean onlineCarHailingAble = gm.b(context, "online_car_hailing_able", true);
        if (coreManager != null) {
            if(!onlineCarHailingAble) {
                onlineCarHailingType = AMapNaviOnlineCarHailingType.NONE;
            }

            coreManager.setOnlineCarHailingType(onlineCarHailingType.getValue());
        }
    }

    public final void playCustomTts(SoundInfo info) {
        if (coreManager != null) {
            coreManager.playCustomTTS(info);
        }
    }

    public final void networkCallback(int requestId, int resultCode, byte[] data, String message, byte[] extra) {
        if (coreManager != null) {
            coreManager.networkCallback(requestId, resultCode, data, message, extra);
        }
    }

    /**
     * No start is sent, so the missing-start check in calculateTravelRouteInternal is skipped.
     */
    public final int calculateTravelRouteSingle(NaviLatLng end, int travelMode) {
        return calculateTravelRouteInternal(null, end, travelMode, false);
    }

    public final int calculateTravelRoute(NaviLatLng start, NaviLatLng end, int travelMode) {
        return calculateTravelRouteInternal(start, end, travelMode, true);
    }

    /**
     * The conflict check compares the mapped mode with the current mode: during guidance, a
     * travelMode 3 request is accepted only when currentTravelMode is 1. Drive requests instead
     * test currentTravelMode != 0.
     */
    private int calculateTravelRouteInternal(NaviLatLng start, NaviLatLng end, int travelMode, boolean hasStart) {
        int errorCode = 0;
        try {
            if (-1 != naviType && toTravelMode(travelMode) != currentTravelMode) {
                callbackErrorCode(new AMapCalcRouteResult(29));
                return 0;
            } else if (hasStart && start == null) {
                callbackErrorCode(new AMapCalcRouteResult(3));
                return 0;
            } else if (end == null) {
                callbackErrorCode(new AMapCalcRouteResult(6));
                return 0;
            } else {
                // The start angle is always resolved from the sentinel, so the bearing comes from
                // resolveBearing's lookups.
                float startAngle = resolveBearing(start, 0.1111f);
                float endAngle = 0.1111f;
                CorePoiInfo coreInfo = toCorePoiInfo(start, startAngle);
                CorePoiInfo coreInfo2 = toCorePoiInfo(end, endAngle);
                if (coreManager != null) {
                    // The request uses the single travel strategy. A non-zero result switches
                    // currentTravelMode to the mapped mode; for example, travelMode 2 gives 2.
                    errorCode = coreManager.calculateTravelRoute(travelMode, coreInfo, coreInfo2, TravelStrategy.SINGLE.getValue());
                }
                if (errorCode != 0) {
                    currentTravelMode = toTravelMode(travelMode);
                }
                return errorCode;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return errorCode;
        }
    }

    public final boolean calculateTravelRouteByPoi(NaviPoi sPOI, NaviPoi ePOI, int strategy, int travelMode) {
        return calculateTravelRouteWithWayPoints(sPOI, null, ePOI, strategy, travelMode);
    }

    /**
     * Returns false only on the mode conflict. Everything else runs on a worker thread and reports
     * through callbackErrorCode.
     */
    public final boolean calculateTravelRouteWithWayPoints(final NaviPoi sPOI, final List<NaviPoi> wayPoints, final NaviPoi ePOI, final int strategy, final int travelMode) {
        if (-1 != naviType && toTravelMode(travelMode) != currentTravelMode) {
            callbackErrorCode(new AMapCalcRouteResult(29));
            return false;
        }
        this.startPoi = sPOI;
        this.endPoi = ePOI;
        this.wayPoints = wayPoints;
        calcType = strategy;
        TaskExecutor.instance().execute(new PoolTask() {
            @Override
            public final void runTask() {
                try {
                    AMapCalcRouteResult searchUnknownPois = searchUnknownPois(sPOI, ePOI, wayPoints);
                    PoiItem endPoiItem = getEndPoiItem(ePOI);
                    if (endPoiItem == null) {
                        if (searchUnknownPois == null) {
                            searchUnknownPois = new AMapCalcRouteResult(6);
                            searchUnknownPois.setErrorDescription("终点不在支持范围内");
                            searchUnknownPois.setRouteRequestId(0);
                        }
                        callbackErrorCode(searchUnknownPois);
                        return;
                    }
                    PoiItem startPoiItem = getStartPoiItem(sPOI);
                    float angle = 0.1111f;
                    if (startPoiItem != null) {
                        angle = resolveBearing(new NaviLatLng(startPoiItem.getLatLonPoint().getLatitude(), startPoiItem.getLatLonPoint().getLongitude()), sPOI.getDirection());
                    } else if (!(sPOI == null || TextUtils.isEmpty(sPOI.getPoiId()))) {
                        if (searchUnknownPois == null) {
                            searchUnknownPois = new AMapCalcRouteResult(3);
                            searchUnknownPois.setErrorDescription("起点不在支持范围内");
                            searchUnknownPois.setRouteRequestId(0);
                        }
                        callbackErrorCode(searchUnknownPois);
                        return;
                    }
                    // A superseded request returns without calling the core and without posting
                    // anything.
                    if (sPOI != startPoi || ePOI != endPoi || strategy != calcType || wayPoints != NaviCoreController.this.wayPoints) {
                        return;
                    }

                    {
                        CorePoiInfo coreInfo = poiToCoreInfo(startPoiItem, angle);
                        CorePoiInfo coreInfo2 = poiToCoreInfo(endPoiItem, 0.1111f);
                        List<PoiItem> waypoiItemList = getWayPoiItems(wayPoints);
                        int i = 0;
                        int nsize = waypoiItemList == null ? 0 : waypoiItemList.size();
                        List<CorePoiInfo> corePoiInfoList = null;
                        if (nsize > 0) {
                            corePoiInfoList = new ArrayList<>();
                            // Stops at 16 via points; getWayPoiItems has already capped the list
                            // at 16. With no resolved via points, the core receives null instead
                            // of an empty list.
                            while (i < nsize && i < 16) {
                                corePoiInfoList.add(poiToCoreInfo(waypoiItemList.get(i), 0.1111f));
                                i++;
                            }
                        }
                        // The core returns a boolean here; true switches currentTravelMode to the
                        // mapped mode.
                        if (coreManager.calculateTravelRoute(travelMode, coreInfo, corePoiInfoList, coreInfo2, strategy)) {
                            currentTravelMode = toTravelMode(travelMode);
                        }
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    ErrorLogger.log(th, "A8C", "calculateTravelRoute POI");
                    AMapCalcRouteResult aMapCalcRouteResult = new AMapCalcRouteResult(19);
                    aMapCalcRouteResult.setErrorDescription("引擎返回失败");
                    callbackErrorCode(aMapCalcRouteResult);
                }
            }
        });
        return true;
    }

    public final void setOnlineCarHailingXml(String carHailingXml) {
        if (coreManager != null) {
            coreManager.setOnlineCarHailingXML(carHailingXml);
        }
    }

    public final void setCalRouteRestriction(int restriction, boolean isOpen, int second) {
        if (coreManager != null) {
            coreManager.setCalRouteRestriction(restriction, isOpen, second);
        }
    }

    /**
     * Returns true at once. The lookup runs on a worker, and its failures are only printed, so the
     * listener may never be called.
     */
    public final boolean getRestrictAreaInfo(final AMapNaviPath mapNaviPath, final AMapNaviRestrictAreaInfoListener listener) {
        TaskExecutor.instance().execute(new PoolTask() {
            @Override
            public final void runTask() {
                try {
                    coreManager.getRestrictareaInfo(mapNaviPath, new h(context, listener));
                } catch (Throwable th2) {
                    th2.printStackTrace();
                }
            }
        });
        return true;
    }

    /**
     * Computes a route outside the main request state. It skips the mode-conflict check, does not
     * record the request fields and has no staleness check, so overlapping calls all run.
     */
    public final boolean calculateIndependentRoute(final NaviPoi sPOI, final NaviPoi ePOI, final List<NaviPoi> wayPoints, final int strategy, final int routeType, final AMapNaviIndependentRouteListener listener) {
        // The start is optional only when it is null or has neither coordinate nor POI id, as in
        // calculateDriveRouteByPoi.
        final boolean startOptional = sPOI == null || (sPOI.getCoordinate() == null && TextUtils.isEmpty(sPOI.getPoiId()));
        TaskExecutor.instance().execute(new PoolTask() {
            @Override
            public final void runTask() {
                try {
                    AMapCalcRouteResult searchResult = searchUnknownPois(sPOI, ePOI, wayPoints);
                    PoiItem endPoiItem = getEndPoiItem(ePOI);
                    if (endPoiItem == null) {
                        if (searchResult == null) {
                            searchResult = new AMapCalcRouteResult(6);
                            searchResult.setErrorDescription("终点错误");
                            searchResult.setRouteRequestId(0);
                        }
                        callbackErrorCode(searchResult);
                        return;
                    }

                    PoiItem startPoiItem = getStartPoiItem(sPOI);
                    float angle = 0.1111f;
                    if (startPoiItem != null) {
                        angle = resolveBearing(new NaviLatLng(startPoiItem.getLatLonPoint().getLatitude(), startPoiItem.getLatLonPoint().getLongitude()), sPOI.getDirection());
                    } else if (!startOptional) {
                        if (searchResult == null) {
                            searchResult = new AMapCalcRouteResult(3);
                            searchResult.setErrorDescription("起点错误");
                            searchResult.setRouteRequestId(0);
                        }
                        callbackErrorCode(searchResult);
                        return;
                    }

                    List<PoiItem> wayPoiItems = getWayPoiItems(wayPoints);
                    // j.a(strategy) runs before conversion, as in the other drive paths.
                    j.a(strategy);
                    CorePoiInfo startInfo = poiToCoreInfo(startPoiItem, angle);
                    CorePoiInfo endInfo = poiToCoreInfo(endPoiItem, 0.1111f);
                    List<CorePoiInfo> viaInfos = new ArrayList<>();
                    for (PoiItem item : wayPoiItems) {
                        viaInfos.add(poiToCoreInfo(item, 0.1111f));
                    }
                    // The listener gets the code returned by the core. The route result itself
                    // goes to the m object built from the same listener.
                    int code = coreManager.independentCalculateRoute(startInfo, endInfo, viaInfos, strategy, routeType, new m(context, listener));
                    if (listener != null) {
                        listener.onIndependentCalculateInvoke(code);
                    }
                } catch (Throwable th2) {
                    th2.printStackTrace();
                    ErrorLogger.log(th2, "A8C", "independentCalculateRoute");
                    AMapCalcRouteResult aMapCalcRouteResult = new AMapCalcRouteResult(19);
                    aMapCalcRouteResult.setErrorDescription("引擎返回失败");
                    aMapCalcRouteResult.setRouteRequestId(0);
                    callbackErrorCode(aMapCalcRouteResult);
                }
            }
        });
        return true;
    }

    public final void setLocNmeaInfo(long nmeaUtcTime, String nmeaDate) {
        if (coreManager != null) {
            coreManager.setLocNmeaInfo(nmeaUtcTime, nmeaDate);
        }
    }

    public final void setInnerCloudControlConfig(boolean dropOvertakeEnabled, boolean redLightPhotoEnabled, boolean electronicEseEnabled, boolean resumeNaviEnabled,
                                           boolean dropOvertakeTrimEnabled, boolean photoStoredEnabled, boolean parkingHintEnabled, boolean yawAlertEnabled,
                                           boolean mapBackToInnerZoomEnabled) {
        if (coreManager != null) {
            coreManager.setInnerCloudControlConfig(dropOvertakeEnabled, redLightPhotoEnabled, electronicEseEnabled, resumeNaviEnabled, dropOvertakeTrimEnabled, photoStoredEnabled,
                    parkingHintEnabled, yawAlertEnabled, mapBackToInnerZoomEnabled);
        }
    }

    /**
     * Runs configXmlElementAttrib for every non-null entry, using the key as attribute name.
     */
    public final void configXmlElementAttribs(int versionType, String parentPath, Map<String, String> attribs) {
        if (coreManager != null && attribs != null && attribs.size() > 0) {
            for (Map.Entry<String, String> entry : attribs.entrySet()) {
                if (entry != null) {
                    configXmlElementAttrib(versionType, parentPath, entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Empty path, name or value all skip the call; an empty value is not sent as it is in
     * insertXmlElement.
     */
    public final void configXmlElementAttrib(int versionType, String parentPath, String attribName, String attribVale) {
        if (coreManager != null && !TextUtils.isEmpty(parentPath) && !TextUtils.isEmpty(attribName) && !TextUtils.isEmpty(attribVale)) {
            try {
                coreManager.configXMLElementAttrib(versionType, parentPath, attribName, attribVale);
            } catch (Throwable th) {
                th.printStackTrace();
                ErrorLogger.log(th, "AMapNaviCore", "configXMLElementAttrib");
            }
        }
    }

    /**
     * Returns false without a core or when the delete throws.
     */
    public final boolean deleteXmlElementAttrib(int versionType, String parentPath, String attribName) {
        boolean deleted = false;
        if (coreManager != null) {
            try {
                deleted = coreManager.delateCustomXMLElementAttrib(versionType, parentPath, attribName);
            } catch (Throwable th) {
                th.printStackTrace();
                ErrorLogger.log(th, "AMapNaviCore", "delateCustomXMLElementAttrib");
            }
        }
        return deleted;
    }

    public final void addInterceptListener(f naviInterceptListener) {
        if (dispatcher != null) {
            try {
                dispatcher.a(naviInterceptListener);
            } catch (Throwable th) {
                th.printStackTrace();
                ErrorLogger.log(th, "AMapNaviCore", "addAMapNaviInterceptListener");
            }
        }
    }

    /**
     * A null proxy is ignored, so this method can't clear a proxy once it is set.
     */
    public final void setNetworkProxy(AMapNaviNetWorkProxy aMapNaviNetworkProxy) {
        if (aMapNaviNetworkProxy != null) {
            netWorkProxy = aMapNaviNetworkProxy;
        }
    }

    /**
     * Maps the public travel mode to the value stored in currentTravelMode: 1→0, 2→2, 3→1, 4→3.
     * Any other input gives -1, which matches no stored mode.
     */
    private static int toTravelMode(int i) {
        switch (i) {
            case 1:
                return 0;
            case 2:
                return 2;
            case 3:
                return 1;
            case 4:
                return 3;
            default:
                return -1;
        }
    }
}
