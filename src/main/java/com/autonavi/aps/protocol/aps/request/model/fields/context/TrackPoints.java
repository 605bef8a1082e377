package com.autonavi.aps.protocol.aps.request.model.fields.context;

import java.util.ArrayList;

/**
 * The device's recent track.
 */
public class TrackPoints extends ArrayList<TrackPoints.Point> {

    /**
     * Where a track point came from.
     */
    public enum Source {
        GPS(1),
        NETWORK(2),
        FUSED(3);

        /**
         * Boxed, but never null, because every constant passes an int.
         */
        private final Integer code;

        Source(int code) {
            this.code = code;
        }

        public Integer getCode() {
            return code;
        }
    }

    /**
     * One point of the device's recent track, in degrees.
     */
    public static class Point {
        /**
         * Degrees as doubles, unlike the int coordinates in CdmaCells.
         */
        private double latitude;
        private double longitude;
        /**
         * accuracy defaults to 0 and nothing marks it as unset.
         */
        private int accuracy;
        /**
         * No default is set, so source is null until set and callers of getSource must allow for
         * that.
         */
        private Source source;
        private long time;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public int getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(int accuracy) {
            this.accuracy = accuracy;
        }

        public Source getSource() {
            return source;
        }

        public void setSource(Source source) {
            this.source = source;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
