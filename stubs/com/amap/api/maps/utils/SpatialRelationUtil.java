// Stand-in for the map SDK (com.amap.api.maps.utils): nearest point of a polyline.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    /** The point of the list nearest to the given one. */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        return calShortestDistancePoint(points, point, 0, 360);
    }

    /**
     * The point of the list nearest to the given one whose segment heading is within
     * angleTolerance degrees of bearing; null when none qualifies.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point, float bearing, double angleTolerance) {
        if (points == null || points.isEmpty() || point == null) {
            return null;
        }
        int best = -1;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            LatLng p = points.get(i);
            if (i + 1 < points.size()) {
                double heading = heading(p, points.get(i + 1));
                double diff = Math.abs(((heading - bearing) % 360 + 540) % 360 - 180);
                if (angleTolerance < 180 && diff > angleTolerance) {
                    continue;
                }
            }
            double d = Math.hypot(p.latitude - point.latitude, (p.longitude - point.longitude) * Math.cos(Math.toRadians(point.latitude)));
            if (d < bestDist) {
                bestDist = d;
                best = i;
            }
        }
        return best < 0 ? null : new Pair<>(best, points.get(best));
    }

    private static double heading(LatLng a, LatLng b) {
        double y = Math.sin(Math.toRadians(b.longitude - a.longitude)) * Math.cos(Math.toRadians(b.latitude));
        double x = Math.cos(Math.toRadians(a.latitude)) * Math.sin(Math.toRadians(b.latitude))
                - Math.sin(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.cos(Math.toRadians(b.longitude - a.longitude));
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
