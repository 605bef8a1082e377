package com.torretro.dazhongcx.map;

import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

/**
 * A driving route drawn on the map: start and end markers (with their icons) and the through
 * points; zoomToSpan fits the camera to them.
 */
public class DrivingRouteOverlay {
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng start;
    private final LatLng end;
    private final List<LatLonPoint> throughPoints;
    private final List<Marker> markers = new ArrayList<>();
    private int startIconRes;
    private int endIconRes;
    private float routeWidth = 10;
    private boolean nodeIconVisible = true;

    public DrivingRouteOverlay(AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.start = new LatLng(start.getLatitude(), start.getLongitude());
        this.end = new LatLng(end.getLatitude(), end.getLongitude());
        this.throughPoints = throughPoints;
    }

    public void setRouteWidth(float width) {
        this.routeWidth = width;
    }

    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    public void setStartIcon(int resId) {
        this.startIconRes = resId;
    }

    public void setEndIcon(int resId) {
        this.endIconRes = resId;
    }

    public void addToMap() {
        markers.add(aMap.addMarker(marker(start, startIconRes)));
        markers.add(aMap.addMarker(marker(end, endIconRes)));
        if (nodeIconVisible && throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                markers.add(aMap.addMarker(marker(new LatLng(point.getLatitude(), point.getLongitude()), 0)));
            }
        }
    }

    private MarkerOptions marker(LatLng position, int iconRes) {
        MarkerOptions options = new MarkerOptions().position(position);
        if (iconRes != 0) {
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    com.ixdevan.module.base.app.AppContext.getAppContext().getResources(), iconRes)));
        }
        return options;
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * Redraws the route with the current settings.
     */
    public void updateRoute() {
        removeFromMap();
        addToMap();
    }

    public void zoomToSpan() {
        LatLngBounds bounds = new LatLngBounds.Builder().include(start).include(end).build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0, 0, 50));
    }

    public DrivePath getDrivePath() {
        return drivePath;
    }
}
