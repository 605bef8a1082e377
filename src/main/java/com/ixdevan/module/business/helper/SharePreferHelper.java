/*
 * Static accessors for the developer secret code, config URL, phone and token, kept as strings in
 * the MMKV store with id dzcx_share. Every getter returns an empty string for a missing key, and
 * HttpHostHelper treats an empty config URL as no override.
 */
package com.ixdevan.module.business.helper;

import com.ixdevan.module.business.core.preference.SharePreferWrapper;
import com.tencent.mmkv.MMKV;

public class SharePreferHelper {
    /**
     * A mutable public key; changing it points both setDevelopConfigUrl and getDevelopConfigUrl at
     * another entry.
     */
    public static String urlKey = "URL";
    /**
     * The store is opened while the class loads, so MMKV must already be initialized before any
     * member here is first used.
     */
    protected static SharePreferWrapper prefs = new SharePreferWrapper(MMKV.mmkvWithID("dzcx_share", 1));

    static {
        // 开发人员在此修改密匙
        prefs.putString("SECRET_CODE", "DEVELOPER_SECRET_CODE");
    }

    /**
     * 获取开发密钥
     *
     * @return
     */
    public static String getDevelopSecretCode() {
        // The static block rewrites this entry on every class load, so an earlier stored value
        // never survives a restart.
        return prefs.getString("SECRET_CODE", "");
    }

    /**
     * 设置开发配置的Url
     *
     * @param url
     */
    public static void setDevelopConfigUrl(String url) {
        prefs.putString(urlKey, url);
    }

    /**
     * Gets develop config uri.
     *
     * @return the develop config uri
     */
    public static String getDevelopConfigUrl() {
        return prefs.getString(urlKey, "");
    }


    /**
     * 设置手机号码
     *
     * @param mobile
     */
    public static void setPhone(String mobile) {
        prefs.putString("phone", mobile);
    }

    /**
     * 获取手机号码
     *
     * @return
     */
    public static String getPhone() {
        return prefs.getString("phone", "");
    }

    public static void setToken(String token) {
        prefs.putString("token", token);
    }

    public static String getToken() {
        return prefs.getString("token", "");
    }

}
