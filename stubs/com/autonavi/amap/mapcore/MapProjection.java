// Stand-in for the map engine (com.autonavi.amap.mapcore): longitude/latitude to the engine's
// "geo" coordinates, Web Mercator pixels of the world at zoom 20 (256 << 20 wide), y downwards.
package com.autonavi.amap.mapcore;

public class MapProjection {
    private static final double WORLD = 256.0 * (1 << 20);

    public static void lonlat2Geo(double lon, double lat, IPoint out) {
        double clampedLat = Math.max(-85.0511287798, Math.min(85.0511287798, lat));
        double sin = Math.sin(Math.toRadians(clampedLat));
        double x = (lon + 180.0) / 360.0 * WORLD;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD;
        out.x = (int) Math.round(x);
        out.y = (int) Math.round(y);
    }
}
