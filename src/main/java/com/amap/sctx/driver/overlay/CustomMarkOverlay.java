/*
 * Places one image marker at a longitude/latitude pair. getParamData emits the same per-position
 * data as the bubble overlay, keyed by the config name. The config's geTemplateData turns its
 * single CustomMarkParams into one card whose markup is built here as two nested divs, the inner
 * one showing the texture stretched to the params' width and height. A config must be attached
 * first, otherwise getParamData returns null.
 */
package com.amap.sctx.driver.overlay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义带背景图的覆盖物
 */
public class CustomMarkOverlay extends CustomBaseOverlay {
    //经度
    public double longitude;
    //纬度
    public double latitude;

    /**
     * 设置自定义样式配置。
     *
     * @param customBubbleConfig 自定义样式配置。
     */
    public void setCustomConfig(CustomMarkConfig customBubbleConfig) {
        super.setCustomBaseConfig(customBubbleConfig);
    }

    @Override
    public JSONObject getParamData() throws JSONException {
        CustomBaseConfig customConfig = getCustomConfig();
        if (customConfig != null) {
            //自定义点位配置
            JSONObject textureParamObj = new JSONObject().put("url", "");
            // Coordinates are written as strings; e.g. latitude 39.9 becomes "39.9".
            JSONArray position = new JSONArray().put(new JSONObject().put("lon", String.valueOf(longitude)).put("lat", String.valueOf(latitude)));

            return new JSONObject().put("key", customConfig.getConfigName()).put("texture_param", textureParamObj)
                    .put("positions", position);
        }
        return null;
    }

    public static class CustomMarkConfig extends CustomBaseConfig {

        /**
         * 设置自定义图背景泡泡。
         *
         * @param customMarkParams 带背景图泡泡{@link CustomMarkParams}
         */
        public void setCustomParams(CustomMarkParams customMarkParams) {
            // Clearing first keeps exactly one params object in the list.
            customParamsList.clear();
            customParamsList.add(customMarkParams);
        }

        /**
         * 设置聚焦泡泡样式配置。
         *
         * @param customMarkParams 带背景图泡泡{@link CustomMarkParams}
         */
        public void setFocusBubbleParams(CustomMarkParams customMarkParams) {
            otherParamsList.clear();
            otherParamsList.add(customMarkParams);
        }

        @Override
        public String getConfigNamePrefix() {
            return "CustomMarkConfig-";
        }

        @Override
        public JSONObject geTemplateData() throws JSONException {
            JSONObject cardDatas = new JSONObject().put("max_zoom", maxZoom).put("min_zoom", minZoom);
            String xml = null;
            // Without params the template holds only the zoom range and priorities, with no
            // card_datas key.
            if (null != customParamsList && customParamsList.size() > 0) {
                JSONArray cards = new JSONArray();
                for (CustomBaseParams params : customParamsList) {
                    // The break at the end of the loop body means only the first params object
                    // produces a card.
                    xml = getXml(params);
                    JSONObject cardDatasItem = new JSONObject().put("isCustom", 1);
                    CustomMarkParams customPicBubbleParams = (CustomMarkParams) params;
                    // Unlike bubble cards, no offsets or padding are written here, only both
                    // anchors and the generated markup.
                    cardDatasItem.put("anchorY", customPicBubbleParams.anchorY).put("anchorX", customPicBubbleParams.anchorX).put("xml", xml);
                    cards.put(cardDatasItem);
                    break;
                }
                cardDatas.put("card_datas", cards);
            }
            JSONObject pointDatas = new JSONObject().put("sub_priority", subPriority).put("point_datas", new JSONArray().put(cardDatas)).put("main_priority", mainPriority);
            JSONObject result = new JSONObject().put("point_datas", pointDatas);

            return result;
        }

        private String getXml(CustomBaseParams params) {
            String xml;
            CustomMarkParams customPicBubbleParams = (CustomMarkParams) params;
            StringBuilder rootContent = new StringBuilder();

            String textureUrl = customPicBubbleParams.textureUrl;
            // The outer div has no background and sizes to its content, so the inner div's pixel
            // size sets the marker's size.
            String background = "background:none;";
            String backgroundImage = "background-image: url(" + textureUrl + ");";
            // 获取宽高
            int width = customPicBubbleParams.width;
            int height = customPicBubbleParams.height;
            // background-size 100% 100% stretches the image to fill the box; e.g. width 120 and
            // height 80 give width:120px;height:80px;.
            String size = "background-size: 100% 100%;" + "width:" + width + "px;height:" + height + "px;";

            rootContent.append("<div style='display:flex;width:auto;height:auto;")
                    .append(background).append("'>");

            rootContent.append("<div style='margin:0px;")
                    .append(backgroundImage)
                    .append(size)
                    .append("display: flex;text-align: center;align-items: center;'></div>");

            rootContent.append("</div>");
            xml = rootContent.toString();
            return xml;
        }
    }
}
