package com.autonavi.aps.protocol.aps.response.model.vo.fields;

/**
 * One answered position in degrees, with its accuracy in metres.
 */
public class ResultItem {
    private double lat;
    private double lon;
    private float accuracy;

    /**
     * Setter names (lat, lon) differ from getter names (latitude, longitude). Bean tools therefore
     * see write-only and read-only properties that never pair.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lon;
    }

    public float getAccuracy() {
        return accuracy;
    }
}
