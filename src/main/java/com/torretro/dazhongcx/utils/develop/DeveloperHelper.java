/*
 * Assembles and opens the developer settings screen. It shows two persisted switches, one for log
 * output and one for always showing the guide and ad pages, plus device details. When route
 * logging is enabled in the SDK config, it also lists selectable server hosts parsed from
 * HOST_ENV. Picking a host leads to confirmHostSwitch. After confirmation, that method logs out,
 * saves the host under URL_KEY, finishes all activities and exits the process, and the dialog asks
 * the user to relaunch.
 */
package com.torretro.dazhongcx.utils.develop;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.amap.api.navi.R;
import com.ixdevan.DZSDKConfig;
import com.ixdevan.module.base.app.AppContext;
import com.ixdevan.module.business.helper.HttpHostHelper;
import com.ixdevan.module.business.manager.BaseDataManager;
import com.ixdevan.util.AndroidUtils;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.develop.HostBean;
import com.torretro.dazhongcx.model.develop.SwitchBean;
import com.torretro.dazhongcx.module.user.DeveloperActivity;

import java.util.ArrayList;

/**
 * 描述：开发者模式辅助类，负责{@link DeveloperConfig} 的一些修改操作
 */

public class DeveloperHelper {

    /**
     * Comma-separated NAME=address pairs; buildHostBeans turns each pair into one host entry.
     */
    private static final String HOST_ENV = "HOST_DEV=https://dev01.example/,HOST_QA_1=https://qa01.example/,HOST_QA_2=https://qa02.example/,HOST_QA_3=https://qa03.example/,HOST_UAT=https://uat01.example/,HOST_TEST_FZ=https://test-fuzhou.example:12015/,HOST_ALIYUN=http://203.0.113.206/";

    /**
     * Preference keys: URL holds the chosen host, and LOG and GUIDE hold switch states as "1" or
     * "0".
     */
    public static String OPEN_DEVELOPMODEL_KEY = "OPEN_DEVELOPMODEL";
    public static String URL_KEY = "URL";
    public static String LOG_KEY = "LOG";
    public static String GUIDE_KEY = "GUIDE";

    public static void openDeveloperConfig(Context context) {

        final DeveloperConfig.Builder builder = new DeveloperConfig.Builder(context);

        SwitchBean switchbean = new SwitchBean();
        switchbean.key = LOG_KEY;
        switchbean.title = "Log控制";
        switchbean.desc = "是否支持输出Log";
        // Only a stored "1" means on; a missing value or any other value reads as off.
        switchbean.selectState = "1".equals(SharePreferencesManager.getInstance().readString(LOG_KEY));
        switchbean.onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreferencesManager.getInstance().saveString(LOG_KEY, isChecked ? "1" : "0");
                // Besides saving the choice, the log switch changes the SDK's debug mode right
                // away.
                DZSDKConfig.setDebugMode(isChecked);
            }
        };

        SwitchBean switchGuide = new SwitchBean();
        switchGuide.key = GUIDE_KEY;
        switchGuide.title = "总是显示特殊页";
        switchGuide.desc = "是否总是显示特殊页面（引导页 & 轮播广告页）";
        switchGuide.selectState = "1".equals(SharePreferencesManager.getInstance().readString(GUIDE_KEY));
        switchGuide.onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreferencesManager.getInstance().saveString(GUIDE_KEY, isChecked ? "1" : "0");
            }
        };


        HostBean[] hostBeans = buildHostBeans(builder);

        // Prefixes each host name with the switch label, e.g. NAME becomes "切换 NAME".
        for (HostBean item : hostBeans) {
            item.name = "切换 " + item.name;
        }

        // Detail text and icon are always set; the switches, hosts, host listener and current-host
        // title are added only when route logging is enabled.
        builder.setDetailInfo(getDetailInfo())
                .setIconRes(R.drawable.amap_navi_gps_dog_none);

        if (DZSDKConfig.isRouteLogEnabled()) {
            builder.setSwitches(switchbean, switchGuide)
                    .setHosts(hostBeans)
                    .setHostChangeListener(new DeveloperActivity.UserDefHostChangeListener() {
                        @Override
                        public void onHostChanged(String hostValue) {
                            confirmHostSwitch(builder, hostValue);
                        }
                    })
                    .setTitle(HttpHostHelper.getServerHost());
        }

        // build() both publishes the builder globally and starts the developer screen.
        builder.build();
    }

    /**
     * 解析 HOST_ENV（以逗号分隔的 名称=地址）为可切换的 host 列表
     */
    public static HostBean[] buildHostBeans(final DeveloperConfig.Builder builder) {

        // Returns null when HOST_ENV is empty, or when its first '=' is missing or at index 0,
        // meaning the first pair has no name.
        if (TextUtils.isEmpty(HOST_ENV)) {
            return null;
        }

        if (HOST_ENV.indexOf("=") <= 0) {
            return null;
        }

        String[] envs = null;

        // Without a comma after the first character, the whole string is treated as a single pair.
        if (HOST_ENV.indexOf(",") > 0) {
            envs = HOST_ENV.split(",");

        } else {
            envs = new String[]{HOST_ENV};
        }

        ArrayList<HostBean> list = new ArrayList<>();

        for (String str : envs) {

            // Skips pairs with no name or no '='; for "NAME=addr", split gives ["NAME", "addr"],
            // and any text after a second '=' is dropped.
            if (str.indexOf("=") <= 0) {
                continue;
            }

            final String[] strings = str.split("=");
            // The click listener captures this pair's address and, when a builder was passed in,
            // asks to switch to it.
            HostBean data = new HostBean(strings[0], strings[1], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder != null) {
                        confirmHostSwitch(builder, strings[1]);
                    }
                }
            });

            list.add(data);

        }

        HostBean[] hostBeans = new HostBean[list.size()];
        list.toArray(hostBeans);

        return hostBeans;

    }

    /**
     * One line per field: internal build number, channel, an empty push id label, the user token,
     * and the route-log and debug-mode flags.
     */
    private static String getDetailInfo() {
        String result = "内测版本号:" + getBuildNo(AppContext.getAppContext());
        result += "\n渠道号:" + AndroidUtils.getChannel();
        result += "\npushid:";
        result += "\ntk:" + UserInfoManager.getInstance().getToken();
        result += "\ndb:" + String.valueOf(DZSDKConfig.isRouteLogEnabled());
        result += "\ncanlog:" + String.valueOf(DZSDKConfig.getDebugMode());

        return result;
    }

    /**
     * Reads the buildNo entry from a shared-preferences file; returns null when the entry is
     * absent, and an empty string when reading throws, such as when a non-String value fails the
     * cast.
     */
    public static String getBuildNo(Context context) {
        String builderNo = "";
        try {
            SharedPreferences preferences = context.getSharedPreferences("pgyersdk",
                    Context.MODE_PRIVATE);
            builderNo = (String) preferences.getAll().get("buildNo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builderNo;
    }

    public static void confirmHostSwitch(DeveloperConfig.Builder builder, final String host) {
        // Without an activity to host the dialog, the request is silently ignored.
        if (builder.activity != null) {
            new AlertDialog.Builder(builder.activity)
                    .setTitle("切换HOST")
                    .setMessage("将会通过程序崩溃的方式重新设置key，请手动重启，确定？")
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logs out only when the stored phone number is non-empty.
                            if (!TextUtils.isEmpty(BaseDataManager.getInstance().getPhone())) {
                                UserInfoManager.getInstance().requestLogout(AppContext.getAppContext());
                            }

                            // An empty host leaves both the saved and the current host unchanged,
                            // though the app is still shut down below.
                            if (!TextUtils.isEmpty(host)) {
                                SharePreferencesManager.getInstance().saveString(URL_KEY, host);
                                HttpHostHelper.setServerHost(host);
                            }

                            // Finishes every activity, kills this package's background processes
                            // and ends the VM; the user must relaunch the app, as the dialog
                            // message says.
                            AppActivityManager.getAppManager().finishAllActivitiesSafely(AppContext.getAppContext());
                            ActivityManager manager = (ActivityManager) AppContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                            manager.killBackgroundProcesses(AppContext.getAppContext().getPackageName());
                            System.exit(0);

                        }
                    }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            })
                    .show();
        }
    }

}
