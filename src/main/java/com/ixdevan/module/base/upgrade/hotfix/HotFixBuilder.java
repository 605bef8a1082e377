/*
 * Carries the settings that Upgrade.initUpgrade and HotFix.init read. A caller creates the nested
 * Builder with the application and a notification flag, chains setters, and then calls build(),
 * which copies every Builder field into the public fields of a new HotFixBuilder. layoutId and the
 * icon ids have no setters; they are public on Builder and are assigned directly.
 */
package com.ixdevan.module.base.upgrade.hotfix;

import android.app.Activity;

import com.ixdevan.module.base.BaseApplication;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

import java.util.List;

/**
 * 功能：热更新构造器
 */
public class HotFixBuilder {
    //升级过程中不显示升级UI的Activity
    public List<Class<? extends Activity>> upgradeActivities;
    /**
     * Bugly app id, passed unchanged to Bugly.init.
     */
    public String appId;
    //可选参数
    public String appChannel;
    //可选参数
    public String extraTag;
    //可选参数
    public boolean debugMode;
    //可选参数
    public boolean checkOnStart;
    //可选参数
    public boolean autoCheck;
    //可选参数
    public boolean interruptedStrategy;
    //可选参数
    public boolean notification;
    //可选参数
    //是否显示APP升级信息
    public boolean showApkInfo;
    //应用程序
    public BaseApplication application;
    //布局
    public int layoutId;
    //生命周期监听器
    public UILifecycleListener<UpgradeInfo> lifecycleListener;
    //大图标
    public int largeIconId;
    //小图标
    public int smallIconId;
    //升级监听器
    public UpgradeListener upgradeListener;


    /**
     * Fields are copied one by one, so object fields such as the activity list and the listeners
     * are shared with the Builder rather than duplicated.
     */
    public HotFixBuilder(Builder builder) {
        this.upgradeActivities = builder.upgradeActivities;
        this.appId = builder.appId;
        this.appChannel = builder.appChannel;
        this.extraTag = builder.extraTag;
        this.debugMode = builder.debugMode;
        this.checkOnStart = builder.checkOnStart;
        this.autoCheck = builder.autoCheck;
        this.interruptedStrategy = builder.interruptedStrategy;
        this.notification = builder.notification;
        this.showApkInfo = builder.showApkInfo;
        this.application = builder.application;
        this.layoutId = builder.layoutId;
        this.lifecycleListener = builder.lifecycleListener;
        this.largeIconId = builder.largeIconId;
        this.smallIconId = builder.smallIconId;
        this.upgradeListener = builder.upgradeListener;
    }

    /**
     * 建设者
     */
    public static class Builder {
        private List<Class<? extends Activity>> upgradeActivities;
        private String appId;
        private String appChannel;
        private String extraTag;
        private boolean debugMode;
        private boolean checkOnStart;
        private UILifecycleListener<UpgradeInfo> lifecycleListener;
        private UpgradeListener upgradeListener;
        /**
         * Unlike Java's false default, autoCheck, interruptedStrategy and notification start true;
         * the constructor then overwrites notification with its argument.
         */
        private boolean autoCheck = true;
        private boolean showApkInfo = false;
        private boolean interruptedStrategy = true;
        private boolean notification = true;
        //应用程序
        private BaseApplication application;
        /**
         * Upgrade applies each of these only when it is greater than zero, so leaving 0 keeps
         * Beta's own value.
         */
        public int layoutId;
        public int largeIconId;
        public int smallIconId;

        /**
         * 构造方法
         *
         * @param application 应用程序
         * @param notification 是否通知
         */
        public Builder(BaseApplication application, boolean notification) {
            // application is dereferenced later in Upgrade.initUpgrade, so it must be non-null.
            this.application = application;
            this.notification = notification;
        }

        /**
         * Each setter stores its value and returns this Builder so calls can be chained; the last
         * value set wins.
         */
        public Builder setUpgradeListener(UpgradeListener upgradeListener) {
            this.upgradeListener = upgradeListener;
            return this;
        }

        public Builder setLifecycleListener(UILifecycleListener<UpgradeInfo> lifecycleListener) {
            this.lifecycleListener = lifecycleListener;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public Builder setExtraTag(String extraTag) {
            this.extraTag = extraTag;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setCheckOnStart(boolean checkOnStart) {
            this.checkOnStart = checkOnStart;
            return this;
        }

        /**
         * Each call makes a new snapshot; setters called afterwards leave earlier results
         * unchanged, apart from the object references they share.
         */
        public HotFixBuilder build() {
            return new HotFixBuilder(this);
        }
    }
}
