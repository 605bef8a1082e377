package com.ixdevan.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.ixdevan.module.base.app.AppContext;

/**
 * 设备、屏幕、版本与渠道信息
 */
public class AndroidUtils {

    /**
     * 渠道号：manifest 中 meta-data "CHANNEL"，没有时为空串
     */
    public static String getChannel() {
        try {
            Context context = AppContext.getAppContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Numeric meta-data comes back as an Integer, so String.valueOf turns 1001 into
            // "1001".
            if (metaData != null && metaData.get("CHANNEL") != null) {
                return String.valueOf(metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 应用版本名
     */
    public static String getVersion() {
        try {
            Context context = AppContext.getAppContext();
            // versionName can be null if the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static DisplayMetrics metrics() {
        return AppContext.getAppContext().getResources().getDisplayMetrics();
    }

    public static int getScreenX() {
        return metrics().widthPixels;
    }

    public static int getScreenY() {
        return metrics().heightPixels;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        // System.exit runs only if the process is still alive after killProcess returns.
        System.exit(0);
    }
}
