/*
 * Reads feature switches and tuning values from JSON text kept in the APP_Cloud_Config preference
 * store, and writes that text as updates arrive. Most getters parse one of two blobs on every
 * call: the native cloud config or the native depend config. Some read a section of the blob, and
 * some read a JSON string nested inside it. When the text is empty, malformed or lacks the key,
 * each getter falls back to its own fixed default. Only getCachedNativeValue keeps parsed values
 * between calls. updateConfig maps each incoming update key to a store key, and after a native or
 * nativeDepend update it calls the registered listeners.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.core.network.inter.HttpService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum CloudConfig {
    INSTANCE;
    /**
     * Process-wide memo used only by getCachedNativeValue, keyed by the top-level key name.
     * ConcurrentHashMap lets threads read and fill it together but rejects null values, which
     * optString never returns. No code in this class removes entries, so a cached value stays in
     * place after updateConfig writes a new depend config.
     */
    public static final Map<String, String> cache = new ConcurrentHashMap<>();
    /**
     * Once set to true, later naviDegradationConfig updates are ignored for the life of INSTANCE.
     * The first value received in the process is the only one stored.
     */
    public boolean naviBackConfigSet = false;
    /**
     * Same one-shot guard as naviBackConfigSet, here for pulseTachometerConfig updates.
     */
    public boolean tachometerConfigSet;
    /**
     * Plain ArrayList with no locking. addListener keeps it free of null and duplicates.
     * notifyListeners iterates it directly, so a listener must not add or remove listeners from
     * inside onConfigChanged.
     */
    public final List<ConfigListener> listeners = new ArrayList<>();

    static {
        new PreferenceStore(PreferenceStore.Namespace.SharedPreferences);
    }

    /**
     * Removes by equals; does nothing when the listener was never added.
     */
    public void removeListener(ConfigListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * The emptiness check returns null early, without logging an exception for a config that was
     * never stored. The stored text is read again to parse it. The result is null when fontList is
     * missing, empty or not an array, or when the text is malformed.
     */
    public static JSONArray getFontList() {
        if (TextUtils.isEmpty(getNativeCloudConfig())) { return null; }
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());

            JSONArray fontObj = obj.optJSONArray("fontList");
            if (fontObj != null && fontObj.length() > 0) {
                return fontObj;
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return null;
    }

    /**
     * Defaults to enabled: an empty or malformed config returns true. Only parsed JSON whose sw is
     * missing or not 1 returns false, so {"sw":0} gives false and "" gives true.
     */
    public static boolean isNaviBackEnabled() {
        String config = getNaviBackConfig();
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                return json.optInt("sw", 0) == 1;
            } catch (JSONException e) {
                Logger2.logException(e);
                return true;
            }
        }
        return true;
    }

    /**
     * An empty stored config makes the JSONObject constructor throw, and that exception is dropped
     * without logging, so the result is true. A missing COMMON section also gives true. Only an
     * explicit isOOMDumpHprof of false disables it.
     */
    public static boolean isOOMDumpHprofEnabled() {
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject oomObj = obj.optJSONObject("COMMON");

            if (oomObj != null) {
                return oomObj.optBoolean("isOOMDumpHprof", true);
            }
        } catch (JSONException ignored) {
        }
        return true;
    }

    /**
     * Only isAudioInQueue equal to 1 inside COMMON enables it. Missing keys, other values and
     * parse failures all give false.
     */
    public static boolean isAudioInQueueEnabled() {
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject queueObj = obj.optJSONObject("COMMON");
            if (queueObj != null && queueObj.optInt("isAudioInQueue", 0) == 1) {
                return true;
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return false;
    }

    /**
     * anrSwitch defaults to true at every fallback: parse failure, missing COMMON, or a missing
     * key.
     */
    public static boolean isAnrSwitchOn() {
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject suppressObj = obj.optJSONObject("COMMON");

            if (suppressObj != null) {
                return suppressObj.optBoolean("anrSwitch", true);
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return true;
    }

    /**
     * Returns "" until updateConfig stores a pulseTachometerConfig value, and that happens at most
     * once per process.
     */
    public static String getTachometerConfig() {
        return new PreferenceStore(PreferenceStore.Namespace.APP_Cloud_Config).getString("ajx_cloud_Tachometer_Config", "");
    }

    /**
     * Unlike isNaviBackEnabled, this switch defaults to off: empty or malformed text returns
     * false, and only sw equal to 1 returns true.
     */
    public static boolean isTachometerSwitchOn() {
        String config = getTachometerConfig();
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                return json.optInt("sw", 0) == 1;
            } catch (JSONException e) {
                Logger2.logException(e);
                return false;
            }
        }
        return false;
    }

    /**
     * Returns null when nothing has been stored. When isH5HostSaasReplaceEnabled is true the
     * stored text is returned as is; otherwise it goes through AppInfo.addAppInfo. The switch
     * value comes from the per-key cache.
     */
    @Nullable
    public static String getInterfacePreRequestConfig() {
        String config = new PreferenceStore(PreferenceStore.Namespace.APP_Cloud_Config).getString("ajx_cloud_interface_pre_request", null);
        return isH5HostSaasReplaceEnabled()?config:AppInfo.addAppInfo(config);
    }

    /**
     * verifyConfig holds JSON as a string, so it is parsed a second time. A missing verifyConfig
     * becomes "" through optString, the inner parse throws, and the result is false without
     * logging.
     */
    public static boolean isLeakRouteSearchEnabled() {
        try {
            JSONObject leakCfg = new JSONObject(new JSONObject(getNativeDependConfig()).optString("verifyConfig"));
            return leakCfg.optInt("leak_routeSearch_sw_2", 0) == 1;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * etaMode is read from COMMON; 0 is returned for every fallback path.
     */
    public static int getEtaMode() {
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject etaObj = obj.optJSONObject("COMMON");

            if (etaObj != null) {
                return etaObj.optInt("etaMode", 0);
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return 0;
    }

    /**
     * Only permissionDesDialogShow equal to 1 in COMMON shows the dialog; all other cases return
     * false.
     */
    public static boolean isPermissionDesDialogShown() {
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject commonObj = obj.optJSONObject("COMMON");

            if (commonObj != null && commonObj.optInt("permissionDesDialogShow", 0) == 1) {
                return true;
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return false;
    }

    /**
     * Catches every Exception, not only JSONException, and returns false after logging.
     */
    public static boolean isDriveGuideAnimationShown() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            return obj.optBoolean("showDriveGuideAnimation", false);
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return false;
    }

    /**
     * SafeWebView is a JSON string inside the depend config. A missing key or malformed text
     * throws inside the try, and the switch stays on (true).
     */
    public static boolean isJsActionSwitchOn() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            String webSecurity = obj.optString("SafeWebView");

            JSONObject secObj = new JSONObject(webSecurity);
            return secObj.optBoolean("jsActionSwitch",true);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return true;
    }

    /**
     * securityCheckSwitch is a top-level depend key; only 1 enables it.
     */
    public static boolean isSecurityCheckEnabled() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            return obj.optInt("securityCheckSwitch", 0) == 1;
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return false;
    }

    /**
     * 2000 is returned for an unparsable config, a missing COMMON or a missing key, so callers
     * always get a positive length unless the config sets one.
     */
    public static int getPictureMaxLength() {
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject pictureObj = obj.optJSONObject("COMMON");
            if (pictureObj != null) {
                return pictureObj.optInt("pictureMaxLength", 2000);
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return 2000;
    }

    /**
     * Starts at 1, so both a parse failure and a missing key give true. Only an explicit value
     * other than 1 disables it.
     */
    public static boolean isPushH5SchemeEnabled() {
        int isAndroidPush = 1;
        try {
            isAndroidPush = new JSONObject(getNativeDependConfig()).optInt("pushH5SchemeSwitch", 1);
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return isAndroidPush == 1;
    }

    /**
     * Starts from the RouteConfig2 field defaults and overwrites them only when uploadRoute holds
     * a non-empty JSON string. Each field falls back on its own, so {"yawThreshold":5} changes
     * only yawThreshold. The two flags become false only when their keys equal something other
     * than 1.
     */
    public static RouteConfig2 getUploadRouteConfig() {
        RouteConfig2 config = new RouteConfig2();
        try {
            String uploadRoute = new JSONObject(getNativeDependConfig()).optString("uploadRoute");
            if (!TextUtils.isEmpty(uploadRoute)) {
                JSONObject jsonObject = new JSONObject(uploadRoute);
                config.uploadFailingRouteDelayTime = jsonObject.optInt("uploadFailingRouteDelayTime", 30);
                config.yawThreshold = jsonObject.optInt("yawThreshold", 10);
                config.uploadNotCommonYawRoute = jsonObject.optInt("isUploadNotCommonYawRoute", 1) == 1;
                config.unFirstUpload = jsonObject.optInt("isUnFirstUpload", 1) == 1;
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return config;
    }

    /**
     * The value is compared as a string, and optString turns a JSON number into text, so both "1"
     * and 1 enable it. Any failure returns false without logging.
     */
    public static boolean isCancelOrderEnabled() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            String orderCfg = obj.optString("cancelOrderEnable");
            return TextUtils.equals(orderCfg, "1");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same string comparison as isCancelOrderEnabled, under the AJXExposureSW key.
     */
    public static boolean isAjxExposureEnabled() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            String orderCfg = obj.optString("AJXExposureSW");
            return TextUtils.equals(orderCfg, "1");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * LaunchCPIDRestoreSw must be 1. A parse failure is logged and gives false.
     */
    public static boolean isLaunchCpIdRestoreOn() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            return obj.optInt("LaunchCPIDRestoreSw",0) == 1;
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return false;
    }

    /**
     * The result is inverted: true when serverHostSwitchOrigin is 0, missing, or unreadable. Only
     * a nonzero value gives false, so {"serverHostSwitchOrigin":1} returns false.
     */
    public static boolean isServerHostOriginSwitch() {
        int serverHostSwitchOrigin = 0;
        try {
            String serverHost = new JSONObject(getNativeDependConfig()).optString("serverHostSwithConfig");
            if (!TextUtils.isEmpty(serverHost)) {
                JSONObject serverHostObj = new JSONObject(serverHost);
                serverHostSwitchOrigin = serverHostObj.optInt("serverHostSwitchOrigin", 0);
            }
        } catch (Exception ignored) {
        }

        return serverHostSwitchOrigin == 0;
    }

    /**
     * turnTipEnable must be 1; v stays 0 on parse failure, so the tip is off by default.
     */
    public static boolean isTurnTipEnabled() {
        int v = 0;
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            v = obj.optInt("turnTipEnable", 0);
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return v == 1;
    }

    /**
     * Goes through getCachedNativeValue, so the first lookup in the process fixes the answer. A
     * later nativeDepend update does not change it.
     */
    public static boolean isNewRouteSwitchEnabled() {
        String newRouteSwitch = getCachedNativeValue(getNativeDependConfig(), "useNewRouteSwitch_Android");
        if (TextUtils.isEmpty(newRouteSwitch)) {
            return false;
        }
        return TextUtils.equals(newRouteSwitch, "1");
    }

    /**
     * turnTipBitmapCache must be 1; parse failure leaves 0 and returns false.
     */
    public static boolean isTurnTipBitmapCacheEnabled() {
        int cached = 0;
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            cached = obj.optInt("turnTipBitmapCache", 0);
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return cached == 1;
    }

    /**
     * tbtLogEnable must be 1; parse failure leaves 0 and returns false.
     */
    public static boolean isTbtLogEnabled() {
        int picture = 0;
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            picture = obj.optInt("tbtLogEnable", 0);
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return picture == 1;
    }

    /**
     * nativeAudio is a nested JSON string. A missing key, a malformed value or a missing
     * readTimeCheck all yield 1000, and failures are not logged.
     */
    public static int getNativeAudioReadTimeCheck() {
        try {
            String audioCfg = new JSONObject(getNativeDependConfig()).optString("nativeAudio");
            JSONObject cfg = new JSONObject(audioCfg);
            return cfg.optInt("readTimeCheck", 1000);
        } catch (Exception e) {
            return 1000;
        }
    }

    /**
     * needCheckPatchInfo must be 1 to require the check.
     */
    public static boolean isPatchInfoCheckNeeded() {
        int isCheck = 0;
        try {
            isCheck = new JSONObject(getNativeDependConfig()).optInt("needCheckPatchInfo", 0);
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return isCheck == 1;
    }

    /**
     * Same string comparison as isCancelOrderEnabled, under SCTXDriverStateEnable.
     */
    public static boolean isSctxDriverStateEnabled() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            String orderCfg = obj.optString("SCTXDriverStateEnable");
            return TextUtils.equals(orderCfg, "1");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A separate key, SCTXDriverStateEnableV1, so the two versions switch independently.
     */
    public static boolean isSctxDriverStateEnabledV1() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            String orderCfg = obj.optString("SCTXDriverStateEnableV1");
            return TextUtils.equals(orderCfg, "1");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Cached lookup: whether the first read returned "1" decides the result for the rest of the
     * process.
     */
    public static boolean isH5HostSaasReplaceEnabled() {
        String switchV1 = getCachedNativeValue(getNativeDependConfig(), "H5HostSaasReplaceSWV1");
        if (TextUtils.isEmpty(switchV1)) {
            return false;
        }
        return switchV1.equals("1");
    }

    /**
     * nativeWebViewConfig is a nested JSON string. h5EscapeEnable defaults to 0, so the feature is
     * off unless it is set to 1.
     */
    public static boolean isH5EscapeEnabled() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            String webConfigStr = obj.optString("nativeWebViewConfig");
            JSONObject h5EscapeConfig = new JSONObject(webConfigStr);
            return h5EscapeConfig.optInt("h5EscapeEnable")==1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the same nested nativeH5OptimizeANDH object as getH5OfflineConfig.
     */
    public static boolean isH5PreloadEnabled() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            String nativeH5Config = obj.optString("nativeH5OptimizeANDH");
            JSONObject h5PreloadConfig = new JSONObject(nativeH5Config);
            return h5PreloadConfig.optInt("h5PreloadEnable")==1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null when the nested string is missing or malformed, or when it has no
     * h5OffLineConfig object.
     */
    @Nullable
    public static JSONObject getH5OfflineConfig() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            String nativeH5Config = obj.optString("nativeH5OptimizeANDH");
            return new JSONObject(nativeH5Config).optJSONObject("h5OffLineConfig");
        } catch (Exception e) {
            return null;
        }
    }

    /** The ids of the H5 offline packages to ask for (h5OffLineSpecifiedIDs of the offline config); "" when none. */
    public static String getH5OfflineSpecifiedIds() {
        JSONObject config = getH5OfflineConfig();
        return config == null ? "" : config.optString("h5OffLineSpecifiedIDs");
    }

    /**
     * Returns the raw int rather than a boolean; both a missing key and a parse failure give 1.
     */
    public static int getH5AudioEnable() {
        int enable = 1;
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            enable = obj.optInt("h5AudioEnable", 1);
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return enable;
    }

    /**
     * Reads the SCTX section of the cloud config; only sctxLongLinkEnable equal to 1 enables it.
     */
    public static boolean isSctxLongLinkEnabled() {
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject sctxObj = obj.optJSONObject("SCTX");
            if (sctxObj != null && sctxObj.optInt("sctxLongLinkEnable", 0) == 1) {
                return true;
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return false;
    }

    /**
     * All three null checks are needed because getMapViewNaviOptimize can return null, and the
     * parsed response can lack its Android section.
     */
    public static boolean isNaviOptimizeEnabled() {
        ConfigResponse response = getMapViewNaviOptimize();
        return response != null
                && response.optConfigAndroid != null
                && response.optConfigAndroid.showMapViewSwitch == 1;
    }

    /**
     * -1.0f is the sentinel callers get when no zoom level is configured.
     */
    public static float getNaviOptimizeRatio() {
        ConfigResponse response = getMapViewNaviOptimize();
        return response != null && response.optConfigAndroid!=null ? response.optConfigAndroid.initOrderMapZoomLevel : -1.0f;
    }

    /**
     * Matches the path of the URL against the keys of PosUploadConfig. For a URL whose path is
     * /a/b, the key "/a/b" is used and its value returned. The result is -1 when nothing matches
     * or parsing fails, and 0 when the matching value is not a number.
     */
    public static int getPosUploadValue(String url) {
        int posUploadValue = -1;
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject posUploadObj = obj.optJSONObject("PosUploadConfig");
            if (posUploadObj != null) {
                for (Iterator<String> it = posUploadObj.keys(); it.hasNext(); ) {
                    String key = it.next();
                    if (key.equals(path)) {
                        posUploadValue = posUploadObj.optInt(key);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return posUploadValue;
    }

    /**
     * Any nonzero autotrackDisable in COMMON turns tracking off. Everything else, including a
     * parse failure, leaves it on.
     */
    public static boolean isAutotrackEnabled() {
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject autoTrackObj = obj.optJSONObject("COMMON");
            if (autoTrackObj != null && autoTrackObj.optInt("autotrackDisable", 0) != 0) {
                return false;
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return true;
    }

    /**
     * Returns null when no replaceWebviewUrlList update has been stored.
     */
    public static String getReplaceWebviewUrlList() {return new PreferenceStore(PreferenceStore.Namespace.APP_Cloud_Config).getString("ajx_cloud_replaceWebviewUrlList", null);}

    /**
     * Returns null when no alcConfig update has been stored.
     */
    public static String getAlcConfig() {return new PreferenceStore(PreferenceStore.Namespace.APP_Cloud_Config).getString("ajx_cloud_alcConfig", null);}

    /**
     * 25 is the default for every fallback path, and parse errors are dropped without logging.
     */
    public static int getCrashMaxSize() {
        int crashMaxSize = 25;
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject crashObj = obj.optJSONObject("COMMON");
            if (crashObj != null) {
                crashMaxSize = crashObj.optInt("crashMaxSize", 25);
            }
        } catch (JSONException ignored) {
        }

        return crashMaxSize;
    }

    /**
     * Needs COMMON present and checkDebugEnabled equal to 1.
     */
    public static boolean isCheckDebugEnabled() {
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject commonObj = obj.optJSONObject("COMMON");
            return commonObj != null && commonObj.optInt("checkDebugEnabled", 0) == 1;
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return false;
    }

    /**
     * Needs COMMON present and currentTimeCheck equal to 1.
     */
    public static boolean isCurrentTimeCheckEnabled() {
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject timeObj = obj.optJSONObject("COMMON");
            return timeObj != null && timeObj.optInt("currentTimeCheck", 0) == 1;
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return false;
    }

    /**
     * A missing key counts as 1, so the feature is on, but a parse failure returns false. An empty
     * depend config therefore gives false.
     */
    public static boolean isRouteRecalUseSctxEnabled() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            return obj.optInt("routeRecalUseSCTX", 1) == 1;
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return false;
    }

    /**
     * Starts at 0 but the key defaults to 1. A parsed config without the key is on, while an
     * unparsable one is off.
     */
    public static boolean isVehicleHardwareSdkLogEnabled() {
        int enable = 0;
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            enable = obj.optInt("vehicleHardwareSdkLogEnable", 1);
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return enable == 1;
    }

    /**
     * optBoolean accepts true or the string "true"; any other value, or nothing stored, gives
     * false.
     */
    public static boolean isNativeRequestTraceEnabled() {
        String config = new PreferenceStore(PreferenceStore.Namespace.APP_Cloud_Config).getString("ajx_cloud_nativeRequestTrace", null);
        if (!TextUtils.isEmpty(config)) {
            try {
                return new JSONObject(config).optBoolean("switchV1");
            } catch (JSONException e) {
                Logger2.logException(e);
                return false;
            }
        }
        return false;
    }

    /**
     * Reads cloudContent from the AMapNaviCustomCloud section; "" when the section or key is
     * absent.
     */
    public static String getAmapNaviCustomCloud() {
        String config = "";
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject customCloudConfig = obj.optJSONObject("AMapNaviCustomCloud");
            if (customCloudConfig != null) {
                config = customCloudConfig.optString("cloudContent", "");
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return config;
    }

    /**
     * uploadAlarm_v2 in COMMON; 1 when absent or unparsable.
     */
    public static int getUploadAlarmV2() {
        int v = 1;
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject commonObj = obj.optJSONObject("COMMON");
            if (commonObj != null) {
                v = commonObj.optInt("uploadAlarm_v2", 1);
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return v;
    }

    /**
     * interceptSameAjxResponse must be 1; off on parse failure.
     */
    public static boolean isInterceptSameAjxResponse() {
        int v = 0;
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            v = obj.optInt("interceptSameAjxResponse", 0);
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return v == 1;
    }

    /**
     * highYawTipsDistance in COMMON; 10 for every fallback.
     */
    public static int getHighYawTipsDistance() {
        int distance = 10;
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject commonObj = obj.optJSONObject("COMMON");
            if (commonObj != null) {
                distance = commonObj.optInt("highYawTipsDistance", 10);
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return distance;
    }

    /**
     * Returns the raw int; 1 both when the key is missing and on parse failure.
     */
    public static int getSupportTenantSwitch() {
        int tenant = 1;
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            tenant = obj.optInt("supportTenantSwitch", 1);
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return tenant;
    }

    /**
     * Returns the android string from the nested livenessFaceConfig JSON. The result is null when
     * livenessFaceConfig is missing or a parse fails, and "" when it parses but has no android
     * key.
     */
    public static String getLivenessFaceConfig() {
        try {
            String livenessCfg = new JSONObject(getNativeDependConfig()).optString("livenessFaceConfig");
            if (!TextUtils.isEmpty(livenessCfg)) {
                return new JSONObject(livenessCfg).optString("android");
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return null;
    }

    /**
     * isReplaceNetworkDiu is a top-level cloud key, not inside COMMON. It defaults to true,
     * including when parsing fails.
     */
    public static boolean isReplaceNetworkDiuEnabled() {
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            return obj.optInt("isReplaceNetworkDiu", 1) == 1;
        } catch (JSONException ignored) {
        }

        return true;
    }

    /**
     * Returns "" until the first naviDegradationConfig update; later updates are not stored.
     */
    public static String getNaviBackConfig() {return new PreferenceStore(PreferenceStore.Namespace.APP_Cloud_Config).getString("ajx_cloud_naviBackConfig", "");}

    /**
     * The array key is read exactly as "Andriod", so the stored config must use that spelling.
     * codes is created outside the try, so an element that fails partway keeps the entries added
     * before it, and the list is never null.
     */
    public static List<String> getEscapeDomainCodes() {
         String escapeDomainCodeConfig = new PreferenceStore(PreferenceStore.Namespace.APP_Cloud_Config).getString("ajx_cloud_escape_domain_code_config", "");
         List<String> codes = new ArrayList<>();
        if (!TextUtils.isEmpty(escapeDomainCodeConfig)) {
            try {
                JSONObject json = new JSONObject(escapeDomainCodeConfig);
                JSONArray array = json.optJSONArray("Andriod");
                if (array != null) {
                    for (int i = 0, l = array.length(); i < l; i++) {
                        codes.add(array.getString(i));
                    }
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
         return codes;
    }

    /**
     * Written by updateConfig's hijackSave case as value equals "1"; true until then.
     */
    public static boolean isAppSwitchOn() {return new PreferenceStore(PreferenceStore.Namespace.APP_Cloud_Config).getBoolean("ajx_cloud_appSwitch", true);}

    /**
     * Defaults to true when webHostMulti is missing, empty or unparsable; only an explicit enable
     * of false turns it off.
     */
    public static boolean isWebHostMultiEnabled() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            String webConfig = obj.optString("webHostMulti");
            if (!TextUtils.isEmpty(webConfig)) {
                JSONObject json = new JSONObject(webConfig);
                return json.optBoolean("enable", true);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return true;
    }

    /**
     * ajx_publish_stat_sw in COMMON must be 1.
     */
    public static boolean isAjxPublishStatEnabled() {
        int enable = 0;
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject commonObj = obj.optJSONObject("COMMON");
            if (commonObj != null) {
                enable = commonObj.optInt("ajx_publish_stat_sw", 0);
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return enable == 1;
    }

    /**
     * Defaults are 2 and "". Both values come from the same nested string, so a missing or
     * malformed string leaves both at their defaults.
     */
    public static Pair<Integer, String> getKuangShiDetectConfig() {
        int detectType = 2;
        String kuangShiUrl = "";
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            String detectConfig = obj.optString("kuangShiDetectConfig");
            JSONObject kuangShiConfig = new JSONObject(detectConfig);
            detectType = kuangShiConfig.optInt("verticalDetection", 2);
            kuangShiUrl = kuangShiConfig.optString("hostURL", "");
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return new Pair<>(detectType, kuangShiUrl);
    }

    /**
     * exitReasonMaxNum in COMMON; 10 for every fallback.
     */
    public static int getExitReasonMaxNum() {
        int exitReasonMaxNum = 10;
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject commonObj = obj.optJSONObject("COMMON");
            if (commonObj != null) {
                exitReasonMaxNum = commonObj.optInt("exitReasonMaxNum", 10);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return exitReasonMaxNum;
    }

    /**
     * Both counters stay 0 unless the BURYPOINT section sets them; each falls back on its own.
     */
    public static BuryPointConfig getBuryPointConfig() {
        BuryPointConfig config = new BuryPointConfig();
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject burialPointConfig = obj.optJSONObject("BURYPOINT");
            if (burialPointConfig != null) {
                config.openBasicCollect = burialPointConfig.optInt("openBasicCollect", 0);
                config.openNetworkCollect = burialPointConfig.optInt("openNetworkCollect", 0);
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return config;
    }

    /**
     * Returns the OrderManagerInit section serialized back to JSON text, or "" when it is absent
     * or the config is unparsable.
     */
    public static String getOrderManagerInitConfig() {
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject orderManagerObj = obj.optJSONObject("OrderManagerInit");
            if (orderManagerObj != null) {
                return orderManagerObj.toString();
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return "";
    }

    /**
     * The three fields are read only when COMMON has multiCloudsSW570. Without that key the
     * interval and rollback stay at 60 and 600 even if they are set. If COMMON is present but not
     * an object, optJSONObject gives null and the defaults stay.
     */
    public static MultiCloudConfig getMultiCloudConfig() {
        String cloudConfig = getNativeCloudConfig();
        MultiCloudConfig config = new MultiCloudConfig();
        try {
            JSONObject obj = new JSONObject(cloudConfig);
            if (!obj.has("COMMON")) { return config; }
            JSONObject multiObj = obj.optJSONObject("COMMON");
            if (multiObj != null && multiObj.has("multiCloudsSW570")) {
                config.multiCloudsSwitch = multiObj.optInt("multiCloudsSW570", 0);
                config.intervalSec = multiObj.optInt("multiCloudsInterval570", 60);
                config.rollbackSec = multiObj.optInt("multiCloudsRollback570", 600);
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return config;
    }

    /**
     * Written by updateConfig's screenSave case as value equals "1"; true until then.
     */
    public static boolean isScreenshotEnabled() {return new PreferenceStore(PreferenceStore.Namespace.APP_Cloud_Config).getBoolean("ajx_cloud_screenshot", true);}

    /**
     * Returns null when COMMON or tileOverlayConfig is missing or the text is unparsable.
     */
    public static JSONObject getTileOverlayConfig() {
        JSONObject tileOverlayConfig = null;
        try {
            JSONObject commonObj = new JSONObject(getNativeCloudConfig()).optJSONObject("COMMON");
            if (commonObj != null) {
                tileOverlayConfig = commonObj.optJSONObject("tileOverlayConfig");
            }
        } catch (JSONException ignored) {
        }

        return tileOverlayConfig;
    }

    /**
     * Turns off when the device model exactly matches any entry of AndroidHTAbilityDisable in the
     * YYHOT section. The loop keeps scanning after a match, which does not change the result.
     */
    public static boolean isHotAbilityEnabled() {
        boolean enabled = true;
        try {
            JSONObject hotObj = new JSONObject(getNativeCloudConfig()).optJSONObject("YYHOT");
            if (hotObj != null) {
                JSONArray disableList = hotObj.optJSONArray("AndroidHTAbilityDisable");
                if (disableList != null) {
                    for (int i = 0; i < disableList.length(); i++) {
                        if (DeviceInfo.getDeviceModel().contentEquals(disableList.get(i).toString())) {
                            enabled = false;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return enabled;
    }

    /**
     * etravelRemark defaults to 1 both when missing and on parse failure.
     */
    public static int getEtravelRemark() {
        int remark = 1;
        try {
            remark = new JSONObject(getNativeDependConfig()).optInt("etravelRemark", 1);
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return remark;
    }

    /**
     * ajxPatchRollbackEnable is read as a string inside the nested ajxUpdateConfig; "1", or a
     * number 1 turned into text by optString, enables it.
     */
    public static boolean isAjxPatchRollbackEnabled() {
        try {
            String updateConfig = new JSONObject(getNativeDependConfig()).optString("ajxUpdateConfig");
            if (!TextUtils.isEmpty(updateConfig)) {
                JSONObject updateConfigObj = new JSONObject(updateConfig);
                String rollback = updateConfigObj.optString("ajxPatchRollbackEnable");
                return TextUtils.equals(rollback, "1");
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return false;
    }

    /**
     * Starts with switch 0 and empty content. Each value is overwritten only when the SAFETYTTS
     * section exists.
     */
    public static SafetyTtsConfig getSafetyTtsConfig() {
        SafetyTtsConfig config = new SafetyTtsConfig();
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject safetyTtsConfig = obj.optJSONObject("SAFETYTTS");
            if (safetyTtsConfig != null) {
                config.ttsSwitch = safetyTtsConfig.optInt("ttsSwitch", 0);
                config.ttsContent = safetyTtsConfig.optString("ttsContent", "");
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return config;
    }

    /**
     * ttsContent from the STATIONTTS section; "" when absent.
     */
    public static String getStationTtsContent() {
        String config = "";
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject stationTtsConfig = obj.optJSONObject("STATIONTTS");
            if (stationTtsConfig != null) {
                config = stationTtsConfig.optString("ttsContent", "");
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return config;
    }

    /**
     * Returns "" when the key is missing and null only when the depend config itself cannot be
     * parsed.
     */
    @Nullable
    public static String getBuglyConfig() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            return obj.optString("bugly");
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return null;
    }

    /**
     * Parses the string returned by getLivenessFaceConfig as JSON and returns its report value.
     * Null comes back when that string is empty or null, or when it is not valid JSON.
     */
    public static String getLivenessReport() {
        try {
            String livenessCfg = getLivenessFaceConfig();
            if (!TextUtils.isEmpty(livenessCfg)) {
                return new JSONObject(livenessCfg).optString("report");
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return null;
    }

    /**
     * Source of every cloud-config getter. It is "" until updateConfig stores a native update, so
     * those getters return their defaults until then.
     */
    public static String getNativeCloudConfig() { return new PreferenceStore(PreferenceStore.Namespace.APP_Cloud_Config).getString("ajx_cloud_nativeCloud", ""); }

    /**
     * Source of every depend-config getter; "" until updateConfig stores a nativeDepend update.
     */
    public static String getNativeDependConfig() {return new PreferenceStore(PreferenceStore.Namespace.APP_Cloud_Config).getString("ajx_cloud_nativeDepend", "");}

    /**
     * Returns minSpace straight from the ANDROID_INSTALL_SPACE section; 0 otherwise.
     */
    public static int getInstallMinSpace() {
        int minSpace = 0;
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject installSpaceObj = obj.optJSONObject("ANDROID_INSTALL_SPACE");
            if (installSpaceObj != null) {
                return installSpaceObj.optInt("minSpace", 0);
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return minSpace;
    }

    /**
     * Shares the nested nativeAudio object with getNativeAudioReadTimeCheck. isOpenSilentCheck
     * must be 1.
     */
    public static boolean isSilentCheckOpen() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            String webConfigStr = obj.optString("nativeAudio");
            JSONObject webConfig = new JSONObject(webConfigStr);
            return webConfig.optInt("isOpenSilentCheck")==1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Written only by updateConfig's sctxConfig case; false until then.
     */
    public static boolean isSctxInitEnabled() {return new PreferenceStore(PreferenceStore.Namespace.APP_Cloud_Config).getBoolean("ajx_cloud_initSctx", false);}

    /**
     * isLaunchValid in the PATCHSW section; 1 when absent or unparsable.
     */
    public static int getPatchLaunchValid() {
        int valid = 1;
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject patchConfig = obj.optJSONObject("PATCHSW");
            if (patchConfig != null) {
                valid = patchConfig.optInt("isLaunchValid", 1);
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return valid;
    }

    /**
     * Returns "" when perfConfig is missing and null when the depend config cannot be parsed.
     */
    public static String getPerfConfig() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            return obj.optString("perfConfig");
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return null;
    }

    /**
     * adCodeCacheExpireHour in COMMON; 24 for every fallback.
     */
    public static int getAdCodeCacheExpireHour() {
        int expireHour = 24;
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject commonObj = obj.optJSONObject("COMMON");
            if (commonObj != null) {
                expireHour = commonObj.optInt("adCodeCacheExpireHour", 24);
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return expireHour;
    }

    /**
     * Returns "" when trace is missing and null when the depend config cannot be parsed.
     */
    public static String getTrace() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            return obj.optString("trace");
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return null;
    }

    /**
     * verifyConfig is parsed as nested JSON; ocr_padding_android_v2 must be 1.
     */
    public static boolean isOcrPaddingAndroidEnabled() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            JSONObject verifyConfig = new JSONObject(obj.optString("verifyConfig"));
            int isAndroidPadding = verifyConfig.optInt("ocr_padding_android_v2", 0);
            return isAndroidPadding == 1;
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return false;
    }

    /**
     * Returns audioRecordCROConfig from COMMON as text, or "" when it is absent. When enableMemOpt
     * is missing, the value of FeatureFlags.memOpt is added. The object comes from a fresh parse,
     * so the stored config is not changed.
     */
    @NonNull
    public static String getAudioRecordCroConfig() {
        String config = "";
        try {
            JSONObject cloudConfig = new JSONObject(getNativeCloudConfig()).optJSONObject("COMMON");
            if (cloudConfig != null) {
                JSONObject audioRecordConfig = cloudConfig.optJSONObject("audioRecordCROConfig");
                if (audioRecordConfig != null) {
                    if (!audioRecordConfig.has("enableMemOpt")) {
                        audioRecordConfig.put("enableMemOpt", FeatureFlags.memOpt.isEnabled());
                    }

                    config = audioRecordConfig.toString();
                }
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return config;
    }

    /**
     * The performanceOpt string comes from the per-key cache. If it lacks an Android object,
     * optJSONObject returns null and the call on it throws. That exception ends in the catch,
     * which returns false.
     */
    public static boolean isAppStartOptEnabled() {
        String value = getCachedNativeValue(getNativeDependConfig(), "performanceOpt");
        try {
            if (!TextUtils.isEmpty(value)) {
                JSONObject obj = new JSONObject(value);
                JSONObject androidObj = obj.optJSONObject("Android");
                return androidObj.optBoolean("appStartOptEnableV2", false);
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * True when the device id exactly matches any entry of sdkDebugSW. A bad element is logged and
     * skipped, so the scan goes on with the next one.
     */
    public static boolean isSdkDebugEnabled() {
        boolean enabled = false;
        try {
            JSONObject cloudConfig = new JSONObject(getNativeCloudConfig());
            JSONArray jsonArray = cloudConfig.optJSONArray("sdkDebugSW");
            if (jsonArray == null) {
                return enabled;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    if (DeviceInfo.getDeviceId().contentEquals(jsonArray.get(i).toString())) {
                        enabled = true;
                    }
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return enabled;
    }

    /**
     * Applied on each nativeDepend update. Br encoding turns on only for the string "1", the
     * upload count defaults to 20, and the OkHttp flag needs 1. If parsing fails, nothing is
     * assigned. The two static fields are set before getInstance is called, so a failure there
     * keeps them.
     */
    public static void applyNetworkSdkConfig(final String nativeConfig) {
        try {
            final JSONObject networkSdkConfig = new JSONObject(nativeConfig);
            String brEncodingConfig = networkSdkConfig.optString("brEncodingEnable");
            int maxCount = networkSdkConfig.optInt("networkSdkUploadExceptionMaxCount", 20);
            HttpService.isSupportBrEncoding = "1".equals(brEncodingConfig);
            HttpService.uploadStackTraceMaxCount = maxCount;
            int okHttpEnable = networkSdkConfig.optInt("networkSdkOkhttpEnable", 0);
            HttpService.getInstance().isSupportOkHttp(okHttpEnable == 1);
        } catch (Exception ignored) {
        }
    }

    /**
     * update_imei is read as an int and widened to long. The default 86,400,000 ms equals 24 × 60
     * × 60 × 1000, one day.
     */
    public static long getImeiUpdateInterval() {
        long updateInterval = 86400000L;
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject imeiObj = obj.optJSONObject("imei");
            if (imeiObj != null) {
                updateInterval = imeiObj.optInt("update_imei", 86400000);
            }
        } catch (JSONException ignored) {
        }

        return updateInterval;
    }

    /**
     * mmkv_fd_opt_enable_v2 inside the nested verifyConfig must be 1.
     */
    public static boolean isMmkvFdOptEnabled() {
        int provewaveMmkvFdOpt = 0;
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            String configStr = obj.optString("verifyConfig");
            JSONObject config = new JSONObject(configStr);
            provewaveMmkvFdOpt = config.optInt("mmkv_fd_opt_enable_v2", 0);
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return provewaveMmkvFdOpt == 1;
    }

    /**
     * Reads through the per-key cache and never returns null. An empty value, a parse failure or a
     * null parse result all give a default RemoteConfig.
     */
    @NonNull
    public static RemoteConfig getOrderStateMonitorConfig() {
        String orderStateMonitorConfig = getCachedNativeValue(getNativeDependConfig(), "orderStateMonitorSwitch");
        RemoteConfig config = null;
        try {
            if (!TextUtils.isEmpty(orderStateMonitorConfig)) {
                config = GsonUtils.fromJson(orderStateMonitorConfig, RemoteConfig.class);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return config == null ? new RemoteConfig() : config;
    }

    /**
     * ajxUpdateInterval is in minutes and becomes milliseconds. The default 60 gives 60 × 60 ×
     * 1000 = 3,600,000. A zero or negative value also gives 3,600,000. completeCheck must be 1.
     * When ajxUpdateConfig is missing, the AjxUpdateConfig defaults are kept.
     */
    public static AjxUpdateConfig getAjxUpdateConfig() {
        AjxUpdateConfig config = new AjxUpdateConfig();
        try {
            String updateConfig = new JSONObject(getNativeDependConfig()).optString("ajxUpdateConfig");
            if (!TextUtils.isEmpty(updateConfig)) {
                JSONObject updateConfigObj = new JSONObject(updateConfig);

                int updateInterval = updateConfigObj.optInt("ajxUpdateInterval", 60);
                if (updateInterval > 0) {
                    config.cacheTimeout = updateInterval * 60 * 1000L;
                } else {
                    config.cacheTimeout = 3600000L;
                }

                config.completeCheck = updateConfigObj.optInt("completeCheck") == 1;
                updateConfigObj.optInt("retryTimes");
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return config;
    }

    /**
     * Reads the same store key as getNativeCloudConfig. Returns safeUrlControl as text only when
     * the key exists; "" otherwise.
     */
    public static String getSafeUrlControl() {
        String cloudConfig = new PreferenceStore(PreferenceStore.Namespace.APP_Cloud_Config).getString("ajx_cloud_nativeCloud", "");
        if (!TextUtils.isEmpty(cloudConfig)) {
            try {
                JSONObject obj = new JSONObject(cloudConfig);
                if (obj.has("safeUrlControl")) {
                    return obj.optString("safeUrlControl");
                }
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }
        return "";
    }

    /**
     * Returns "" both when the key is missing and on any failure, without logging.
     */
    public static String getEscapeDomainConfig() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            return obj.optString("escapeDomainConfigNew");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the android value from the nested log_reduce_opt JSON; null when that JSON is
     * missing or malformed.
     */
    public static String getLogReduceAndroidConfig() {
        try {
            String reduceOpt = new JSONObject(getNativeDependConfig()).optString("log_reduce_opt");
            if (!TextUtils.isEmpty(reduceOpt)) {
                JSONObject optObj = new JSONObject(reduceOpt);
                return optObj.optString("android");
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return null;
    }

    /**
     * Never null: "" when the key is missing or the depend config cannot be parsed.
     */
    public static @NonNull
    String getSecuritySdk() {
        String securityConfig = "";
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            securityConfig = obj.optString("securitySdk");
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return securityConfig;
    }

    /**
     * Returns the apm section of the cloud config as text; "" when it is absent or on any failure.
     */
    @NonNull
    public static String getApmConfig() {
        String apmConfig = "";
        try {
            JSONObject obj = new JSONObject(getNativeCloudConfig());
            JSONObject apmObj = obj.optJSONObject("apm");
            if (apmObj != null) {
                apmConfig = apmObj.toString();
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return apmConfig;
    }

    /**
     * Returns "" until a safeContainerConfigV2 update is stored.
     */
    public static String getSafeContainerConfig() {return new PreferenceStore(PreferenceStore.Namespace.APP_Cloud_Config).getString("safe_container_configV2", "");}

    /**
     * Ignores null and listeners already registered, so each listener is called once per
     * notifyListeners.
     */
    public void addListener(ConfigListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Delegates to TtsConfig.parse when the nested tts string is present. Otherwise, or on a parse
     * error, returns a default TtsConfig, so callers never get null from this method.
     */
    public static TtsConfig getTtsConfig() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            String tts = obj.optString("tts");
            if (!TextUtils.isEmpty(tts)) {
                return TtsConfig.parse(new JSONObject(tts));
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        return new TtsConfig();
    }

    /**
     * Returns the urls array as JSON text only when payWhiteConfig has switch set to true; "" in
     * every other case.
     */
    public static String getPayWhiteUrls() {
        String whiteUrls = "";
        try {
            JSONObject cloudConfig = new JSONObject(CloudConfig.getNativeCloudConfig()).optJSONObject("payWhiteConfig");
            if (cloudConfig != null && cloudConfig.optBoolean("switch", false)) {
                JSONArray urls = cloudConfig.optJSONArray("urls");
                if (urls != null) {
                    whiteUrls = urls.toString();
                }
            }
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return whiteUrls;
    }

    /**
     * Returns null when mockLocationConfig is missing or empty, or when parsing fails.
     */
    @Nullable
    public static MockLocationConfig getMockLocationConfig() {
        try {
            JSONObject obj = new JSONObject(getNativeDependConfig());
            String mockLocCfg = obj.optString("mockLocationConfig");
            if (!TextUtils.isEmpty(mockLocCfg)) {
                return GsonUtils.fromJson(mockLocCfg, MockLocationConfig.class);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return null;
    }

    // Values are cached per key; the config string is only parsed on the first lookup of a key.
    public static String getCachedNativeValue(String nativeConfig, String key) {
        // A miss parses nativeConfig and stores the result even when it is "". A key first read
        // before any depend config was stored therefore stays "" for the process. The config
        // string is read from the store on every call, even on a hit.
        String value;
        if (cache.containsKey(key)) {
            value = cache.get(key);
        } else {
            value = "";
            // A parse failure leaves value as "", and that is what gets cached.
            try {  value = new JSONObject(nativeConfig).optString(key); } catch (Exception ignored) {}
            cache.put(key, value);
        }

        return value;
    }

    /**
     * Parses the cached mapViewNaviOptimize text on each call; callers handle a null result.
     */
    @Nullable
    public static ConfigResponse getMapViewNaviOptimize() {
        String config = getCachedNativeValue(getNativeDependConfig(), "mapViewNaviOptimize");
        return GsonUtils.fromJson(config, ConfigResponse.class);
    }

    /**
     * Defaults match those used by getMultiCloudConfig when the switch key is absent.
     */
    public static class MultiCloudConfig {
        public int multiCloudsSwitch = 0;
        public int intervalSec = 60;
        public int rollbackSec = 600;
    }

    /**
     * Both collection switches start off (0) until the BURYPOINT section sets them.
     */
    public static class BuryPointConfig {
        public int openBasicCollect = 0;
        public int openNetworkCollect = 0;
    }

    /**
     * Defaults used when the SAFETYTTS section is absent: switch off and empty content.
     */
    public static class SafetyTtsConfig {
        public int ttsSwitch = 0;
        public String ttsContent = "";
    }

    /**
     * Defaults used by getUploadRouteConfig when uploadRoute is absent or lacks a field.
     */
    public static class RouteConfig2 {
        public int yawThreshold = 10;
        public int uploadFailingRouteDelayTime = 30;
        public int fallbackDelayTime = 30;
        public boolean uploadNotCommonYawRoute = true;
        public boolean unFirstUpload = true;
    }

    /**
     * Called by notifyListeners after a native or nativeDepend update has been written to the
     * store.
     */
    public interface ConfigListener {void onConfigChanged();}

    /**
     * Null entries are skipped, though addListener never adds one. Listeners run in registration
     * order on the caller's thread.
     */
    public final void notifyListeners() {
        for (ConfigListener listener : listeners) {if (listener != null) { listener.onConfigChanged(); }}
    }

    /**
     * Re-reads autotrackDisable from the stored cloud config, so it must run after the native text
     * has been written.
     */
    public final void updateAutotrackSwitch() {
        AppSession.getInstance().setAutotrackEnabled(isAutotrackEnabled());
    }

    /**
     * Ignores a null or empty key or value and the literal "{}", so an empty update never
     * overwrites a stored config. Unknown keys fall through to default and are dropped.
     */
    public void updateConfig(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && !"{}".equals(value)) {
            PreferenceStore p = new PreferenceStore(PreferenceStore.Namespace.APP_Cloud_Config);
            switch (key) {
                case "safeContainerConfigV2":
                    p.putString("safe_container_configV2", value);
                    break;
                case "native":
                    // Storing comes first, so updateAutotrackSwitch and the listeners read the new
                    // cloud config.
                    p.putString("ajx_cloud_nativeCloud", value);
                    updateAutotrackSwitch();
                    notifyListeners();
                    break;
                case "rmodeSwitch":
                    p.putString("ajx_cloud_rmodeSwitch", value);
                    break;
                case "modeSetting":
                    p.putString("ajx_cloud_modeSetting", value);
                    break;
                case "screenSave":
                    p.putBoolean("ajx_cloud_screenshot", "1".equals(value));
                    break;
                case "sctxConfig":
                    // Runs only while OrderManager is inactive and marks it active first. The
                    // initSctx flag is therefore taken from the first sctxConfig received while
                    // inactive. A malformed value is logged, and OrderManager stays active.
                    if (!OrderManager.getInstance().isActive()) {
                        OrderManager.getInstance().setActive(true);
                        try {
                            JSONObject json = new JSONObject(value);
                            p.putBoolean("ajx_cloud_initSctx", json.optBoolean("sctxOptimizationSw_android_v4", false));
                        } catch (JSONException e) {
                            Logger2.logException(e);
                        }
                    }
                    break;
                case "pulseTachometerConfig":
                    // Only the first pulseTachometerConfig per process is stored; later ones are
                    // dropped.
                    if (!tachometerConfigSet) {
                        tachometerConfigSet = true;
                        p.putString("ajx_cloud_Tachometer_Config", value);
                    }
                    break;
                case "hijackSave":
                    p.putBoolean("ajx_cloud_appSwitch", "1".equals(value));
                    break;
                case "interfacePreRequest":
                    p.putString("ajx_cloud_interface_pre_request", value);
                    break;
                case "escapeDomainCodeConfig":
                    p.putString("ajx_cloud_escape_domain_code_config", value);
                    break;
                case "naviDegradationConfig":
                    // Only the first naviDegradationConfig per process is stored; later ones are
                    // dropped.
                    if (!naviBackConfigSet) {
                        naviBackConfigSet = true;
                        p.putString("ajx_cloud_naviBackConfig", value);
                    }
                    break;
                case "disableHardwareAccelerated":
                    p.putString("ajx_cloud_HardwareAccelerated", value);
                    break;
                case "nativeDepend":
                    // The store is written before listeners are called. Cached values in
                    // getCachedNativeValue are not refreshed by this update.
                    p.putString("ajx_cloud_nativeDepend", value);
                    notifyListeners();
                    applyNetworkSdkConfig(value);
                    break;
                case "alcConfig":
                    p.putString("ajx_cloud_alcConfig", value);
                    break;
                case "mywalltebtn_show":
                    p.putString("ajx_cloud_mywallteBtnShow", value);
                    break;
                case "accessibility": {
                    // Accessibility ends up on when the value is "1", when system accessibility is
                    // on, or when an earlier whiteDiuList update set the whitelist flag. The
                    // result is saved and applied.
                    boolean delay = "1".equals(value);
                    if (AccessibilityUtil.isSystemAccessibilityOn()) { delay = true; }

                    PreferenceStore sharedStore = new PreferenceStore(PreferenceStore.Namespace.SharedPreferences);
                    if (sharedStore.getBoolean("ajx_accessibility_whiteList", false)) {
                        // A whitelisted device is forced on here, before the saved flag is
                        // written.
                        AccessibilityUtil.setAccessibilityEnabled(true);
                        delay = true;
                    }

                    sharedStore.putBoolean("ajx_accessibility", delay);
                    AccessibilityUtil.setAccessibilityEnabled(delay);
                    break;
                }
                case "nativeRequestTrace":
                    p.putString("ajx_cloud_nativeRequestTrace", value);
                    break;
                case "replaceWebviewUrlList":
                    p.putString("ajx_cloud_replaceWebviewUrlList", value);
                    break;
                case "_error_":
                    try {
                        JSONObject json = new JSONObject(value);
                        int code = json.optInt("encrypt_error");

                        // The range is exclusive: codes 1001 through 1201 reset the encrypt
                        // section. For example 1100 resets it, while 1000 and 1202 do not.
                        if (code > 1000 && code < 1202) {
                            // The cloud config is parsed into a fresh object, and the edited
                            // object is written back to the store.
                            JSONObject cloudConfig = new JSONObject(getNativeCloudConfig());
                            JSONObject encryptConfig = cloudConfig.optJSONObject("encrypt");
                            // The store is rewritten only when the cloud config has an encrypt
                            // object. Then both valid and level are set to 0.
                            if (encryptConfig != null) {
                                encryptConfig.put("valid", 0);
                                encryptConfig.put("level", 0);
                                p.putString("ajx_cloud_nativeCloud", cloudConfig.toString());
                            }
                        }
                    } catch (JSONException e) {
                        Logger2.logException(e);
                    }
                    break;
                case "whiteDiuList":
                    try {
                        JSONObject json = new JSONObject(value);
                        JSONArray accessibilityArray = json.optJSONArray("accessibility");
                        PreferenceStore sharedStore = new PreferenceStore(PreferenceStore.Namespace.SharedPreferences);
                        // Both flags and the runtime switch are cleared first. A device that drops
                        // off the list loses accessibility even when a later step enables nothing.
                        sharedStore.putBoolean("ajx_accessibility", false);
                        sharedStore.putBoolean("ajx_accessibility_whiteList", false);
                        AccessibilityUtil.setAccessibilityEnabled(false);
                        // accessibilityAll equal to 1 enables every device, and the per-device
                        // list is not consulted.
                        if (json.optInt("accessibilityAll", 0) == 1) {
                            sharedStore.putBoolean("ajx_accessibility_whiteList", true);
                            sharedStore.putBoolean("ajx_accessibility", true);
                            AccessibilityUtil.setAccessibilityEnabled(true);
                        } else if (accessibilityArray != null) {
                            String brand = DeviceInfo.getBrand();
                            // The brand and the device id are checked against each list entry. The
                            // first entry equal to either one enables accessibility and stops the
                            // scan.
                            String model = DeviceInfo.getDeviceId();

                            for (int i = 0; i < accessibilityArray.length(); i++) {
                                // The cast throws for a non-string entry. The outer catch logs it,
                                // and the flags stay as already written.
                                String obj = (String) accessibilityArray.opt(i);
                                if (!TextUtils.isEmpty(brand) && brand.equals(obj)) {
                                    sharedStore.putBoolean("ajx_accessibility", true);
                                    sharedStore.putBoolean("ajx_accessibility_whiteList", true);
                                    AccessibilityUtil.setAccessibilityEnabled(true);
                                    break;
                                }

                                if (!TextUtils.isEmpty(model) && model.equals(obj)) {
                                    sharedStore.putBoolean("ajx_accessibility", true);
                                    sharedStore.putBoolean("ajx_accessibility_whiteList", true);
                                    AccessibilityUtil.setAccessibilityEnabled(true);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }
                    break;
                case "hearingCheck":
                    p.putString("ajx_cloud_hearingCheck", value);
                    break;
                default:
                    break;
            }
        }
    }
}
