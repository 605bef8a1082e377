// Stand-in for the map, navigation and search SDK (com.amap.api, not served): one driving route.
package com.amap.api.services.route;

public class DrivePath {
    private final float distance;
    private final long duration;

    public DrivePath(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }
}
