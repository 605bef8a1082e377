// Stand-in for the navigation SDK's page component (com.amap.api.navi): kind of navigation.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER, WALK, RIDE
}
