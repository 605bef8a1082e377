package com.amap.sctx.driver.navi;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPath;

/**
 * The navigation events NaviCallbackDispatcher relays to the order's controller.
 */
public interface NaviEventListener {
    /**
     * Every event has an empty default, so a listener overrides only the ones it uses;
     * DriverRouteController takes route results, fixes and arrival.
     */
    default void onStartNavi(int type) {}
    default void onStopNavi() {}
    default void onReCalculateRouteForYaw() {}
    default void onArrivedWayPoint(int index) {}
    default void onNaviInfoUpdate(NaviInfo info) {}
    default void onLocationChange(AMapNaviLocation location) {}
    default void onEndEmulatorNavi() {}
    default void onArriveDestination() {}
    default void onCalculateRouteSuccess(AMapCalcRouteResult result) {}
    default void onCalculateRouteFailure(AMapCalcRouteResult result) {}
    default void onInnerNaviInfoUpdate(InnerNaviInfo[] infos) {}
    default void onSelectRouteId(int routeId) {}
    default void onGpsSignalWeak(boolean weak) {}
    default void updateBackupPath(NaviPath[] paths) {}
    default void onUpdateNaviSpeedLimitSection(int speed) {}
    default void onUpdateNaviPath() {}
    default void onTrafficStatusUpdate() {}
}
