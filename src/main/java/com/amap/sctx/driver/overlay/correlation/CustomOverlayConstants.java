/*
 * Source codes passed as fromTo to CustomOverlayBizTypeUtils, each of which selects its own
 * bizType range, plus the string used as the default scene id.
 */
package com.amap.sctx.driver.overlay.correlation;

public class CustomOverlayConstants {
    /**
     * 来自于自定义组件
     */
    public static final int FROM_CUSTOM = 0;
    /**
     * 来自于服务端渲染的覆盖物
     */
    public static final int FROM_SERVER = 1;
    /**
     * 来自于地图的覆盖物
     */
    public static final int FROM_MAP = 2;

    /**
     * 默认场景
     */
    public static final String SCENE_DEFAULT = "-1";

}
