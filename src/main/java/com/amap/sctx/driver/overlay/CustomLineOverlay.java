/*
 * Draws a polyline given as a JSONArray of positions, styled by a CustomLineConfig that holds at
 * most one fill params and one border params, each setter replacing the previous one. getParamData
 * pairs the config name with the positions. geTemplateData builds the line style from the fill
 * params and adds border width, color and texture when a border is set. It returns null when no
 * fill params exist.
 */
package com.amap.sctx.driver.overlay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义线覆盖物
 */
public class CustomLineOverlay extends CustomBaseOverlay {
    public JSONArray locationsArray;

    /**
     * 设置自定义样式配置。
     *
     * @param customConfig 自定义样式配置。
     */
    public void setCustomConfig(CustomLineConfig customConfig) {
        super.setCustomBaseConfig(customConfig);
    }

    @Override
    public JSONObject getParamData() throws JSONException {
        CustomBaseConfig customConfig = getCustomConfig();
        if (customConfig != null) {
            //自定义点位配置
            JSONObject lineDatasObj = new JSONObject().put("positions", locationsArray);

            return new JSONObject().put("key", customConfig.getConfigName()).put("position_out_route", lineDatasObj);
        }
        return null;
    }

    public static class CustomLineConfig extends CustomBaseConfig {
        /**
         * 添加普通线样式配置。
         *
         * @param lineParams 线配置
         */
        public void setCustomParams(CustomLineParams lineParams) {
            // Clearing first keeps the list at one element, so geTemplateData's get(0) reads the
            // latest fill params.
            customParamsList.clear();
            customParamsList.add(lineParams);
        }

        /**
         * 添加边线样式配置。
         *
         * @param lineParams 线配置
         */
        public void setBorderLineParams(CustomLineParams lineParams) {
            otherParamsList.clear();
            otherParamsList.add(lineParams);
        }

        @Override
        public String getConfigNamePrefix() {
            return "CustomLineConfig-";
        }

        @Override
        public JSONObject geTemplateData() throws JSONException {
            // No fill params means no line style, so null is returned and border params alone are
            // never serialized.
            if (customParamsList == null || customParamsList.size() == 0) {
                return null;
            }
            CustomLineParams lineParams = (CustomLineParams) customParamsList.get(0);
            //自定义线配置
            JSONObject lineParamsObj = new JSONObject();
            // line_type and texture_len3D are always 0; the anchor pair x1,y1 to x2,y2 holds the
            // texture's start and end ratios.
            lineParamsObj.put("texture_len", lineParams.textureLen)
                    .put("line_type", 0)
                    .put("fill_res_url", lineParams.textureUrl)
                    .put("point_distance", lineParams.pointDistance)
                    .put("fill_color", lineParams.fillColor)
                    .put("texture_len3D", 0)
                    .put("line_width", lineParams.lineWidth)
                    .put("use_cap", lineParams.useCap)
                    .put("texture_anchor", new JSONObject().put("x2", lineParams.anchorX2)
                            .put("x1", lineParams.anchorX1)
                            .put("y2", lineParams.anchorY2).put("y1", lineParams.anchorY1));
            //边线配置
            if (otherParamsList != null && otherParamsList.size() > 0) {
                CustomLineParams borderLineParams = (CustomLineParams) otherParamsList.get(0);
                // The border params reuse their own lineWidth, fillColor and textureUrl, written
                // under border_ keys.
                lineParamsObj.put("border_line_width", borderLineParams.lineWidth).put("border_color", borderLineParams.fillColor).put("border_res_url", borderLineParams.textureUrl);
            }
            //线配置项整合
            JSONArray lineDatasArray = new JSONArray().put(new JSONObject().put("line_params", lineParamsObj).put("max_zoom", maxZoom).put("min_zoom", minZoom));
            JSONObject lineDatasObj = new JSONObject().put("line_datas", lineDatasArray);
            JSONObject layerInfo = new JSONObject().put("sub_priority", subPriority).put("main_priority", mainPriority);
            lineDatasObj.put("layer_info", layerInfo);
            return lineDatasObj;
        }
    }
}
