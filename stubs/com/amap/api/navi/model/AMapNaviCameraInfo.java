// Stand-in for the navigation SDK (com.amap.api.navi): a speed camera or interval speed check on the route (value type).
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
    public int cameraType;
    public int cameraSpeed;
    public int cameraDistance;
    public int averageSpeed;
    public int intervalRemainDistance;
    public int reasonableSpeedInRemainDist;

    public int getCameraType() { return cameraType; }

    public int getCameraSpeed() { return cameraSpeed; }

    public int getCameraDistance() { return cameraDistance; }

    public int getAverageSpeed() { return averageSpeed; }

    public int getIntervalRemainDistance() { return intervalRemainDistance; }

    public int getReasonableSpeedInRemainDist() { return reasonableSpeedInRemainDist; }
}
