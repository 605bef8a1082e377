/*
 * Holds SUB_ labels whose values end in "_android" and TIMING_ labels written in Chinese. Each
 * TIMING_ label names a measured interval as "start step-end step". For example,
 * TIMING_GUIDE_REQUEST runs from requesting the guide interface to that interface returning.
 */
package com.amap.sctx.alclog.constants;

public class SLogPerfConstants {

    public static final String SUB_TRIP_DRIVING                          = "time_trip_android";
    public static final String SUB_PICKUP_CALCULATE                      = "time_pickup_android";
    public static final String SUB_ROUTE_RESTORE                         = "routeRestoreTiming_android";

    /**
     * Where the chain continues, one label's end step is the next label's start. For example,
     * "guide接口返回" (guide interface returned) ends TIMING_GUIDE_REQUEST and begins
     * TIMING_GUIDE_RESPONSE. Likewise, TIMING_DRIVING_RESPONSE ends at requesting the guide
     * interface, which is where TIMING_GUIDE_REQUEST starts.
     */
    public static final String TIMING_GUIDE_REQUEST                      = "请求guide接口-guide接口返回";
    public static final String TIMING_GUIDE_RESPONSE                     = "guide接口返回-算路成功回调";
    public static final String TIMING_DRIVING_REQUEST                    = "请求driving接口-driving接口返回";
    public static final String TIMING_DRIVING_RESPONSE                   = "driving接口返回-请求guide接口";
    public static final String TIMING_NAVI_API                           = "调用导航api-请求算路接口";
    public static final String TIMING_SEND_TASK                          = "发送消息-调用导航api";
    /**
     * These labels form a second chain for route restoring: sending a message to calling the
     * restore interface, the request to its return, the return to calling the navigation API, and
     * that call to the navigation success callback.
     */
    public static final String TIMING_SEND_TASK_ROUTE_RESTORE            = "发送消息-调用还原接口";
    public static final String TIMING_QUERY_ALL                          = "请求还原接口-还原接口返回";
    public static final String TIMING_QUERY_ALL_RESPONSE                 = "还原接口返回-调用导航api";
    public static final String TIMING_ROUTE_RESTORE_NAVI_API             = "调用导航api-导航算路成功回调";

}
