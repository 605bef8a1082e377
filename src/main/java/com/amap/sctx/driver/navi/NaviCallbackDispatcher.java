/*
 * Bridges the navigation engine's callbacks to a NaviEventListener and to the SLog log. The
 * constructor registers the object with the engine, and destroy unregisters it. Each callback does
 * one of three things: it logs a short summary and forwards the event to the listener when one is
 * set, it only logs, or it does nothing. Many summaries are JSON strings built inside a try that
 * swallows any error, so a failed build logs a null extra and the forwarding still happens.
 * Navigation-info logging is throttled by an interval taken from driveParams and tracked in
 * lastNaviInfoTime, while forwarding is never throttled.
 */
package com.amap.sctx.driver.navi;

import android.graphics.Bitmap;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviDriveListener;
import com.amap.api.navi.MyNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviDriveComfort;
import com.amap.api.navi.model.AMapNaviDriveEvent;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviCongestionInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPath;
import com.amap.sctx.driver.params.OrderState;
import com.cynetia.log.SLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 导航回调分发类，分发高德导航回调
 */
public class NaviCallbackDispatcher implements MyNaviListener, AMapNaviDriveListener {
    /**
     * Kept so that destroy unregisters from the same engine instance the constructor registered
     * with; it may be null.
     */
    private final AMapNavi naviEngine;
    /**
     * May be null, so every forwarding call checks it first.
     */
    private final NaviEventListener listener;
    /**
     * Supplies naviInfoLogInterval, which is read on every navigation-info update, so it must be
     * non-null by the time those updates arrive.
     */
    private final OrderState driveParams;
    /**
     * Epoch time in milliseconds of the last logged navigation-info update; it starts at 0, so the
     * first update is logged unless the interval exceeds the current epoch time.
     */
    private long lastNaviInfoTime = 0;
    private long lastEventTime = 0;

    /**
     * Registers for engine callbacks as soon as the object is built; with a null engine nothing is
     * registered and no callbacks arrive.
     */
    public NaviCallbackDispatcher(AMapNavi aMapNavi, NaviEventListener listener, OrderState driveParams) {
        this.listener = listener;
        naviEngine = aMapNavi;
        if (aMapNavi != null) {
            aMapNavi.addAMapNaviListener(this);
        }
        this.driveParams = driveParams;
    }

    /**
     * Call this when navigation ends; until then the engine keeps this dispatcher and keeps
     * delivering events to the listener.
     */
    public void destroy() {
        SLog.w("naviCallback", "naviDestroy", "");
        if (naviEngine != null) {
            naviEngine.removeAMapNaviListener(this);
        }
    }

    @Override
    public void onInitNaviFailure() {
        SLog.e("naviCallback", "onInitNavi", "fail", "");

    }

    @Override
    public void onInitNaviSuccess() {
        SLog.i("naviCallback", "onInitNavi", "success", "");
    }

    /**
     * Passes the navigation type straight to the listener, then logs the start.
     */
    @Override
    public void onStartNavi(int i) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("naviType", i);
            obj.toString();
        } catch (Throwable e) {
            //ignore
        }
        if (listener != null) {
            listener.onStartNavi(i);
        }

        SLog.i("naviCallback", "onStartNavi", "");
    }

    @Override
    public void onStopNavi() {
        SLog.i("naviCallback", "onStopNavi", "");
        if (listener != null) {
            listener.onStopNavi();
        }
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    /**
     * A reroute caused by leaving the route is logged and forwarded.
     */
    @Override
    public void onReCalculateRouteForYaw() {
        SLog.i("naviCallback", "onReCalculateRouteForYaw", "yaw", "");
        if (listener != null) {
            listener.onReCalculateRouteForYaw();
        }
    }

    /**
     * A reroute caused by traffic is only logged, under the same event name as the off-route
     * reroute, with the "trafficJam" detail telling them apart; the listener is not told.
     */
    @Override
    public void onReCalculateRouteForTrafficJam() {
        SLog.i("naviCallback", "onReCalculateRouteForYaw", "trafficJam", null);
    }

    @Override
    public void onArrivedWayPoint(int i) {
        SLog.i("naviCallback", "onArrivedWayPoint", "wayID:" + i);
        if (listener != null) {
            listener.onArrivedWayPoint(i);
        }
    }

    /**
     * Only logged: at warning level when GPS is off and at info level when it is on.
     */
    @Override
    public void onGpsOpenStatus(boolean b) {
        if (!b) {
            SLog.w("naviCallback", "onGpsOpenStatus", "disabled");
        } else {
            SLog.i("naviCallback", "onGpsOpenStatus", "enabled");
        }
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        // Example with naviInfoLogInterval 5000: an update 3000 ms after the last logged one is
        // skipped, and one 5000 ms after it is logged and resets lastNaviInfoTime.
        if (System.currentTimeMillis() - lastNaviInfoTime >= driveParams.naviInfoLogInterval) {
            lastNaviInfoTime = System.currentTimeMillis();
            String eventExtra = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("naviType", naviInfo.getNaviType());
                jsonObject.put("pathId", naviInfo.getPathId());
                jsonObject.put("retainDistance", naviInfo.getPathRetainDistance());
                jsonObject.put("retainTime", naviInfo.getPathRetainTime());
                jsonObject.put("icon", naviInfo.getIconType());
                eventExtra = jsonObject.toString();
            } catch (Throwable e) {
                // ignore
            }
            SLog.i("naviCallback", "onNaviInfoUpdate", eventExtra);
        }
        // Runs outside the throttle, so the listener receives every update.
        if (listener != null) {
            listener.onNaviInfoUpdate(naviInfo);
        }
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        if (listener != null) {
            listener.onLocationChange(aMapNaviLocation);
        }
    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {
    }

    @Override
    public void onEndEmulatorNavi() {
        SLog.i("naviCallback", "onEndEmulatorNavi", "");
        if (listener != null) {
            listener.onEndEmulatorNavi();
        }
    }

    @Override
    public void onArriveDestination() {
        SLog.i("naviCallback", "onArriveDestination", "");
        if (listener != null) {
            listener.onArriveDestination();
        }
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        String eventExtra = null;
        // Logs the error code, the route type turned into a name by RouteTypeMapper, and the route
        // ids; any error while building leaves eventExtra null.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorCode", aMapCalcRouteResult.getErrorCode());
            jsonObject.put("calcRouteType", RouteTypeMapper.toName(aMapCalcRouteResult.getCalcRouteType()));
            // The routeId key is left out when the id array is null or empty.
            if (aMapCalcRouteResult.getRouteid() != null && aMapCalcRouteResult.getRouteid().length > 0) {
                JSONArray routeArray = new JSONArray();
                for (int route : aMapCalcRouteResult.getRouteid()) {
                    routeArray.put(route);
                }
                jsonObject.put("routeId", routeArray);
            }
            eventExtra = jsonObject.toString();
        } catch (Throwable e) {
            // ignore
        }

        SLog.i("naviCallback", "calculateRouteSuccess", eventExtra);
        if (listener != null) {
            listener.onCalculateRouteSuccess(aMapCalcRouteResult);
        }
    }

    /**
     * Failures are logged at error level with the code, detail and description, and are still
     * forwarded.
     */
    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        String eventExtra = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("calcRouteType", RouteTypeMapper.toName(aMapCalcRouteResult.getCalcRouteType()));
            jsonObject.put("errorCode", aMapCalcRouteResult.getErrorCode());
            jsonObject.put("errorDetail", aMapCalcRouteResult.getErrorDetail());
            jsonObject.put("errorDescription", aMapCalcRouteResult.getErrorDescription());
            eventExtra = jsonObject.toString();
        } catch (Throwable e) {
            // ignore
        }

        SLog.e("naviCallback", "calculateRouteFail", eventExtra);
        if (listener != null) {
            listener.onCalculateRouteFailure(aMapCalcRouteResult);
        }
    }

    /**
     * Empty overrides such as this one exist only to satisfy the listener interfaces; these events
     * are neither logged nor forwarded.
     */
    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int ring) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreas) {

    }

    /**
     * Cross and lane display events log only a show or hide marker; their data is not read and
     * they are not forwarded.
     */
    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
        SLog.i("naviCallback", "cross", "show");
    }

    @Override
    public void hideCross() {
        SLog.i("naviCallback", "cross", "hide");
    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {
        SLog.i("naviCallback", "modeCross", "show");
    }

    @Override
    public void hideModeCross() {
        SLog.i("naviCallback", "modeCross", "hide");
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
        SLog.i("naviCallback", "laneInfo", "show");
    }

    @Override
    public void hideLaneInfo() {
        SLog.i("naviCallback", "laneInfo", "hide");
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
    }

    /**
     * The array form of inner navigation info is forwarded, while the single-object form further
     * down is ignored.
     */
    @Override
    public void onInnerNaviInfoUpdate(InnerNaviInfo[] innerNaviInfos) {
        if (listener != null) {
            listener.onInnerNaviInfoUpdate(innerNaviInfos);
        }
    }

    /**
     * The selected route index is logged as mainIndex and forwarded.
     */
    @Override
    public void onSelectRouteId(int i) {
        String eventExtra = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mainIndex", i);
            eventExtra = jsonObject.toString();
        } catch (Throwable e) {
            // ignore
        }
        SLog.i("naviCallback", "onSelectRouteId", eventExtra);
        if (listener != null) {
            listener.onSelectRouteId(i);
        }
    }

    /**
     * Only logged, at warning level, and not forwarded.
     */
    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
        String eventExtra = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("notifyType", aMapNaviRouteNotifyData.getNotifyType());
            jsonObject.put("isSuccess", aMapNaviRouteNotifyData.isSuccess());
            // Written as "longitude,latitude", longitude first, despite the key name.
            jsonObject.put("latLng", aMapNaviRouteNotifyData.getLongitude() + "," + aMapNaviRouteNotifyData.getLatitude());
            jsonObject.put("roadName", aMapNaviRouteNotifyData.getRoadName());
            jsonObject.put("reason", aMapNaviRouteNotifyData.getReason());
            jsonObject.put("subTitle", aMapNaviRouteNotifyData.getSubTitle());
            eventExtra = jsonObject.toString();
        } catch (Throwable e) {
            //IGNORE
        }
        SLog.w("naviCallback", "onNaviRouteNotify", eventExtra);
    }

    /**
     * A weak signal is logged as a warning and a recovered one as info; the listener gets both.
     */
    @Override
    public void onGpsSignalWeak(boolean b) {
        String eventExtra = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isWeak", b);
            eventExtra = jsonObject.toString();
        } catch (Throwable e) {
            // ignore
        }

        if (b) {
            SLog.w("naviCallback", "onGpsSignalWeak", eventExtra);
        } else {
            SLog.i("naviCallback", "onGpsSignalWeak", eventExtra);
        }
        if (listener != null) {
            listener.onGpsSignalWeak(b);
        }
    }

    /**
     * A null or empty array only logs a warning, but the listener still receives that same array
     * afterwards.
     */
    @Override
    public void updateBackupPath(NaviPath[] naviPaths) {
        if (naviPaths == null || naviPaths.length == 0) {
            SLog.w("naviCallback", "updateBackupPath", "updateBackupPathFail", "没有备选路线信息");
        } else {
            String eventExtra = null;
            try {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                // Each backup path is reduced to its id, strategy, total length and total time.
                for (NaviPath path : naviPaths) {
                    JSONObject pathJson = new JSONObject();
                    pathJson.put("pathId", path.getPathId());
                    pathJson.put("strategy", path.getStrategy());
                    pathJson.put("allLength", path.getAllLength());
                    pathJson.put("allTime", path.getAllTime());
                    jsonArray.put(pathJson);
                }
                jsonObject.put("naviPaths", jsonArray);
                eventExtra = jsonObject.toString();
            } catch (Throwable e) {
                // ignore
            }
            SLog.i("naviCallback", "updateBackupPath", "updateBackupPathSuccess", eventExtra);
        }
        if (listener != null) {
            listener.updateBackupPath(naviPaths);
        }
    }

    @Override
    public void onInnerNaviInfoUpdate(InnerNaviInfo innerNaviInfo) {

    }

    @Override
    public void onUpdateNaviSpeedLimitSection(int i) {
        SLog.i("naviCallback", "onUpdateNaviSpeedLimitSection", "");
        if (listener != null) {
            listener.onUpdateNaviSpeedLimitSection(i);
        }
    }

    /**
     * Only logged: l goes under newPathId, l1 under oldPathId, i under reason and s under
     * roadName.
     */
    @Override
    public void onSuggestChangePath(long l, long l1, int i, String s) {
        String eventExtra = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("newPathId", l);
            jsonObject.put("oldPathId", l1);
            jsonObject.put("reason", i);
            jsonObject.put("roadName", s);
            eventExtra = jsonObject.toString();
        } catch (Throwable e) {
            // ignore
        }
        SLog.i("naviCallback", "onSuggestChangePath", eventExtra);
    }

    /**
     * Every strength value is logged at error level and not forwarded.
     */
    @Override
    public void onUpdateGpsSignalStrength(int i) {
        SLog.e("naviCallback", "onUpdateGpsSignalStrength", "strength:" + i);
    }

    @Override
    public void onManeuverInfoUpdate(int code, Bitmap bitmap) {

    }

    @Override
    public void onNextManeuverInfoUpdate(int code, Bitmap bitmap) {

    }

    @Override
    public void onUpdateDriveEvent(AMapNaviDriveEvent event) {
    }

    @Override
    public void onUpdateDriveComfort(AMapNaviDriveComfort comfort) {

    }

    @Override
    public void onUpdateTmcStatus(NaviCongestionInfo naviCongestionInfo) {
    }

    /**
     * A path update and a traffic status update are each logged without detail and forwarded.
     */
    @Override
    public void onUpdateNaviPath() {
        SLog.i("naviCallback", "onUpdateNaviPath", "");
        if (listener != null) {
            listener.onUpdateNaviPath();
        }
    }

    @Override
    public void onTrafficStatusUpdate() {
        SLog.i("naviCallback", "onTrafficStatusUpdate", "");
        if (listener != null) {
            listener.onTrafficStatusUpdate();
        }
    }
}
