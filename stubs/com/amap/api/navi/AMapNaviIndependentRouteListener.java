// Stand-in for the navigation SDK (com.amap.api.navi): callbacks as no-op defaults.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPathGroup;

public interface AMapNaviIndependentRouteListener {
    void onIndependentCalculateSuccess(AMapNaviPathGroup group);

    void onIndependentCalculateFail(AMapCalcRouteResult result);

    default void onIndependentCalculateInvoke(int routeId) {
    }
}
