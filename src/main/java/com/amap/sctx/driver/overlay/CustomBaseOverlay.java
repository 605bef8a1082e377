/*
 * Base for map overlays: a subclass pairs one shared style config with its own position data, and
 * getParamData links the two by writing the config's name as the key.
 */
package com.amap.sctx.driver.overlay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义样式抽象类
 */
public abstract class CustomBaseOverlay {
    public CustomBaseConfig customBaseConfig;


    /**
     * 自定义样式配置。
     *
     * @return 自定义样式配置。
     */
    public CustomBaseConfig getCustomConfig() {
        return customBaseConfig;
    }

    /**
     * 自定义样式参数。
     *
     * @return 自定义样式参数。
     */
    public abstract JSONObject getParamData() throws JSONException;

    public void setCustomBaseConfig(CustomBaseConfig customConfig) {
        customBaseConfig = customConfig;
    }
}
