// Stand-in for the navigation SDK (com.amap.api.navi): callbacks as no-op defaults.
package com.amap.api.navi;

import android.graphics.Bitmap;

import com.amap.api.navi.model.*;

public interface MyNaviListener extends AMapNaviListener {
    default void onInnerNaviInfoUpdate(InnerNaviInfo info) {}
    default void onInnerNaviInfoUpdate(InnerNaviInfo[] infos) {}
    default void onManeuverInfoUpdate(int type, Bitmap bitmap) {}
    default void onNextManeuverInfoUpdate(int type, Bitmap bitmap) {}
    default void onSelectRouteId(int routeId) {}
    default void onStopNavi() {}
    default void onSuggestChangePath(long newPathId, long oldPathId, int type, String text) {}
    default void onUpdateGpsSignalStrength(int strength) {}
    default void onUpdateNaviSpeedLimitSection(int speed) {}
    default void onUpdateNaviPath() {}
    default void onUpdateTmcStatus(NaviCongestionInfo info) {}
    default void updateBackupPath(NaviPath[] paths) {}
}
