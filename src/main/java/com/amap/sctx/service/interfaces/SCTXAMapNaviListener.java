/*
 * Callback contract for navigation events, covering route results, guidance text and info, lane
 * and junction views, cameras, traffic facilities, speed, comfort and drive events, arrival, GPS
 * state and custom overlay scenes. It declares no default methods, so every implementer must
 * supply every method, including both forms of each overloaded pair.
 */
package com.amap.sctx.service.interfaces;

import android.graphics.Bitmap;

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
import com.amap.api.navi.model.NaviInfo;
import com.amap.sctx.driver.overlay.CustomOverlayScene;

public interface SCTXAMapNaviListener {
    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onArriveDestination();

    void onStartNavi(int i);

    void hideLaneInfo();

    void onGpsOpenStatus(boolean enabled);

    void onLocationChange(AMapNaviLocation location);

    void notifyParallelRoad(int i);

    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info);

    /**
     * Traffic facilities arrive either one at a time or as an array, and both forms must be
     * handled.
     */
    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos);

    void showModeCross(AMapModelCross modeCross);

    void hideModeCross();

    void showCross(AMapNaviCross aMapNaviCross);

    void hideCross();

    /**
     * Lane info comes either as arrays with raw background and recommended byte data or as a
     * single AMapLaneInfo.
     */
    void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] background, byte[] recommended);

    void showLaneInfo(AMapLaneInfo laneInfo);

    void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat);

    void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo);

    void onPlayRing(int i);

    void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData);

    void onCalculateRouteFailure(int i);

    void onGpsSignalWeak(boolean isWeak);

    /**
     * Route failure and success are each reported both as plain ints and as a full
     * AMapCalcRouteResult.
     */
    void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult);

    void onCalculateRouteSuccess(int[] ints);

    void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult);

    void onReCalculateRouteForTrafficJam();

    void updateCameraInfo(AMapNaviCameraInfo[] aMapCameraInfos);

    /**
     * An interval camera update carries two camera infos plus an int.
     */
    void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i);

    void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos);

    void onEndEmulatorNavi();

    void onGetNavigationText(int i, String s, String s1);

    void onReCalculateRouteForYaw();

    void onNaviInfoUpdate(NaviInfo naviinfo);

    void onTrafficStatusUpdate();

    void onManeuverInfoUpdate(int i, Bitmap bitmap);

    /**
     * Draw, update and remove events share one signature: the scene, a turn flag and a traffic
     * text string.
     */
    void onDrawOverlay(CustomOverlayScene customOverlayScene, boolean isTurn, String tmcInfo);

    void onUpdateOverlay(CustomOverlayScene customOverlayScene, boolean isTurn, String tmcInfo);

    void onRemoveOverlay(CustomOverlayScene customOverlayScene, boolean isTurn, String tmcInfo);

    void onUpdateNaviSpeedLimitSection(int i);

    void onUpdateDriveComfort(AMapNaviDriveComfort aMapNaviDriveComfort);

    void onUpdateDriveEvent(AMapNaviDriveEvent aMapNaviDriveEvent);

    /**
     * Mirrors onManeuverInfoUpdate with the same int and bitmap arguments, but for the next
     * maneuver.
     */
    void onNextManeuverInfoUpdate(int i, Bitmap bitmap);

    void onArrivedWayPoint(int i);
}
