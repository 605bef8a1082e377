package com.amap.location.protocol.request;

/**
 * The data block of the last answer that carried one.
 */
public class ResponseDataHolder {
    /**
     * Static and shared by all callers; null until first set.
     */
    public static byte[] data;
}
