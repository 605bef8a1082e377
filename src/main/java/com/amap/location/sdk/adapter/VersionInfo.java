package com.amap.location.sdk.adapter;

/**
 * Version of the signal collector that goes into the header.
 */
public class VersionInfo {
    /**
     * Fixed; changing it changes what every header reports.
     */
    public static String getCollVersion() {
        return "12.10.22.101";
    }
}
