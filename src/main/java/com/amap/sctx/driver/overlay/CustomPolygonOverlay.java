/*
 * Builds the JSON for a polygon overlay. Its params entry names its config, uses id 0 and carries
 * the raw point array. The config's template holds the fill color and zoom range, plus an optional
 * border drawn from the first line params in otherParamsList. The polygon layer and the border
 * layer get the same main and sub priorities.
 */
package com.amap.sctx.driver.overlay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomPolygonOverlay extends CustomBaseOverlay {
    public JSONArray locationsArray;

    /**
     * Returns null when no config is set, so the scene appends a null params entry.
     */
    @Override
    public JSONObject getParamData() throws JSONException {
        JSONObject polygonObject = null;
        CustomBaseConfig config = getCustomConfig();
        if (config != null) {
            polygonObject = new JSONObject();
            polygonObject.put("key", config.getConfigName())
                    .put("id", 0)
                    .put("points", locationsArray);
        }
        return polygonObject;
    }

    public void setCustomConfig(CustomPolygonConfig config) {
        setCustomBaseConfig(config);
    }

    public static class CustomPolygonConfig extends CustomBaseConfig {
        public String polygonColor;

        @Override
        public String getConfigNamePrefix() {
            return "CustomPolygonConfig-";
        }

        @Override
        public JSONObject geTemplateData() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            JSONObject dataObj = new JSONObject();
            dataObj.put("color", polygonColor).put("max_zoom", maxZoom).put("min_zoom", minZoom);
            jsonObject.put("polygon_data", dataObj);
            // Only the first entry is read, and it must be a CustomLineParams or the cast throws.
            // Its width, cap, color, texture length, anchors and URL become a single border entry.
            if (otherParamsList != null && otherParamsList.size() > 0) {
                CustomLineParams lineParams = (CustomLineParams) otherParamsList.get(0);
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(new JSONObject()
                        .put("line_params", new JSONObject().put("line_width", lineParams.lineWidth)
                                .put("use_cap", lineParams.useCap)
                                .put("fill_color", lineParams.fillColor)
                                .put("texture_len", lineParams.textureLen)
                                .put("texture_anchor", new JSONObject().put("x2", lineParams.anchorX2)
                                        .put("x1", lineParams.anchorX1)
                                        .put("y2", lineParams.anchorY2)
                                        .put("y1", lineParams.anchorY1))
                                .put("fill_res_url", lineParams.textureUrl))
                        .put("max_zoom", maxZoom)
                        .put("min_zoom", minZoom));

                jsonObject.put("border_data", jsonArray);
            }
            JSONArray templateArray = new JSONArray();
            templateArray.put(jsonObject);

            JSONObject result = new JSONObject();
            result.put("polygon_datas", templateArray);
            // Both layer-info objects reuse the same priorities, so the border stacks with the
            // polygon.
            result.put("polygon_layer_info", new JSONObject()
                    .put("sub_priority", subPriority)
                    .put("main_priority", mainPriority));
            result.put("border_layer_info", new JSONObject()
                    .put("sub_priority", subPriority)
                    .put("main_priority", mainPriority));

            return result;
        }

        /**
         * Clears any earlier entries, leaving this line's params as the only border source.
         */
        public void setBorderCustomParams(CustomLineParams customLineParams) {
            otherParamsList.clear();
            otherParamsList.add(customLineParams);
        }
    }
}
