// Stand-in for the map, navigation and search SDK (com.amap.api, not served): navigation page kinds.
package com.amap.api.navi;

public enum AmapPageType {
    ROUTE, NAVI
}
