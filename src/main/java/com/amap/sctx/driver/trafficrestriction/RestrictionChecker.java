package com.amap.sctx.driver.trafficrestriction;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.driver.trafficrestriction.math.RouteGeometry;

import java.util.List;

/**
 * Hit tests of a position against restricted areas (polygons) and lines (points).
 */
public class RestrictionChecker {
    /** Metres from a line point within which the car is on the restricted line. */
    private static final double LINE_METRES = 20;

    /** Ray casting: true when the point lies inside the polygon. */
    public static boolean isInArea(LatLng p, List<LatLng> polygon) {
        // Fewer than three points make no area, so nothing is inside.
        if (p == null || polygon == null || polygon.size() < 3) {
            return false;
        }
        boolean inside = false;
        // j trails i by one, so each pass tests one edge; the first pass tests the closing edge
        // from the last point to the first.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get(j);
            // Only edges crossing the point's latitude count; their two latitudes differ, so the
            // division below is never by zero.
            if ((a.latitude > p.latitude) != (b.latitude > p.latitude)
                    && p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                // An odd number of crossings east of the point means inside.
                inside = !inside;
            }
        }
        return inside;
    }

    /** True when the two "lon,lat" positions are within 20 m of each other. */
    public static boolean isOnLine(String current, String point) {
        String[] a = current == null ? new String[0] : current.split(",");
        String[] b = point == null ? new String[0] : point.split(",");
        // Anything but exactly two parts, e.g. "116.4" or "116.4,39.9,0", is not on the line.
        if (a.length != 2 || b.length != 2 || !RouteGeometry.isValidLngLat(b[0].trim(), b[1].trim())) {
            return false;
        }
        return RouteGeometry.stringDistance(a[0].trim(), a[1].trim(), b[0].trim(), b[1].trim()) <= LINE_METRES;
    }
}
