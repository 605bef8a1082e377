/*
 * Singleton over SharePreferHelper's prefs store for string values by key. readString returns ""
 * for a missing key, and remove writes "" instead of deleting. As a result, a removed key and a
 * never-set key read the same.
 */
package com.torretro.dazhongcx.manager;

import com.ixdevan.module.business.helper.SharePreferHelper;

public class SharePreferencesManager extends SharePreferHelper {
    public static String URL_KEY = "URL";

    private SharePreferencesManager() {
    }

    public static SharePreferencesManager instance;

    public static SharePreferencesManager getInstance() {
        if (instance == null) {
            // Checked again under the lock, so threads racing past the first check create only one
            // instance.
            synchronized (SharePreferencesManager.class){
                if(instance == null){
                    instance = new SharePreferencesManager();
                }
            }
        }
        return instance;
    }


    public void saveString(String key, String value) {
        prefs.putString(key, value);
    }

    public String readString(String key) {
        return prefs.getString(key, "");
    }

    public void clear() {
        prefs.clearAll();
    }

    public void remove(String key) {
        prefs.putString(key, "");
    }
}
