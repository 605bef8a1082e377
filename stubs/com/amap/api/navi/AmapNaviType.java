// Stand-in for the map, navigation and search SDK (com.amap.api, not served): navigation modes.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER, WALK, RIDE
}
