/*
 * Collision settings for one bubble group, filled through the nested builder;
 * CustomBubbleConfig.geTemplateData copies every field into a single collision item under
 * snake_case keys such as group_id and alt_route. All collision checks and filters start enabled
 * except selectDirectionByRoute, the percentages start at 0, and the policy and type codes start
 * at 0.
 */
package com.amap.sctx.driver.overlay;

/**
 * 泡泡文字碰撞配置类
 */
public class CustomBubbleCollisionParams {
    // 泡泡点的组id
    public int groupId;
    //是否与导航上的其他检索元素碰撞
    public boolean screen = true;
    //是否与剩余路线碰撞
    public boolean route = true;
    //是否与备选路线碰撞
    public boolean altRoute = true;
    //是否需要过滤底图点
    public boolean pointFilter = true;
    //是需要过滤自定义点
    public boolean viewFilter = true;
    //自定义点的总的占屏幕的面积最大百分比，范围是[0.00~1.00]
    public float areaPercent = 0f;
    //自定义点与导航路线的碰撞阈值，范围是[0.00~1.00]
    public float routePercent = 0f;
    //自定义点与备选路线的碰撞阈值，范围是[0.00~1.00]
    public float altRoutePercent = 0f;
    //自定义badcase处理方法
    public int badcasePolicy = 0;
    //碰撞算法策略参数
    public int algoPolicy = 0;
    //碰撞元素在点中的优先级
    public int markerType = 0;
    //大头针尖是否与锚点坐标对齐
    public boolean selectDirectionByRoute = false;
    // 自定义泡泡元素碰撞，每个泡泡内元素之间的的处理方法
    public int elementBadCasePolicy = 0;

    /**
     * Mutates one params instance in place: build returns that same object every time, so setter
     * calls made after build still change a result already built.
     */
    public static class Builder {
        private final CustomBubbleCollisionParams params = new CustomBubbleCollisionParams();

        /**
         * The group id is the only required value; every other field keeps its default unless its
         * setter is called.
         */
        public Builder(int groupId) {
            params.groupId = groupId;
        }

        public Builder screen(boolean screen) {
            params.screen = screen;
            return this;
        }

        public Builder route(boolean route) {
            params.route = route;
            return this;
        }

        public Builder altRoute(boolean altRoute) {
            params.altRoute = altRoute;
            return this;
        }

        public Builder pointFilter(boolean pointFilter) {
            params.pointFilter = pointFilter;
            return this;
        }

        public Builder viewFilter(boolean viewFilter) {
            params.viewFilter = viewFilter;
            return this;
        }

        /**
         * Stored as given; no check keeps the value inside the stated [0.00, 1.00] range, and the
         * same holds for the two route percentages.
         */
        public Builder areaPercent(float areaPercent) {
            params.areaPercent = areaPercent;
            return this;
        }

        public Builder routePercent(float routePercent) {
            params.routePercent = routePercent;
            return this;
        }

        public Builder altRoutePercent(float altRoutePercent) {
            params.altRoutePercent = altRoutePercent;
            return this;
        }

        public Builder badcasePolicy(int badcasePolicy) {
            params.badcasePolicy = badcasePolicy;
            return this;
        }

        public Builder algoPolicy(int algoPolicy) {
            params.algoPolicy = algoPolicy;
            return this;
        }

        public Builder markerType(int markerType) {
            params.markerType = markerType;
            return this;
        }

        public Builder selectDirectionByRoute(boolean selectDirectionByRoute) {
            params.selectDirectionByRoute = selectDirectionByRoute;
            return this;
        }

        public Builder elementBadCasePolicy(int elementBadCasePolicy) {
            params.elementBadCasePolicy = elementBadCasePolicy;
            return this;
        }

        public CustomBubbleCollisionParams build() {
            return params;
        }
    }
}
