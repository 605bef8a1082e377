// Stand-in for the navigation SDK (com.amap.api.navi.view): a navigation path drawn on the map
// as one polyline (no renderer: the map keeps it) once addToMap is called, as in the SDK; fixes cut
// the part already passed.
package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private final AMap map;
    private AMapNaviPath path;
    private RouteOverlayOptions options = new RouteOverlayOptions();
    private Polyline polyline;
    private int passed;
    private float zIndex;
    private float transparency = 1f;
    private boolean lightsVisible = true, startMarker = true, endMarker = true, routeStart = true, routeEnd = true, arrow = true;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public void setAMapNaviPath(AMapNaviPath path) {
        this.path = path;
        passed = 0;
    }

    /** Draws the path's part not yet passed. */
    public void addToMap() {
        removeFromMap();
        if (path == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        List<NaviLatLng> coords = path.getCoordList();
        for (int i = passed; i < coords.size(); i++) {
            points.add(new LatLng(coords.get(i).getLatitude(), coords.get(i).getLongitude()));
        }
        polyline = map.addPolyline(new PolylineOptions().addAll(points).zIndex(zIndex));
    }

    /** The fix passes every path point before the one nearest to it. */
    public void updatePolyline(AMapNaviLocation location) {
        if (path == null || location == null || location.getCoord() == null) {
            return;
        }
        List<NaviLatLng> coords = path.getCoordList();
        double best = Double.MAX_VALUE;
        int nearest = passed;
        for (int i = passed; i < coords.size(); i++) {
            double dLat = coords.get(i).getLatitude() - location.getCoord().getLatitude();
            double dLng = coords.get(i).getLongitude() - location.getCoord().getLongitude();
            double d = dLat * dLat + dLng * dLng;
            if (d < best) {
                best = d;
                nearest = i;
            }
        }
        if (nearest != passed) {
            passed = nearest;
            addToMap();
        }
    }

    private void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    public void destroy() {
        removeFromMap();
        path = null;
    }

    public List<LatLng> getDrawnPoints() {
        return polyline == null ? new ArrayList<>() : polyline.getPoints();
    }

    public void setRouteOverlayOptions(RouteOverlayOptions options) { this.options = options; }
    public void setTransparency(float transparency) { this.transparency = transparency; }
    public float getTransparency() { return transparency; }
    public void setZindex(int zIndex) { this.zIndex = zIndex; }
    public void setLightsVisible(boolean visible) { lightsVisible = visible; }
    public void showStartMarker(boolean show) { startMarker = show; }
    public void showEndMarker(boolean show) { endMarker = show; }
    public void showRouteStart(boolean show) { routeStart = show; }
    public void showRouteEnd(boolean show) { routeEnd = show; }
    public void setArrowOnRoute(boolean show) { arrow = show; }
}
