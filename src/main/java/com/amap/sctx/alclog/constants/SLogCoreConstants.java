/*
 * Holds shared string constants, grouped by name prefix. The TAG_ values are broad labels. The
 * SUB_ values name finer steps such as requests, responses, waypoint changes and route-calculation
 * outcomes. The CALCULATE_ and KEY_ values read like field keys. Each one is a public static final
 * String set from a literal, so it is a compile-time constant that Java copies into every class
 * that reads it. A changed value only reaches those classes after they are recompiled too.
 */
package com.amap.sctx.alclog.constants;

public class SLogCoreConstants {

    /**
     * TAG_CALCULATE_ROUTE_OTHER's value is TAG_CALCULATE_ROUTE's value with "Other" appended, so a
     * prefix match on "sctxCalculate" accepts both.
     */
    public static final String TAG_CALCULATE_ROUTE      = "sctxCalculate";
    public static final String TAG_CALCULATE_ROUTE_OTHER      = "sctxCalculateOther";
    public static final String TAG_WAYPOINT             = "sctxWayPoint";
    public static final String TAG_ORDER_INIT           = "statistic_user";

    /**
     * Several steps come as a pair whose second value is the first with "Fail" appended, for
     * example "calculateDriveRoute" and "calculateDriveRouteFail". The exceptions are
     * SUB_ON_CALCULATE_FAILED, which ends in "Failed", and the query-all response.
     */
    public static final String SUB_GUIDE_REQUEST                         = "guideRequest";
    public static final String SUB_GUIDE_RESPONSE                        = "guideResponse";
    public static final String SUB_PICKUP_DRIVING_REQUEST                = "pickupDrivingRequest";
    public static final String SUB_PICKUP_DRIVING_RESPONSE               = "pickupDrivingResponse";
    public static final String SUB_TRIP_DRIVING_REQUEST                  = "tripDrivingRequest";
    public static final String SUB_TRIP_DRIVING_RESPONSE                 = "tripDrivingResponse";
    public static final String SUB_NAVI_CALCULATE                        = "calculateDriveRoute";
    public static final String SUB_NAVI_CALCULATE_FAIL                   = "calculateDriveRouteFail";
    public static final String SUB_ON_CALCULATE_SUCCESS                  = "onCalculateSuccess";
    public static final String SUB_ON_CALCULATE_FAILED                   = "onCalculateFailed";
    public static final String SUB_NAVI_ON_CALCULATE_INVOKE              = "onCalculateInvoke";
    public static final String SUB_NAVI_ON_CALCULATE_INVOKE_FAIL         = "onCalculateInvokeFail";
    public static final String SUB_ARRIVE_WAYPOINT                       = "arriveWaypoint";
    public static final String SUB_REMOVE_WAYPOINT                       = "removeWaypoint";
    public static final String SUB_ADD_WAYPOINT                          = "addWaypoint";
    public static final String SUB_ALL_REMOVE_WAYPOINT                   = "removeAllWaypoint";
    public static final String SUB_PUSH_ROUTE_GUIDE_WITH_DATA            = "pushRouteGuideWithData";
    public static final String SUB_PUSH_ROUTE_GUIDE_WITH_DATA_FAIL       = "pushRouteGuideWithDataFail";
    public static final String SUB_QUERY_ALL_REQUEST                     = "queryAllRequest";
    public static final String SUB_QUERY_ALL_RESPONSE                    = "queryAllResponse";
    public static final String SUB_QUERY_ALL_RESPONSE_FAIL               = "queryAllResponseFail";
    /**
     * These values are short words that do not match their names: SUB_WAITING_PASSENGER is "wait"
     * and SUB_PASSENGER_ONBOARD is "trip". Search by constant name, not by value, when tracing
     * them.
     */
    public static final String SUB_WAITING_PASSENGER                     = "wait";
    public static final String SUB_PASSENGER_ONBOARD                     = "trip";
    public static final String SUB_PICKUP                                = "pickup";
    public static final String SUB_TIMEOUT                               = "timeout";


    /**
     * The CALCULATE_ prefix does not appear in these values, which are "rid" and "sdkTraceId". Any
     * lookup by text must use the values exactly as written.
     */
    public static final String CALCULATE_REQUEST_ID         = "rid";
    public static final String CALCULATE_CALCULATE_ID       = "sdkTraceId";
    public static final String KEY_FIRST                    = "first";
    public static final String KEY_BIZ                      = "biz";
    public static final String KEY_FROM                     = "from";
    public static final String KEY_MSG                      = "msg";
    public static final String KEY_NET                      = "net";
}
