// Stand-in for the navigation SDK's page component (com.amap.api.navi): which page opens first.
package com.amap.api.navi;

public enum AmapPageType {
    ROUTE, NAVI
}
