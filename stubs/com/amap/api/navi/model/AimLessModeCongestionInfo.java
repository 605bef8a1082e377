// Stand-in for the navigation SDK (com.amap.api.navi): called members only. Engine payload passed through unread.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
