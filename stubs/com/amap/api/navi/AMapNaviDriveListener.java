// Stand-in for the navigation SDK (com.amap.api.navi): callbacks as no-op defaults.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviDriveComfort;
import com.amap.api.navi.model.AMapNaviDriveEvent;

public interface AMapNaviDriveListener {
    default void onUpdateDriveComfort(AMapNaviDriveComfort comfort) {}
    default void onUpdateDriveEvent(AMapNaviDriveEvent event) {}
}
