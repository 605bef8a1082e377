// Stand-in for the map SDK (com.amap.api.maps): screen pixels to coordinates and back, Web
// Mercator at the camera's zoom, the camera target at the centre of the map view.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    private static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    private static double x(double lng, double world) {
        return (lng + 180) / 360 * world;
    }

    private static double y(double lat, double world) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511287798, Math.min(85.0511287798, lat))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    /**
     * Tilt and bearing are ignored here, unlike the SDK, which projects the map as drawn.
     */
    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize(camera.zoom);
        int[] size = map.viewSize();
        return new Point((int) Math.round(x(latLng.longitude, world) - x(camera.target.longitude, world) + size[0] / 2.0),
                (int) Math.round(y(latLng.latitude, world) - y(camera.target.latitude, world) + size[1] / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize(camera.zoom);
        int[] size = map.viewSize();
        double px = x(camera.target.longitude, world) + point.x - size[0] / 2.0;
        double py = y(camera.target.latitude, world) + point.y - size[1] / 2.0;
        double lng = px / world * 360 - 180;
        double n = Math.PI * (1 - 2 * py / world);
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }
}
