// Stand-in for the navigation SDK (com.amap.api.navi): callbacks as no-op defaults.
package com.amap.api.navi;

import android.graphics.Bitmap;

import com.amap.api.navi.model.*;

public interface AMapNaviListener {
    default void onInitNaviFailure() {}
    default void onInitNaviSuccess() {}
    default void onStartNavi(int type) {}
    default void onTrafficStatusUpdate() {}
    default void onLocationChange(AMapNaviLocation location) {}
    default void onGetNavigationText(int type, String text) {}
    default void onGetNavigationText(String text) {}
    default void onEndEmulatorNavi() {}
    default void onArriveDestination() {}
    default void onCalculateRouteFailure(int errorInfo) {}
    default void onReCalculateRouteForYaw() {}
    default void onReCalculateRouteForTrafficJam() {}
    default void onArrivedWayPoint(int wayID) {}
    default void onGpsOpenStatus(boolean enabled) {}
    default void onNaviInfoUpdate(NaviInfo naviInfo) {}
    default void updateCameraInfo(AMapNaviCameraInfo[] infos) {}
    default void updateIntervalCameraInfo(AMapNaviCameraInfo a, AMapNaviCameraInfo b, int status) {}
    default void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {}
    default void showCross(AMapNaviCross cross) {}
    default void hideCross() {}
    default void showModeCross(AMapModelCross cross) {}
    default void hideModeCross() {}
    default void showLaneInfo(AMapLaneInfo[] infos, byte[] background, byte[] recommend) {}
    default void showLaneInfo(AMapLaneInfo info) {}
    default void hideLaneInfo() {}
    default void onCalculateRouteSuccess(int[] routeIds) {}
    default void notifyParallelRoad(int type) {}
    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {}
    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {}
    default void updateAimlessModeStatistics(AimLessModeStat stat) {}
    default void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {}
    default void onPlayRing(int type) {}
    default void onCalculateRouteSuccess(AMapCalcRouteResult result) {}
    default void onCalculateRouteFailure(AMapCalcRouteResult result) {}
    default void onNaviRouteNotify(AMapNaviRouteNotifyData data) {}
    default void onGpsSignalWeak(boolean weak) {}
}
