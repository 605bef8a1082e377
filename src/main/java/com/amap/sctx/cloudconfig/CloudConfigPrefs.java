/*
 * Static helpers over one private SharedPreferences file, reached through the application context
 * from SCTXConfig, which must be set first. Config values are stored under their own key, versions
 * under key + "_version", and the last location under a fixed key. Reads return null when nothing
 * is stored. Writes use apply, so they show up in memory at once and reach disk in the background.
 */
package com.amap.sctx.cloudconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.sctx.SCTXConfig;

public class CloudConfigPrefs {

    // 内部常量（禁止外部访问）
    private static final String SP_NAME = "log_cloud_control_space";
    /**
     * Holds the location as "a,b", which CloudConfigManager.getLocationPair splits on the comma.
     */
    private static final String SP_KEY_LAST_LOCATION = "last_location_key";

    public static String getConfigValue(String key) {
        // 获取 SP
        SharedPreferences prefs = SCTXConfig.getApplicationContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // 读取值，不存在返回 null
        return prefs.getString(key, null);
    }

    /**
     * Shares the file with the values; the version of key "X" lives at "X_version".
     */
    public static String getConfigVersion(String key) {
        // 获取 SP
        SharedPreferences prefs = SCTXConfig.getApplicationContext().getApplicationContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // 读取值，不存在返回 null
        return prefs.getString(key + "_version", null);
    }

    /**
     * No format check happens here; a value without exactly one comma later reads back as
     * ["0","0"].
     */
    public static void saveLastLocation(String lastLocation) {
        // 获取 SP
        SharedPreferences prefs = SCTXConfig.getApplicationContext().getApplicationContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SP_KEY_LAST_LOCATION, lastLocation);
        editor.apply();
    }

    /**
     * Disabling stores "" instead of removing the key. getConfigValue then returns "", which
     * loadCachedConfigs treats as absent.
     */
    public static void saveConfigValue(String key, String keyPercent) {
        // 获取 SP
        SharedPreferences prefs = SCTXConfig.getApplicationContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // 提交写入（apply 异步安全，推荐；commit 同步执行）
        editor.putString(key, keyPercent);
        editor.apply();
    }

    public static void saveConfigVersion(String key, String keyPercent) {
        // 获取 SP
        SharedPreferences prefs = SCTXConfig.getApplicationContext().getApplicationContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // 提交写入（apply 异步安全，推荐；commit 同步执行）
        editor.putString(key + "_version", keyPercent);
        editor.apply();
    }

    public static String getLastLocation() {
        SharedPreferences prefs = SCTXConfig.getApplicationContext().getApplicationContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // 读取值，不存在返回 null
        return prefs.getString(SP_KEY_LAST_LOCATION, null);
    }
}
