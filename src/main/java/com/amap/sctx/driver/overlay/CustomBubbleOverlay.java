/*
 * Places one bubble at a longitude/latitude pair and styles it through a CustomBubbleConfig.
 * getParamData emits the per-position data: the config name as key, an empty texture URL and one
 * position. The config's geTemplateData emits the shared template: zoom range, one card per added
 * CustomBubbleParams, both priorities and, if set, collision settings. A config must be attached
 * before getParamData, which otherwise returns null.
 */
package com.amap.sctx.driver.overlay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义泡泡覆盖物
 */
public class CustomBubbleOverlay extends CustomBaseOverlay {
    //经度
    public double longitude;
    //纬度
    public double latitude;

    /**
     * 设置自定义样式配置。
     *
     * @param customBubbleConfig 自定义样式配置。
     */
    public void setCustomConfig(CustomBubbleConfig customBubbleConfig) {
        super.setCustomBaseConfig(customBubbleConfig);
    }

    @Override
    public JSONObject getParamData() throws JSONException {
        // Without a config there is no key that could link to a template, so the method returns
        // null rather than partial data.
        CustomBaseConfig customConfig = getCustomConfig();
        if (customConfig != null) {
            //自定义点位配置
            JSONObject textureParamObj = new JSONObject().put("url", "");
            // Coordinates are written as strings, not numbers; e.g. longitude 116.4 becomes
            // "116.4".
            JSONArray position = new JSONArray().put(new JSONObject().put("lon", String.valueOf(longitude)).put("lat", String.valueOf(latitude)));

            return new JSONObject().put("key", customConfig.getConfigName()).put("texture_param", textureParamObj)
                    .put("positions", position);
        }
        return null;
    }

    public static class CustomBubbleConfig extends CustomBaseConfig {
        /**
         * Optional; when null the template carries no collision_datas.
         */
        private CustomBubbleCollisionParams customBubbleCollisionParams;

        /**
         * 设置泡泡碰撞配置
         *
         * @param customBubbleCollisionParams 碰撞配置
         */
        public void setCustomBubbleCollisionParams(CustomBubbleCollisionParams customBubbleCollisionParams) {
            this.customBubbleCollisionParams = customBubbleCollisionParams;
        }

        /**
         * 添加自定义样式配置。
         *
         * @param customBubbleParams xml 泡泡配置类{@link CustomBubbleParams}
         */
        public void addCustomParams(CustomBubbleParams customBubbleParams) {
            // Duplicates are allowed, so adding the same params twice yields two identical cards.
            customParamsList.add(customBubbleParams);
        }

        /**
         * 删除自定义样式配置。
         *
         * @param customBubbleParams xml 泡泡配置类{@link CustomBubbleParams}
         */
        public void removeCustomParams(CustomBubbleParams customBubbleParams) {
            // Removes the first occurrence of this instance; the shown params classes do not
            // override equals, so matching is by identity.
            customParamsList.remove(customBubbleParams);
        }

        /**
         * 聚焦泡泡样式配置。
         *
         * @param customBubbleParams xml 泡泡配置类{@link CustomBubbleParams}
         */
        public void addFocusBubbleParams(CustomBubbleParams customBubbleParams) {
            otherParamsList.add(customBubbleParams);
        }

        /**
         * 删除聚焦泡泡。
         *
         * @param customBubbleParams xml 泡泡配置类{@link CustomBubbleParams}
         */
        public void removeFocusBubbleParams(CustomBubbleParams customBubbleParams) {
            otherParamsList.remove(customBubbleParams);
        }

        @Override
        public String getConfigNamePrefix() {
            return "CustomBubbleConfig-";
        }

        @Override
        public JSONObject geTemplateData() throws JSONException {
            JSONObject cardDatas = new JSONObject().put("max_zoom", maxZoom).put("min_zoom", minZoom);
            //自定义配置
            if (null != customParamsList && customParamsList.size() > 0) {
                JSONArray cards = new JSONArray();
                for (CustomBaseParams prams : customParamsList) {
                    JSONObject cardDatasItem = new JSONObject().put("isCustom", 1);
                    // Every element must be a CustomBubbleParams; the list is public, so any other
                    // type added to it directly makes this cast throw ClassCastException.
                    CustomBubbleParams customBubbleParams = (CustomBubbleParams) prams;
                    cardDatasItem.put("anchorY", customBubbleParams.anchorY).put("anchorX", customBubbleParams.anchorX)
                            .put("paramType", customBubbleParams.paramType).put("xml", customBubbleParams.xml);
                    // Offsets are written as a pair, and only when at least one is nonzero; e.g.
                    // offset(0, 5) writes offsetx 0 and offsety 5, while (0, 0) writes neither.
                    if (customBubbleParams.offsetX != 0 || customBubbleParams.offsetY != 0) {
                        cardDatasItem.put("offsetx", customBubbleParams.offsetX).put("offsety", customBubbleParams.offsetY);
                    }
                    // Padding appears only if the builder's padding call succeeded.
                    if (customBubbleParams.padding != null) {
                        cardDatasItem.put("padding", customBubbleParams.padding);
                    }
                    cards.put(cardDatasItem);

                }
                cardDatas.put("card_datas", cards);
            }

            // The cards object is wrapped in a one-element point_datas array inside an object that
            // also holds both priorities, and the result nests this again under point_datas.
            JSONObject pointDatas = new JSONObject().put("sub_priority", subPriority).put("point_datas", new JSONArray().put(cardDatas)).put("main_priority", mainPriority);
            JSONObject result = new JSONObject().put("point_datas", pointDatas);
            if (customBubbleCollisionParams != null) {
                // One collision item is written, built from the single params object this config
                // holds.
                JSONObject collisionDatas = new JSONObject().put("items", new JSONArray()
                        .put(new JSONObject().put("group_id", customBubbleCollisionParams.groupId)
                                .put("route", customBubbleCollisionParams.route)
                                .put("alt_route", customBubbleCollisionParams.altRoute)
                                .put("screen", customBubbleCollisionParams.screen)
                                .put("area_percent", customBubbleCollisionParams.areaPercent)
                                .put("route_percent", customBubbleCollisionParams.routePercent)
                                .put("alt_route_percent", customBubbleCollisionParams.altRoutePercent)
                                .put("badcase_policy", customBubbleCollisionParams.badcasePolicy)
                                .put("algo_policy", customBubbleCollisionParams.algoPolicy)
                                .put("marker_type", customBubbleCollisionParams.markerType)
                                .put("point_filter", customBubbleCollisionParams.pointFilter)
                                .put("view_filter", customBubbleCollisionParams.viewFilter)
                                .put("select_direction_byroute", customBubbleCollisionParams.selectDirectionByRoute)
                                .put("element_badcase_policy", customBubbleCollisionParams.elementBadCasePolicy)));
                result.put("collision_datas", collisionDatas);
            }
            return result;
        }
    }
}
