// Stand-in for the navigation SDK (com.amap.api.navi.model): a location fix during navigation.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
