/*
 * Holds string constants in three groups by prefix: two TAG_ values, SUB_ values for order-state,
 * order-property, relay-order and handler events, and TRIPLE_HANDLER_ values for handler actions.
 * Like the rest of this package, they are compile-time constants that are inlined into every class
 * that reads them.
 */
package com.amap.sctx.alclog.constants;

public class SLogOrderConstants {

    public static final String TAG_SCTX_HANDLER                          = "sctxHandler";
    public static final String TAG_SCTX_ORDER                            = "sctxOrder";

    public static final String SUB_SAME_DRIVER_ROUTE_CONTROLLER          = "sameDriverRouteController";
    public static final String SUB_SET_ORDER_STATE                       = "setOrderStatus";
    public static final String SUB_CHECK_ORDER_PROPERTY_ERROR            = "checkBaseOrderPropertyError";
    public static final String SUB_ORDER_PICKUP_POINT_INVALID            = "pickupPointInvalid";
    public static final String SUB_INIT_ORDER_PROPERTY                   = "initOrderProperty";
    public static final String SUB_SET_ORDER_PROPERTY                    = "setOrderProperty";
    public static final String SUB_CLEAR_RELAY_ORDER_INFO                = "clearRelayOrderInfo";
    public static final String SUB_SET_RELAY_ORDER_INFO_ERROR            = "setRelayOrderInfoError";
    public static final String SUB_SET_RELAY_ORDER_INFO                  = "setRelayOrderInfo";
    /**
     * Unlike the camelCase SUB_ values above, these four handler values begin with a capital
     * letter, so case-sensitive comparisons must keep that spelling.
     */
    public static final String SUB_UPLOADER_HANDLER                      = "UploaderHandler";
    public static final String SUB_SET_ORDER_STATE_ERROR                 = "setOrderStatusError";
    public static final String SUB_RESPONSE_HANDLER                      = "ResponseHandler";
    public static final String SUB_TASK_HANDLER                          = "TaskHandler";
    public static final String SUB_ACTION_HANDLER                        = "ActionHandler";


    /**
     * TRIPLE_HANDLER_ERROR has the same value as SLogSctxConstants.TAG_ERROR, so comparing the
     * string alone cannot tell the two apart.
     */
    public static final String TRIPLE_HANDLER_HANDLE        = "handle";
    public static final String TRIPLE_HANDLER_ERROR         = "error";
    public static final String TRIPLE_HANDLER_SEND          = "send";
    public static final String TRIPLE_HANDLER_REMOVE        = "remove";
    public static final String TRIPLE_HANDLER_FINISH        = "finish";

}
