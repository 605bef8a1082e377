package com.torretro.dazhongcx.map;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving route on the map: the route line, start and end markers, and (when node icons
 * are shown) a marker at each pass point.
 */
public class DrivingRouteOverlay {
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    private final List<LatLonPoint> throughPoints;
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;
    /**
     * A change after addToMap shows only through updateRoute.
     */
    private float routeWidth = 18;
    private boolean nodeIconVisible = true;
    private int startIcon;
    private int endIcon;
    /**
     * True while the line and markers are on the map; addToMap does nothing then, so nothing is
     * drawn twice.
     */
    private boolean added;

    public DrivingRouteOverlay(AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.drivePath = path;
        // toLatLng keeps null, so a missing start or end is neither marked nor put on the line.
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
        this.throughPoints = throughPoints;
    }

    public void setRouteWidth(float width) {
        routeWidth = width;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setStartIcon(int resId) {
        startIcon = resId;
    }

    public void setEndIcon(int resId) {
        endIcon = resId;
    }

    public void addToMap() {
        // Without a path nothing is drawn, not even start and end, and added stays false.
        if (added || drivePath == null) {
            return;
        }
        PolylineOptions options = new PolylineOptions().width(routeWidth).color(Color.rgb(3, 145, 255));
        options.addAll(getRoutePoints());
        polyline = aMap.addPolyline(options);
        if (startPoint != null) {
            markers.add(aMap.addMarker(new MarkerOptions().position(startPoint).title("起点")));
        }
        if (endPoint != null) {
            markers.add(aMap.addMarker(new MarkerOptions().position(endPoint).title("终点")));
        }
        // Pass-point markers follow the flag at draw time; toggling it later needs updateRoute.
        if (nodeIconVisible && throughPoints != null) {
            for (LatLonPoint p : throughPoints) {
                markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(p)).title("途经点")));
            }
        }
        // Set last, once the line and all markers are on the map.
        added = true;
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        // Cleared so the next addToMap starts with an empty list; a repeat call finds nothing to
        // remove.
        markers.clear();
        added = false;
    }

    /** Draws the route again, so a change of width or node icons shows. */
    public void updateRoute() {
        // An overlay never added, or already removed, stays off the map.
        if (added) {
            removeFromMap();
            addToMap();
        }
    }

    /** Moves the camera so that the whole route shows. */
    public void zoomToSpan() {
        // Same points as the drawn line, so start and end are framed even when the path has no
        // steps.
        List<LatLng> points = getRoutePoints();
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng p : points) {
            builder.include(p);
        }
        // 50 pixels of padding around the route's bounds.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    /** The route's line: the start, every point of each step, the end (repeats dropped). */
    public List<LatLng> getRoutePoints() {
        // The start goes in as is; a first step point equal to it is then dropped by addPoint.
        List<LatLng> points = new ArrayList<>();
        if (startPoint != null) {
            points.add(startPoint);
        }
        if (drivePath != null && drivePath.getSteps() != null) {
            for (DriveStep step : drivePath.getSteps()) {
                for (LatLonPoint p : step.getPolyline()) {
                    addPoint(points, toLatLng(p));
                }
            }
        }
        if (endPoint != null) {
            addPoint(points, endPoint);
        }
        return points;
    }

    private static void addPoint(List<LatLng> points, LatLng p) {
        // Only the last point is compared, so only back-to-back repeats go: A, A, B, A gives A, B,
        // A.
        if (points.isEmpty() || !points.get(points.size() - 1).equals(p)) {
            points.add(p);
        }
    }

    private static LatLng toLatLng(LatLonPoint p) {
        return p == null ? null : new LatLng(p.getLatitude(), p.getLongitude());
    }
}
