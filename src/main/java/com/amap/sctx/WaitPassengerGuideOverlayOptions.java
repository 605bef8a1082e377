/*
 * Holds the settings for the driver-guide overlay shown to a waiting passenger. These are an
 * enable flag (off by default), a distance limit (600 by default, clamped to 0–2000 by its
 * setter), two text colors, and a provider callback. The provider supplies arrow icons keyed by
 * GuideBubbleIconType values and bubble backgrounds keyed by GuideBubbleBackgroundType values.
 */
package com.amap.sctx;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.amap.api.maps.model.BitmapDescriptor;

public class WaitPassengerGuideOverlayOptions {

    /**
     * 车头方向类型
     */
    public static class GuideBubbleIconType {

        /**
         * 司机车头朝左
         */
        public static final int LEFT = 2;
        /**
         * 司机车头朝右
         */
        public static final int RIGHT = LEFT + 1;

        /**
         * 左前行 (带斜坡)
         */
        public static final int LEFT_FRONT = RIGHT + 1;
        
        /**
         * 右前行 (带斜坡)
         */
        public static final int RIGHT_FRONT = LEFT_FRONT + 1;

        /**
         * 左后行(带斜坡)
         */
        public static final int LEFT_BACK = RIGHT_FRONT + 1;

        /**
         * 右后行(带斜坡)
         */
        public static final int RIGHT_BACK = LEFT_BACK + 1;

        /**
         * 左掉头
         */
        public static final int LEFT_TURN_AROUND = RIGHT_BACK + 1;

        /**
         * 直行
         */
        public static final int STRAIGHT = LEFT_TURN_AROUND + 1;

        /**
         * 到收费站
         */
        public static final int ARRIVED_TOLLGATE = 14;

        /**
         * 到隧道
         */
        public static final int ARRIVED_TUNNEL = 16;
        
    }

    /**
     * 车头方向type对应的 气泡背景
     */
    public static class GuideBubbleBackgroundType {

        /**
         * 司机在上边+乘客在左边 
         */
        public static final int LEFT_TOP = 0;

        /**
         * 司机在上边+乘客在右边 
         */
        public static final int RIGHT_TOP = 1;

        /**
         * 乘客在上边+司机在左边
         */
        public static final int LEFT_BOTTOM = 2;

        /**
         * 乘客在上边+司机在右边
         */
        public static final int RIGHT_BOTTOM = 3;
    }

    /**
     * Direction codes passed in run 2 through 9 consecutively (LEFT=2 … STRAIGHT=9), plus 14 and
     * 16. Implementations therefore cannot treat them as a zero-based index. Background positions
     * run 0 through 3.
     */
    public interface GuideOverlaySourceProvider {

        /**
         * @param direction 方向类型
         * @see GuideBubbleIconType
         */
        BitmapDescriptor getGuideArrowIconDescriptor(int direction);

        /**
         * @param pos 司机在乘客哪个位置，气泡背景展示相应内容
         * @see GuideBubbleBackgroundType
         */
        Drawable getGuideBackgroundDrawable(int pos);

    }

    private boolean enable = false;
    /**
     * The default lies inside the 0–2000 range that setDistanceLimit enforces.
     */
    private int distanceLimit = 600;
    /**
     * Both colors are parsed from hex strings when each instance is created.
     */
    private int textColor = Color.parseColor("#1A66FF");
    private int enterTextColor = Color.parseColor("#191919");
    /**
     * The field is public, so it can be assigned directly without the setter;
     * getGuideOverlaySourceProvider reads the same field.
     */
    public GuideOverlaySourceProvider mGuideSourceProvider;

    public WaitPassengerGuideOverlayOptions() {
    }

    public boolean isEnable() {
        return enable;
    }

    public int getDistanceLimit() {
        return distanceLimit;
    }

    /**
     * 乘客是否需要显示司机引导标识的最大距离，单位：米
     * 
     * @param distanceLimit 距离, [0-2000]
     */
    public void setDistanceLimit(int distanceLimit) {
        // The parameter is reused. Negative values and zero first become 0, then values above 2000
        // are capped, so -5 gives 0, 2500 gives 2000 and 800 stays 800.
        distanceLimit = distanceLimit <= 0 ? 0 : distanceLimit;
        this.distanceLimit = distanceLimit > 2000 ? 2000 : distanceLimit;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * @param textColor 气泡内文字颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getEnterTextColor() {
        return enterTextColor;
    }

    /**
     * @param enterTextColor 车辆进入时显示气泡内文字颜色
     */
    public void setEnterTextColor(int enterTextColor) {
        this.enterTextColor = enterTextColor;
    }

    /**
     * @param enable 是否开启显示司机引导功能
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public GuideOverlaySourceProvider getGuideOverlaySourceProvider() {
        return mGuideSourceProvider;
    }

    /**
     * Stores the reference as given; null is accepted and is what the getter then returns.
     */
    public void setGuideOverlaySourceProvider(GuideOverlaySourceProvider mGuideSourceProvider) {
        this.mGuideSourceProvider = mGuideSourceProvider;
    }

}
