package com.autonavi.aps.protocol.aps.request.model.fields.bluetooth;

import java.util.ArrayList;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.WifiMac;

/**
 * Bluetooth devices and beacons around the device.
 */
public class Bluetooths extends ArrayList<Bluetooths.Device> {
    /**
     * One Bluetooth device; iBeacons carry uuid, major and minor.
     */
    public static class Device {
        /**
         * No check is made here: mac, name and uuid stay null until set, and a MAC object can be
         * shared between devices because WifiMac never changes after construction.
         */
        private WifiMac mac;
        private String name;
        /**
         * rssi and txPower default to 0, and nothing marks them as unset, so an unset value looks
         * like a real reading of 0.
         */
        private int rssi;
        private int txPower;
        private int majorClass;
        private int minorClass;
        private int type;
        /**
         * For a device that is not an iBeacon, uuid stays null and major and minor stay 0 unless
         * set.
         */
        private String uuid;
        private int major;
        private int minor;
        private int bondState;
        private int age;

        public WifiMac getMac() {
            return mac;
        }

        public void setMac(WifiMac mac) {
            this.mac = mac;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRssi() {
            return rssi;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

        public int getTxPower() {
            return txPower;
        }

        public void setTxPower(int txPower) {
            this.txPower = txPower;
        }

        public int getMajorClass() {
            return majorClass;
        }

        public void setMajorClass(int majorClass) {
            this.majorClass = majorClass;
        }

        public int getMinorClass() {
            return minorClass;
        }

        public void setMinorClass(int minorClass) {
            this.minorClass = minorClass;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public int getMajor() {
            return major;
        }

        public void setMajor(int major) {
            this.major = major;
        }

        public int getMinor() {
            return minor;
        }

        public void setMinor(int minor) {
            this.minor = minor;
        }

        public int getBondState() {
            return bondState;
        }

        public void setBondState(int bondState) {
            this.bondState = bondState;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }
}
