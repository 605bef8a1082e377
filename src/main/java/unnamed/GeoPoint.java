package unnamed;

import com.amap.api.services.core.LatLonPoint;

/**
 * A map point in degrees.
 */
public class GeoPoint {
    private final LatLonPoint point;

    public GeoPoint(double longitude, double latitude) {
        // The constructor takes longitude first, while LatLonPoint takes latitude first; the swap
        // happens here.
        this.point = new LatLonPoint(latitude, longitude);
    }

    public LatLonPoint getPoint() {
        return point;
    }

    /**
     * getPoint and getLocation return the same instance.
     */
    public LatLonPoint getLocation() {
        return point;
    }

    public double getLatitude() {
        return point.getLatitude();
    }
}
