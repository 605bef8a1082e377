// Stand-in for the navigation SDK (com.amap.api.navi): called members only. A route: its coordinates (start, way points, end
// in order), length in metres and time in seconds.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    private final long pathId;
    private final List<NaviLatLng> coordList;
    private final List<NaviLatLng> wayPoints;
    private final int allLength;
    private final int allTime;

    public AMapNaviPath(long pathId, List<NaviLatLng> coordList, List<NaviLatLng> wayPoints, int allLength, int allTime) {
        this.pathId = pathId;
        this.coordList = new ArrayList<>(coordList);
        this.wayPoints = new ArrayList<>(wayPoints);
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public long getPathid() { return pathId; }
    public List<NaviLatLng> getCoordList() { return coordList; }
    public List<NaviLatLng> getWayPoint() { return wayPoints; }
    public int getAllLength() { return allLength; }
    /** The engine here has no restriction, closure or limit data: none on any route. */
    public AMapRestrictionInfo getRestrictionInfo() { return null; }
    public List<AMapNaviForbiddenInfo> getForbiddenInfos() { return new java.util.ArrayList<>(); }
    public List<AMapNaviLimitInfo> getLimitInfos() { return new java.util.ArrayList<>(); }
    public int getAllTime() { return allTime; }
    /** The smallest box holding every point of the path. */
    public com.amap.api.maps.model.LatLngBounds getBoundsForPath() {
        com.amap.api.maps.model.LatLngBounds.Builder builder = com.amap.api.maps.model.LatLngBounds.builder();
        for (NaviLatLng p : coordList) {
            builder.include(new com.amap.api.maps.model.LatLng(p.getLatitude(), p.getLongitude()));
        }
        return builder.build();
    }

    public NaviLatLng getStartPoint() { return coordList.get(0); }
    public NaviLatLng getEndPoint() { return coordList.get(coordList.size() - 1); }
}
