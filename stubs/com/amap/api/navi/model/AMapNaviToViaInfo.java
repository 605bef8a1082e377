// Stand-in for the navigation SDK (com.amap.api.navi): the way and time left to one way point.
package com.amap.api.navi.model;

public class AMapNaviToViaInfo {
    private final int viaIndex;
    private final int distance;
    private final int time;
    private final int trafficlightNum;

    public AMapNaviToViaInfo(int viaIndex, int distance, int time, int trafficlightNum) {
        this.viaIndex = viaIndex;
        this.distance = distance;
        this.time = time;
        this.trafficlightNum = trafficlightNum;
    }

    public int getViaIndex() { return viaIndex; }
    public int getDistance() { return distance; }
    public int getTime() { return time; }
    public int getTrafficlightNum() { return trafficlightNum; }
}
