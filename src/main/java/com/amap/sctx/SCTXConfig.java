package com.amap.sctx;

import android.content.Context;
import android.provider.Settings;

import com.amap.sctx.alclog.SLogManager;
import com.amap.sctx.alclog.net.NetworkServiceImpl;
import com.amap.sctx.cloudconfig.CloudConfigManager;
import com.amap.sctx.core.ServerEnvConfig;
import com.amap.sctx.core.proxy.SctxProxyManager;

/**
 * SDK-wide settings: the application context, the key, device ids and error texts. init sets the
 * SDK up once: network watch and logs, cloud configs (the cached ones now, fresh ones for the next
 * start) and the navigation network proxy with its config (the cached one, then the server's).
 */
public class SCTXConfig {
    /**
     * Volatile so values written on one thread are seen on others.
     */
    private static volatile Context applicationContext;
    private static volatile String sdkKey;
    private static volatile boolean keepAliveEnable = true;

    /**
     * Synchronized, and only the first call with a non-null context acts. Later calls keep the
     * first context.
     */
    public static synchronized void init(Context context) {
        if (applicationContext != null || context == null) {
            return;
        }
        // Prefers the application context, so the SDK keeps no activity alive.
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NetworkServiceImpl.getInstance().register(applicationContext);
        SLogManager.getInstance().initSLog(applicationContext);
        // Cached configs load before the fetch starts, so this start runs on them. Fetched ones
        // serve the next start.
        CloudConfigManager.getInstance().loadCachedConfigs();
        CloudConfigManager.getInstance().fetchCloudConfigAsync();
        // The proxy's config is loaded before the proxy is set up with it.
        SctxProxyManager.getInstance().loadConfigOnce(applicationContext);
        SctxProxyManager.getInstance().initNaviProxy(applicationContext);
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getSdkKey() {
        return sdkKey;
    }

    public static void setSdkKey(String key) {
        sdkKey = key;
    }

    public static void setKeepAliveEnable(boolean enable) {
        keepAliveEnable = enable;
    }

    public static boolean isKeepAliveEnable() {
        return keepAliveEnable;
    }

    public static String getVersion() {
        return ServerEnvConfig.VERSION;
    }

    public static String getBuildVersion() {
        return BuildConfig.BUILD_VERSION;
    }

    /** The device id (Android id) of this device; "" before init. */
    public static String getDeviceId(Context context) {
        // "" for a null context or when the platform gives no id.
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAdiu() {
        // "" before init, since the context is then null.
        return getDeviceId(applicationContext);
    }

    /** Text of an SDK error code; "" for codes without one. */
    public static String getErrorDetail(int code) {
        // 10001 and 10002 share one text. Any other code gives "".
        switch (code) {
            case 1000:
                return "网络请求失败";
            case 1904:
                return "司机状态切换失败";
            case 10001:
            case 10002:
                return "key鉴权失败";
            default:
                return "";
        }
    }
}
