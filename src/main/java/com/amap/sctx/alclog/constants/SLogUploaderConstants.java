/*
 * Holds string constants for location and position upload. There are three TAG_ values, SUB_
 * values for errors, the empty-car setting and rate changes, and TRIPLE_ values for error kinds
 * and rate direction. As compile-time constants, they are inlined into the classes that read them.
 */
package com.amap.sctx.alclog.constants;

/**
 * 上传定位和上传定位相关接口常量
 */
public class SLogUploaderConstants {

    public static final String TAG_LOCATION                 = "sctxLocation";
    public static final String TAG_UPLOAD_POSITION          = "uploadPosition";
    /**
     * TAG_UPLOAD_POSITION_STATISTICS's value is TAG_UPLOAD_POSITION's value with "Statistics"
     * appended, so a prefix match on "uploadPosition" accepts both.
     */
    public static final String TAG_UPLOAD_POSITION_STATISTICS          = "uploadPositionStatistics";

    public static final String SUB_LOCATION_ERROR           = "locationError";
    /**
     * SUB_EVENT_RATE_CHANGE and SUB_RATE_CHANGE_TIMEOUT both contain "ateChange", which is also
     * SUB_RATE_CHANGE's value without its leading "r". A case-insensitive contains check on
     * "rateChange" matches all three.
     */
    public static final String SUB_UPLOAD_POSITION_ERROR        = "uploadPositionError";
    public static final String SUB_SET_IS_EMPTY_CAR         = "setIsEmptyCar";
    public static final String SUB_EVENT_RATE_CHANGE        = "eventRateChange";
    public static final String SUB_RATE_CHANGE_TIMEOUT      = "rateChangeTimeout";
    public static final String SUB_RATE_CHANGE              = "rateChange";


    /**
     * TRIPLE_UPLOAD_LOCATION_ERROR's value is "uploadDriverLocationError", which adds "Driver", a
     * word not in its name.
     */
    public static final String TRIPLE_LOCATION_ERROR_CODE    = "locationErrorCode";
    public static final String TRIPLE_ORIGIN_LOCATION_ERROR  = "originLocationError";
    public static final String TRIPLE_UPLOAD_LOCATION_ERROR  = "uploadDriverLocationError";
    /**
     * The rate-change direction values are the bare words "down" and "up".
     */
    public static final String TRIPLE_RATE_CHANGE_DOWN       = "down";
    public static final String TRIPLE_RATE_CHANGE_UP         = "up";
}
