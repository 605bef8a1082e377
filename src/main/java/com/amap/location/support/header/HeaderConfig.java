package com.amap.location.support.header;

import android.os.Build;

/**
 * The identity every request and upload of the framework carries.  SdkInitializer sets it.
 */
public class HeaderConfig {
    /**
     * Each field holds the last value set, and null (0 for productId) before any set.
     */
    private static String productVersion;
    private static String processName;
    private static String versionName;
    private static String versionCode;
    private static String collVersion;
    /**
     * A byte, so the id must fit in -128..127. HttpRequest sends it as decimal text, e.g. 7
     * becomes "7".
     */
    private static byte productId;
    private static String adiu;
    private static String tid;
    private static String oaid;
    private static String license;
    private static String appKey;
    private static String mapkey;
    private static IDeviceInfo deviceInfoImpl;

    /**
     * Read from the OS on every call; there is no setter for it.
     */
    public static int getSystemVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getProductVersion() {
        return productVersion;
    }

    /**
     * HttpRequest headers and EventChannel's upload header carry this value. If it was never set,
     * they send the text "null".
     */
    public static void setProductVersion(String v) {
        productVersion = v;
    }

    public static String getProcessName() {
        return processName;
    }

    public static void setProcessName(String v) {
        processName = v;
    }


    public static void setVersionName(String v) {
        versionName = v;
    }


    public static void setVersionCode(String v) {
        versionCode = v;
    }


    public static void setCollVersion(String v) {
        collVersion = v;
    }

    public static byte getProductId() {
        return productId;
    }

    public static void setProductId(byte v) {
        productId = v;
    }

    public static String getAdiu() {
        return adiu;
    }

    /**
     * Sent in both the HttpRequest headers and the upload header. If it was never set, the text
     * "null" goes out.
     */
    public static void setAdiu(String v) {
        adiu = v;
    }

    public static String getTid() {
        return tid;
    }

    /**
     * Only EventChannel's upload header uses this value. If it was never set, it appears there as
     * "null".
     */
    public static void setTid(String v) {
        tid = v;
    }


    public static void setOaid(String v) {
        oaid = v;
    }


    public static void setLicense(String v) {
        license = v;
    }


    public static void setAppKey(String v) {
        appKey = v;
    }


    public static void setMapkey(String v) {
        mapkey = v;
    }


    public static void setDeviceInfoImpl(IDeviceInfo v) {
        deviceInfoImpl = v;
    }
}
