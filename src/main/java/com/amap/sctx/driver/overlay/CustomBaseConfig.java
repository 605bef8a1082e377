/*
 * Base for style configs that overlays turn into template JSON. Each instance holds layer
 * priorities, a zoom range and two params lists whose meaning each subclass defines. It also holds
 * a name fixed at construction, which overlays send as their "key" to point at this template.
 */
package com.amap.sctx.driver.overlay;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 自定义样式配置抽象类
 */
public abstract class CustomBaseConfig {
    //默认主优先级为1000
    public int mainPriority = 1000;
    //默认子优先级为52
    public int subPriority = 52;
    //默认最大显示层级为23
    public int maxZoom = 23;
    //默认最小层级为13
    public int minZoom = 13;
    //自定义配置项
    public ArrayList<CustomBaseParams> customParamsList = new ArrayList<>();
    //其他配置项
    public ArrayList<CustomBaseParams> otherParamsList = new ArrayList<>();
    //配置名称，由配置名称前缀加去掉"-"的随机UUID组成
    private final String configName = getConfigNamePrefix() + UUID.randomUUID().toString().replace("-", "");

    /**
     * The name is built while the base class initializes, before subclass fields are set, so a
     * subclass getConfigNamePrefix must not read its own instance fields; e.g. "CustomLineConfig-"
     * followed by 32 hex characters.
     */
    public String getConfigName() {
        return configName;
    }

    /**
     * 配置名称前缀。
     *
     * @return 配置名称前缀。
     */
    public abstract String getConfigNamePrefix();

    /**
     * 将配置转换成模板数据。
     *
     * @return 模板数据。
     */
    public abstract JSONObject geTemplateData() throws JSONException;

    /**
     * 字符反斜杠处理，将\\转换成\，去除json解析时的转译
     *
     * @param result json字符串
     * @return 处理后的josn字符串
     */
    public String removeJsonEscapes(String result) {
        // Doubled backslashes are collapsed first, then every backslash left is deleted, so the
        // output has none; e.g. {\"k\":1} becomes {"k":1}.
        return result.replace("\\\\", "\\").replace("\\", "");
    }
}
