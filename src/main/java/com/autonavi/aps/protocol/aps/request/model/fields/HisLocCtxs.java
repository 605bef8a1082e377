package com.autonavi.aps.protocol.aps.request.model.fields;

import java.util.ArrayList;

/**
 * Earlier answers of the service.
 */
public class HisLocCtxs extends ArrayList<HisLocCtxs.Entry> {
    /**
     * A position the service answered before (lat and lon as it sent them) and its source name.
     */
    public static class Entry {
        /**
         * Latitude and longitude are stored as received, with no scaling applied here.
         */
        private int latitude;
        private int longitude;
        private int accuracy;
        private String source;
        private long time;

        public int getLatitude() {
            return latitude;
        }

        public void setLatitude(int latitude) {
            this.latitude = latitude;
        }

        public int getLongitude() {
            return longitude;
        }

        public void setLongitude(int longitude) {
            this.longitude = longitude;
        }

        public int getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(int accuracy) {
            this.accuracy = accuracy;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        /**
         * "gps" 1, "network" 2, "fused" 3, anything else 0.
         */
        public static byte toSourceCode(String source) {
            if ("gps".equals(source)) {
                return 1;
            }
            if ("network".equals(source)) {
                return 2;
            }
            // The cast is needed because this conditional is not a constant expression, so its int
            // result does not narrow to byte on its own.
            return (byte) ("fused".equals(source) ? 3 : 0);
        }
    }
}
