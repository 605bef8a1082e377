// Stand-in for the navigation SDK (com.amap.api.navi): the plate restriction notice of a route.
package com.amap.api.navi.model;

public class AMapRestrictionInfo {
    private int titleType;
    private String restrictionTitle = "";
    private String restrictionDesc = "";

    public int getTitleType() { return titleType; }
    public String getRestrictionTitle() { return restrictionTitle; }
    public String getRestrictionDesc() { return restrictionDesc; }
}
