// Stand-in for the map search SDK (com.amap.api.services.route): a computed route, its length in metres and its time in seconds.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {
    private final List<DriveStep> steps;
    private final float distance;
    private final long duration;
    private final String strategy;

    DrivePath(List<DriveStep> steps, float distance, long duration, String strategy) {
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
        this.strategy = strategy;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public String getStrategy() {
        return strategy;
    }
}
