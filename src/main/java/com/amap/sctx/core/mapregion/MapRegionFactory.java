/*
 * Turns a render-region type code into a new MapRegionOptions. The options say which of car
 * position, start point, end point and route the map region should cover, and whether the play
 * animation is shown. create picks one builder by the type, and some builders then adjust the
 * flags by SDK flavour (isApiProSDK) and a second type code. Types outside 0–5 give null.
 */
package com.amap.sctx.core.mapregion;

public class MapRegionFactory {

    /**
     * 按渲染区域类型生成区域选项，未知类型返回null
     */
    public static MapRegionOptions create(
            boolean isApiProSDK,
            int renderRegionType,
            int pickUpRegionType,
            int tripRegionType,
            int getOnAnimRegionType,
            boolean isShowPlayAnim) {
        // Types 0 and 4 share the same layout: car position plus route.
        if (renderRegionType == 0
                || renderRegionType == 4) {
            return buildBasic();
        } else if (renderRegionType == 2){
            return buildMode(isApiProSDK, tripRegionType, isShowPlayAnim);
        } else if (renderRegionType == 1) {
            return buildAdvancedMode(isApiProSDK, pickUpRegionType, getOnAnimRegionType, isShowPlayAnim);
        } else if (renderRegionType == 3) {
            return buildFullOptions();
        } else if (renderRegionType == 5) {
            return buildExtended(isApiProSDK, isShowPlayAnim);
        }
        // Any other type, for example 6 or -1, gives null, so callers have to handle a missing
        // result.
        return null;
    }

    /**
     * Covers start, end and route but not the car. The animation flag is never set here.
     */
    private static MapRegionOptions buildFullOptions() {
        MapRegionOptions options = new MapRegionOptions();
        options.includeEndPoint = true;
        options.includeStartPoint = true;
        options.includeRoute = true;
        return options;
    }
    /**
     * Covers the end point only. The animation flag is copied only for the non-pro SDK; for pro it
     * stays as MapRegionOptions starts it.
     */
    private static MapRegionOptions buildExtended(boolean isApiProSDK, boolean isShowPlayAnim) {
        MapRegionOptions options = new MapRegionOptions();
        options.includeEndPoint = true;
        if (!isApiProSDK) {
            options.showPlayAnim = isShowPlayAnim;
        }
        return options;
    }

    private static MapRegionOptions buildBasic() {
        MapRegionOptions options = new MapRegionOptions();
        options.includeCarPosition = true;
        options.includeRoute = true;
        return options;
    }

    /**
     * Example: pro with tripRegionType 1 covers end, car, start and route. Pro with any other
     * tripRegionType drops the route. Non-pro covers end and car, copies the animation flag and
     * never sets start or route.
     */
    private static MapRegionOptions buildMode(
            boolean isApiProSDK,
            int tripRegionType,
            boolean isShowPlayAnim) {
        MapRegionOptions options = new MapRegionOptions();
        options.includeEndPoint = true;
        options.includeCarPosition = true;
        if (isApiProSDK) {
            options.includeStartPoint = true;
            if (tripRegionType == 1) {
                options.includeRoute = true;
            }
        } else {
            options.showPlayAnim = isShowPlayAnim;
        }
        return options;
    }

    /**
     * Starts with end, start and car all included, then narrows them. Non-pro with
     * pickUpRegionType 1 keeps only the car; with 2 it keeps car and end; any other value keeps
     * all three. Pro with getOnAnimRegionType 1 drops the car and keeps start and end.
     */
    private static MapRegionOptions buildAdvancedMode(boolean isApiProSDK,
                                                      int pickUpRegionType,
                                                      int getOnAnimRegionType,
                                                      boolean isShowPlayAnim) {
        MapRegionOptions options = new MapRegionOptions();
        options.includeEndPoint = true;
        options.includeStartPoint = true;
        options.includeCarPosition = true;
        if (!isApiProSDK) {
            options.showPlayAnim = isShowPlayAnim;
            if (1 == pickUpRegionType) {
                options.includeEndPoint = false;
                options.includeStartPoint = false;
            } else if (2 == pickUpRegionType) {
                options.includeStartPoint = false;
            }
        } else {
            if (getOnAnimRegionType == 1) {
                options.includeCarPosition = false;
            }
        }
        return options;
    }
}
