package com.amap.sctx.driver.navi;

/**
 * Log name of a route calculation type.
 */
public class RouteTypeMapper {
    public static String toName(int calcRouteType) {
        switch (calcRouteType) {
            case 0:
                return "calculate";
            case 1:
                return "recalculate";
            // Other types keep their number, e.g. 5 gives "type5".
            default:
                return "type" + calcRouteType;
        }
    }
}
