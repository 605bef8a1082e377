package com.autonavi.aps.protocol.aps.request.model.fields.wifi;

import java.util.ArrayList;

/**
 * The neighbouring Wi-Fi access points.
 */
public class NbWifis extends ArrayList<NbWifis.Wifi> {
    /**
     * One neighbouring access point; age in seconds since it was seen.
     */
    public static class Wifi {
        /**
         * mac and ssid may be null. The list will hold several entries with the same mac.
         */
        private WifiMac mac;
        private int rssi;
        private String ssid;
        private int frequency;
        /**
         * age is seconds since the access point was seen. An unset age reads as 0, just seen.
         */
        private int age;

        public WifiMac getMac() {
            return mac;
        }

        public void setMac(WifiMac mac) {
            this.mac = mac;
        }

        public int getRssi() {
            return rssi;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }
}
