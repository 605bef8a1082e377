/*
 * Reads iBeacon fields from BLE scan records. getIBeaconPayload picks out the 23-byte manufacturer
 * data block, and the other helpers index into that block: the UUID is at bytes 2–17, major at
 * 18–19, minor at 20–21 and measured power at 22. computeDistance turns the measured power and a
 * received RSSI into a distance estimate.
 */
package com.amap.location.signal.impl.beacon;

import android.bluetooth.le.ScanRecord;
import android.util.SparseArray;

public class IBeaconParser {

    private static final byte[] HEX_DIGITS = "0123456789ABCDEF".getBytes();

    /**
     * Emits two uppercase hex digits per byte, high nibble first. Masking after the shift drops
     * sign extension, so byte -93 (0xA3) gives "A3". An empty array yields an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        byte[] formatted = new byte[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            formatted[i*2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            formatted[i*2+1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(formatted);
    }

    public static String formatUuid(byte[] data) {
        byte[] uuidByte = new byte[16];
        // Needs data of at least 18 bytes, since shorter arrays make arraycopy throw.
        System.arraycopy(data, 2, uuidByte, 0, 16);
        // 1.对16字节的uuid数据(32长度的16进制字符串)进行格式化
        String uuidStr = bytesToHex(uuidByte);
        String uuid = "";
        // The 32 hex digits are split 8-4-4-4-12 to give the hyphenated UUID form.
        uuid = uuid + uuidStr.substring(0, 8);
        uuid = uuid + "-";
        uuid = uuid + uuidStr.substring(8, 12);
        uuid = uuid + "-";
        uuid = uuid + uuidStr.substring(12, 16);
        uuid = uuid + "-";
        uuid = uuid + uuidStr.substring(16, 20);
        uuid = uuid + "-";
        uuid = uuid + uuidStr.substring(20, 32);
        return uuid;
    }

    public static int getMeasuredPower(byte[] data) {
        // The byte stays signed, so 0xC5 returns -59.
        return data[22];
    }

    public static int getMinor(byte[] data) {
        return toUnsignedShort(data[20], data[21]);
    }

    public static int getMajor(byte[] data) {
        return toUnsignedShort(data[18], data[19]);
    }

    public static int toUnsignedShort(byte byte1, byte byte2) {
        // Big-endian and ranges 0–65535, so bytes 0x01 and 0x02 give 258.
        return ((byte1 & 0xff) << 8) + (byte2 & 0xff);
    }

    public static double computeDistance(int power, int rssi) {
        if (power == 0 || rssi == 0) {
            return -1;
        }
        // Both inputs are normally negative, so the ratio is positive. Power -59 and rssi -50 give
        // 0.847, which is below 1, so the result is 0.847^10 ≈ 0.19. Equal values give a ratio of
        // 1 and 0.89976 + 0.111 ≈ 1.011.
        double dist_ = rssi * 1.0 / power;
        if (dist_ < 1) {
            return Math.pow(dist_, 10);
        }
        double result = .89976 * Math.pow(dist_, 7.7095) + 0.111;

        return result;
    }

    public static byte[] getIBeaconPayload(ScanRecord scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        byte[] payload = scanRecord.getBytes();
        SparseArray<byte[]> array = scanRecord.getManufacturerSpecificData();

        if (array == null || array.size() == 0) {
            return null;
        }

        int length = array.size();

        for (int i = 0; i < length; i++) {
            int manu = array.keyAt(i);
            byte[] data = array.get(manu);
            // Apple iBeacon 0x004c，0x02 0x15开头，长度23字节
            if (manu == 0x4C && data != null && data.length == 23 && data[0] == 2 && data[1] == 21) {
                return data;
            }
        }

        return null;
    }
}
