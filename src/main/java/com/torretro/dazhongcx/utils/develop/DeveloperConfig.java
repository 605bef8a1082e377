/*
 * Launches the developer settings screen from a filled-in Builder. Calling build() stores that
 * builder in the static globalBuilder and starts the activity at once; the launched screen can
 * read the builder through getGlobalDeveloperConfig. clearGlobalBuilder drops the reference. Only
 * one builder is held at a time, so a later build replaces the earlier one.
 */
package com.torretro.dazhongcx.utils.develop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torretro.dazhongcx.model.develop.HostBean;
import com.torretro.dazhongcx.model.develop.SwitchBean;
import com.torretro.dazhongcx.module.user.DeveloperActivity;

import java.util.ArrayList;

public class DeveloperConfig {
    public static final Class defaultActivity = DeveloperActivity.class;
    static Builder globalBuilder;

    public static Builder getGlobalDeveloperConfig() {
        return globalBuilder;
    }

    public static void clearGlobalBuilder() {
        globalBuilder = null;
    }

    /**
     * Construction is the side effect of build(): the builder becomes global before the activity
     * is started, so it is already readable when the screen opens.
     */
    private DeveloperConfig(Context context, Builder builder) {
        globalBuilder = builder;
        startConfigActivity(context, builder.activityClass);
    }

    private void startConfigActivity(Context context, Class activityClass) {

        // A Builder's activityClass defaults to DeveloperActivity but is public and may have been
        // set to null.
        if (activityClass == null) {
            activityClass = DeveloperActivity.class;
        }

        Intent intent = new Intent();
        intent.setClass(context, activityClass);
        if (context instanceof Activity) {
            Activity currentActivity = (Activity) context;
            // Started for result with request code 10000, so the calling activity's
            // onActivityResult sees that code when the screen closes.
            currentActivity.startActivityForResult(intent, 10000);

        } else {
            // 非Activity的Context需要以新任务方式启动
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    public static class Builder {
        /**
         * No builder method sets this; DeveloperHelper.confirmHostSwitch shows its dialog only
         * when it is non-null.
         */
        public Activity activity;
        public Context context;
        public Class activityClass = DeveloperConfig.defaultActivity;
        public String title;
        public int iconRes;
        public String detailInfo;

        public ArrayList<SwitchBean> switches;
        public ArrayList<HostBean> hosts;

        public DeveloperActivity.UserDefHostChangeListener hostChangeListener;

        /**
         * Rejects a null context, since build() later uses it to start the activity.
         */
        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }

            this.context = context;
        }

        public Builder setSwitches(SwitchBean... switches) {

            // A null array keeps any previous list; otherwise the list is replaced, not appended
            // to, and an empty call yields an empty list.
            if (switches == null) {
                return this;
            }

            this.switches = new ArrayList<>();

            for (SwitchBean item : switches) {
                this.switches.add(item);
            }

            return this;
        }

        public Builder setHosts(HostBean... hosts) {

            if (hosts == null) {
                return this;
            }

            this.hosts = new ArrayList<>();

            for (HostBean item : hosts) {
                this.hosts.add(item);
            }

            return this;
        }

        public Builder setHostChangeListener(DeveloperActivity.UserDefHostChangeListener callbackItemClick) {

            this.hostChangeListener = callbackItemClick;

            return this;

        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setDetailInfo(String detailInfo) {
            this.detailInfo = detailInfo;
            return this;
        }

        public DeveloperConfig build() {
            return new DeveloperConfig(this.context, this);
        }
    }

}
