package com.ixdevan;

import com.ixdevan.module.base.upgrade.Upgrade;
import com.ixdevan.module.base.upgrade.hotfix.HotFixBuilder;
import com.torrofen.push.DZPush;

/**
 * DZCX-SDK 入口：升级与热修复的初始化、推送设备号、网络加载框布局
 */
public class DZCXSDK {
    private static int httpLoadingViewLayoutId;

    private DZCXSDK() {
    }

    /**
     * 网络请求加载框的布局，0 表示不显示加载框
     */
    public static int getHttpLoadingViewLayoutId() {
        return httpLoadingViewLayoutId;
    }

    /**
     * Passed straight through from DZPush.
     */
    public static String getAliPushDeviceId() {
        return DZPush.getAliPushDeviceId();
    }

    public static class Builder {
        private HotFixBuilder hotFixBuilder;

        public Builder setHotFixBuilder(HotFixBuilder hotFixBuilder) {
            this.hotFixBuilder = hotFixBuilder;
            return this;
        }

        /**
         * Upgrade and hot fix are set up only when a builder was given. Without one, build just
         * returns an instance.
         */
        public DZCXSDK build() {
            if (hotFixBuilder != null) {
                Upgrade.initUpgrade(hotFixBuilder);
            }
            return new DZCXSDK();
        }
    }
}
