/*
 * Groups string constants by prefix. The TAG_ values are broad labels. The SUB_ values cover
 * driver state, navigation callbacks, routes, traffic, GPS and cloud-config steps. The TRIPLE_
 * values name outcomes or causes such as success, failure, yaw or cached config. All are public
 * static final String literals, so the compiler copies them into the classes that use them, and
 * any edit here needs those classes rebuilt. Some values repeat a callback name exactly, such as
 * "onStartNavi", while others shorten or rename it, so the value is what any compared text holds.
 */
package com.amap.sctx.alclog.constants;

/**
 * sctx相关常量
 */
public class SLogSctxConstants {

    /**
     * Most tag values start with "sctx", but TAG_NAVI_CALLBACK, TAG_MAP_LOG_CALLBACK,
     * TAG_NAVI_LOG_CALLBACK, TAG_NAVI_VIEW_CALLBACK and TAG_DRIVER_STATUS do not. A filter on
     * "sctx" alone misses them.
     */
    public static final String TAG_ROUTE                      = "sctxRoute";
    public static final String TAG_DRIVER_ROUTE_CONTROLLER    = "sctxRouteController";
    public static final String TAG_PLAY_TTS                   = "sctxPlayTTS";
    public static final String TAG_NAVI_CALLBACK              = "naviCallback";
    /**
     * Names and values diverge here: TAG_MAP_LOG_CALLBACK is "mapSdk" and TAG_NAVI_LOG_CALLBACK is
     * "naviSdk".
     */
    public static final String TAG_MAP_LOG_CALLBACK           = "mapSdk";
    public static final String TAG_NAVI_LOG_CALLBACK          = "naviSdk";
    public static final String TAG_SCTX_PROXY                 = "sctxProxy";
    public static final String TAG_SCTX_API                   = "sctxApi";
    public static final String TAG_NAVI_API                   = "sctxNaviApi";
    public static final String TAG_TRAFFIC                    = "sctxTraffic";
    public static final String TAG_NAVI_VIEW_CALLBACK         = "naviViewCallback";
    public static final String TAG_SCTX_OVERLAY               = "sctxOverlay";
    public static final String TAG_SCTX_NET                   = "sctxNet";
    public static final String TAG_SCTX_SET_CONFIG            = "sctxConfig";
    public static final String TAG_SCTX_NAVI_VIEW             = "sctxNaviView";
    public static final String TAG_SCTX_EXCEPTION             = "sctxException";
    public static final String TAG_CLOUD_CONFIG               = "sctxCloudConfig";
    public static final String TAG_DRIVER_STATUS              = "driverStatus";

    public static final String SUB_SET_DRIVER_ID                    = "setDriverId";
    public static final String SUB_SET_STATE_ONLINE                 = "setDriverStateOnline";
    public static final String SUB_SET_STATE_OFFLINE                = "setDriverStateOffline";
    public static final String SUB_STATE_ERROR                      = "stateError";
    public static final String SUB_SET_SHOW_MODE                    = "setShowMode";
    public static final String SUB_ENTER_STATE                      = "enterState";
    public static final String SUB_EXIT_STATE                       = "exitState";
    public static final String SUB_NAVI_DESTROY                     = "naviDestroy";
    public static final String SUB_ON_INIT_NAVI                     = "onInitNavi";
    public static final String SUB_UPDATE_BACKUP_PATH               = "updateBackupPath";
    /**
     * The value spells "ReCalculate" with a capital C and adds "ForYaw", which is not in the
     * constant name. Exact-case comparisons must use it as written.
     */
    public static final String SUB_RECALCULATE_ROUTE                = "onReCalculateRouteForYaw";
    public static final String SUB_REMOVE_ROUTE                     = "removeRoute";
    public static final String SUB_SUGGEST_CHANGE_PATH              = "onSuggestChangePath";
    public static final String SUB_UPDATE_NAVI_PATH                 = "onUpdateNaviPath";
    public static final String SUB_SET_DRIVER_INFO                  = "setDriverInfo";
    public static final String SUB_TTS_REPLACE                      = "ttsReplace";
    public static final String SUB_NAVIGATION_TEXT_REPLACE          = "navigationTextReplace";
    public static final String SUB_GET_NAVIGATION_TEXT              = "onGetNavigationText";
    public static final String SUB_ARRIVED_WAY_POINT                = "onArrivedWayPoint";
    public static final String SUB_SELECT_ROUTE_ID                  = "onSelectRouteId";
    /**
     * These values differ from SLogCoreConstants.SUB_ON_CALCULATE_SUCCESS and
     * SUB_ON_CALCULATE_FAILED ("calculateRouteSuccess" against "onCalculateSuccess"), so the two
     * sets are distinct strings.
     */
    public static final String SUB_CALCULATE_ROUTE_SUCCESS          = "calculateRouteSuccess";
    public static final String SUB_CALCULATE_ROUTE_FAIL             = "calculateRouteFail";
    public static final String SUB_ARRIVE_DESTINATION               = "onArriveDestination";
    public static final String SUB_TRAFFIC_STATUS_UPDATE            = "onTrafficStatusUpdate";
    public static final String SUB_ON_NAVI_ROUTE_NOTIFY             = "onNaviRouteNotify";
    public static final String SUB_END_EMULATOR_NAVI                = "onEndEmulatorNavi";
    public static final String SUB_LANE_INFO                        = "laneInfo";
    public static final String SUB_ON_GPS_SIGNAL_WEAK               = "onGpsSignalWeak";
    public static final String SUB_GPS_OPEN                         = "onGpsOpenStatus";
    public static final String SUB_UPDATE_GPS_SIGNAL_STRENGTH       = "onUpdateGpsSignalStrength";
    public static final String SUB_ON_START_NAVI                    = "onStartNavi";
    public static final String SUB_ON_STOP_NAVI                     = "onStopNavi";
    public static final String SUB_ON_UPDATE_NAVI_SPEED_LIMIT_SECTION = "onUpdateNaviSpeedLimitSection";
    public static final String SUB_NAVI_INFO_UPDATE                 = "onNaviInfoUpdate";
    /**
     * "modeCross" contains SUB_CROSS's value "cross" only with a capital C, so a case-insensitive
     * contains check would match both.
     */
    public static final String SUB_MODE_CROSS                       = "modeCross";
    public static final String SUB_CROSS                            = "cross";
    public static final String SUB_START_GET_CONFIG                 = "startGetCloudConfig";
    public static final String SUB_GET_CONFIG                       = "getCloudConfig";
    public static final String SUB_GET_CONFIG_ERROR                 = "getCloudConfigError";
    public static final String SUB_PARSE_CONFIG_ERROR               = "parseCloudConfigError";

    /**
     * The three state-error values each begin with "stateError", the same text as
     * SUB_STATE_ERROR's value. A startsWith check on that text therefore matches all four.
     */
    public static final String TRIPLE_UPDATE_SUCCESS                = "updateSuccess";
    public static final String TRIPLE_UPDATE_FAIL                   = "updateFail";
    public static final String TRIPLE_STATE_ERROR_CHANGE            = "stateErrorChange";
    public static final String TRIPLE_STATE_ERROR_SAME              = "stateErrorSame";
    public static final String TRIPLE_STATE_ERROR_IO                = "stateErrorIO";
    /**
     * The value of each of these constants is only the final word of its name, for example "yaw"
     * and "trafficJam".
     */
    public static final String TRIPLE_RECALCULATE_ROUTE_YAW         = "yaw";
    public static final String TRIPLE_RECALCULATE_ROUTE_TRAFFIC_JAM = "trafficJam";
    public static final String TRIPLE_UPDATE_BACKUP_PATH_SUCCESS    = "updateBackupPathSuccess";
    public static final String TRIPLE_UPDATE_BACKUP_PATH_FAIL       = "updateBackupPathFail";
    public static final String TRIPLE_CACHE_CONFIG                  = "cacheConfig";
    public static final String TRIPLE_DEFAULT_CONFIG                = "defaultConfig";

    /**
     * Despite the TAG_ prefix, these are plain outcome words. Their lowercase "fail" differs by
     * case from the "Fail" suffix used in values such as "updateBackupPathFail".
     */
    public static final String TAG_SUCCESS                  = "success";
    public static final String TAG_ERROR                    = "error";
    public static final String TAG_FAIL                     = "fail";



}
