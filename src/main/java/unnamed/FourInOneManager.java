/*
 * Switches the app between tenant environments and records the progress in one preference store
 * that every method here shares. For the running service, a switch to the tenant that AppConfig
 * already reports is applied at once. Any other tenant first has its configuration fetched over
 * HTTP and stored under the tenant id, and then the default Ajx service is restarted. The engine
 * path reuses a stored configuration or fetches one, then restarts bundles through
 * BundleUpdateManager. Two integer keys, switchState and AJXServiceSwitchingState, are set to 0
 * when a switch begins, to 1 once it is applied, and to -1 on failure. The script callback is told
 * the outcome as a JSON state of "1" or "-1".
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.ajx3.upgrade.NativeDownLoadPage;
import com.valdevia.global.AMapAppGlobal;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自用多环境
 */
public class FourInOneManager {

    /**
     * One preference file holds the state integers, the saved tenantSwitchID and every fetched
     * tenant configuration keyed by its tenant id, so clearStorage wipes all of them together.
     */
    public static final PrefsStore storage = new PrefsStore(PrefsStore.PrefFile.save_fourInOne);
    public static PrefsStore getStorage() { return storage; }

    /**
     * Tenant being switched to through a fetch; set to empty when the target already equals the
     * current tenant, and by resetState.
     */
    public static String currentTenantId = "";
    /**
     * Script callback of the latest startTenantSwitch; each call replaces it, and
     * applyTenantSwitch or reportRequestError report the outcome to it.
     */
    public static JsFunctionCallback startServiceCallback = null;
    public static JsFunctionCallback loadEngineCallback;

    /**
     * 处理启动服务的多环境切换逻辑
     */
    public static void startTenantSwitch(String tenantId, JsFunctionCallback callback) {
        // Logs the start of the service switch with a timestamp; a JSONException here is only
        // logged and the switch goes on.
        try {
            JSONObject json = new JSONObject();
            json.put("action", "AJXModuleCall");
            json.put("time", System.currentTimeMillis());
            Analytics.log("native", "ajxServiceSwitch", json.toString());
        } catch (JSONException e) {
            Logger2.logException(e);
        }

        // Both progress keys drop to 0 before either branch runs, so a reader does not see an
        // earlier run's 1 or -1 while this switch is pending.
        setSwitchingState(0);
        setSwitchState(0);

        if (TextUtils.isEmpty(tenantId)) {
            callback.callback("-1");
        }
        startServiceCallback = callback;

        // A target equal to the current tenant needs no fetched config: all stored state and
        // configs are dropped and the service restarts at once, and applyTenantSwitch then skips
        // saving tenantSwitchID because the ids match. Any other id goes through
        // requestTenantConfig, which applies the switch only after a matching config arrives.
        if (TextUtils.equals(tenantId, AppConfig.getCurrentTenantId())) {
            currentTenantId = "";
            clearStorage();
            applyTenantSwitch(tenantId);
        } else {
            currentTenantId = tenantId;
            requestTenantConfig(tenantId, "startService");
        }
    }

    /**
     * 处理加载引擎的多环境切换逻辑
     */
    public static void loadEngine(String tenantId, JsFunctionCallback jsFunctionCallback) {
        // A non-empty stored config under this tenant id counts as cached, so bundles restart
        // without a network request and loadEngineCallback keeps its previous value.
        if (!TextUtils.isEmpty(storage.getString(tenantId, ""))) {
            switchTenant(tenantId);
        } else {
            loadEngineCallback = jsFunctionCallback;
            requestTenantConfig(tenantId, "loadEngine");
        }
    }

    /**
     * 执行多环境切换
     */
    public static void applyTenantSwitch(String tenantId) {
        // The switching state is written as 1 before the callback fires, so
        // getServiceSwitchingState already returns 1 when the script receives {"state":"1"}.
        setSwitchingState(1);
        if (startServiceCallback != null) {
            try {
                JSONObject json1 = new JSONObject();
                json1.put("state", "1");
                startServiceCallback.callback(json1.toString());

                JSONObject json2 = new JSONObject();
                json2.put("action", "AJXModuleCallBack");
                json2.put("time", System.currentTimeMillis());
                Analytics.log("native", "ajxServiceSwitch", json2.toString());
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }

        // Order of the restart: the default service is stopped, the base is reset with
        // changeBaseAjx(null), and the globalService memory flag switchTenantRestartService=1 is
        // set before the service starts again under the same name.
        Ajx.getInstance().stopService(AppConstants.DEFAULT_SERVICE_NAME);
        Ajx.getInstance().changeBaseAjx(null);
        Ajx.getInstance().getMemoryStorage("globalService").setItem("switchTenantRestartService", "1");

        Ajx.getInstance().startService(AppConstants.DEFAULT_SERVICE_NAME, AppConstants.DEFAULT_SERVICE_NAME);

        // 保存多环境ID
        if (!TextUtils.equals(tenantId, AppConfig.getCurrentTenantId())) {
            // Only a tenant other than AppConfig's current one is persisted; switching back to the
            // current tenant leaves tenantSwitchID absent after clearStorage, so getTenantConfig
            // then returns null.
            storage.putEncryptedString("tenantSwitchID", tenantId);
        }
        // switchState becomes 1 only after the service restart calls have returned.
        setSwitchState(1);

        // 结束动态服务和引擎进程
        finishServiceAndEngine();
        try {
            JSONObject json = new JSONObject();
            json.put("action", "SwitchCPFinish");
            json.put("time", System.currentTimeMillis());
            Analytics.log("native", "ajxServiceSwitch", json.toString());
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    /**
     * 切换多环境
     */
    public static void switchTenant(String tenantId) {
        // 启动引擎
        BundleUpdateManager.getInstance().start(false, false, new BundleUpdateManager.StartCallback() {
            // Once bundles are ready, the tenant id is saved and switchState is set to 1, and only
            // then are the session and caches cleared through onSwitchDone.
            @Override
            public void onReady() {
                storage.putEncryptedString("tenantSwitchID", tenantId);
                setSwitchState(1);
                onSwitchDone();
            }

            // A failed start leaves both the saved tenant id and switchState unchanged.
            @Override
            public void onError() {
            }
        }, false);
    }

    /**
     * 切换完成回调，结束动态服务和引擎进程
     */
    public static void onSwitchDone() {
        // 结束动态服务和引擎进程
        finishServiceAndEngine();
    }

    /**
     * 获取多环境ID
     */
    public static String getTenantSwitchId() {
        // Empty until a switch to a non-current tenant has been saved, and again after
        // clearStorage.
        return storage.getString("tenantSwitchID", "");
    }

    /**
     * 获取多环境切换状态
     */
    public static int getSwitchState() {
        // 0 when never set or after clearStorage.
        return storage.getInt("switchState", 0);
    }

    /**
     * 获取多环境切换中状态
     */
    public static int getServiceSwitchingState() {
        return storage.getInt("AJXServiceSwitchingState", 0);
    }

    /**
     * 重置多环境切换信息
     */
    public static void resetState() {
        // Drops every stored tenant config and state, opens the download page in load-only mode 1
        // when a page is current, and restarts bundles with engineReady set to true; switchState
        // ends at 1 or -1 depending on the start result.
        currentTenantId = "";
        clearStorage();
        Page2 iPage = PageRegistry.getCurrentPage();
        PageParams eh = new PageParams();
        eh.putObject("call_back_info", null);
        eh.putInt("only_load_no_down", 1);
        if (iPage != null) {
            iPage.addPage(NativeDownLoadPage.class, eh);
        }
        BundleUpdateManager.getInstance().engineReady = true;
        BundleUpdateManager.getInstance().start(false, false, new BundleUpdateManager.StartCallback() {
            @Override
            public void onReady() {
                setSwitchState(1);
                Analytics.log("native", "oneAPP", "FourInOne HeaderEid: " + AccessibilityUtil.getEid() + " yyEid:" + AccessibilityUtil.getYyEid());
            }

            @Override
            public void onError() {
                setSwitchState(-1);
            }
        }, false);
    }

    public static void clearStorage() {
        storage.clear();
    }

    /**
     * 移除指定租户配置信息
     */
    public static void removeTenantConfig(String tenantId) {
        // Removes only the cached config; tenantSwitchID and the state keys stay.
        storage.remove(tenantId);
    }

    /**
     * 判断是否有该多环境的配置信息
     */
    public static boolean hasTenantConfig(String tenantId) {
        return !TextUtils.isEmpty(storage.getString(tenantId,""));
    }

    /**
     * 获取当前多环境配置信息
     */
    @Nullable
    public static TenantConfig getTenantConfig() {
        // Two-step lookup: the saved switch id selects which stored config string to parse, and if
        // either one is empty the result is null.
        String tenantId = getTenantSwitchId();
        if (TextUtils.isEmpty(tenantId)) {
            return null;
        }
        String str = storage.getString(tenantId, "");
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return parseTenantConfig(str);
    }

    /**
     * TenantConfig 数据类，用于 Gson 映射
     */
    public static class TenantConfig {
        /** 多环境 ID */
        @SerializedName("tenantId")
        public String tenantId;

        /** 产品 ID */
        @SerializedName("productId")
        public String productId;

        /** 盐值 */
        @SerializedName("salt")
        public String salt;

        /** 公钥 */
        @SerializedName("publicKey")
        public String publicKey;
    }

    /**
     * 解析多环境 JSON 并返回 Gson 映射对象
     *
     * @param content JSON 字符串
     * @return TenantConfig 对象
     */
    public static TenantConfig parseTenantConfig(String content) {
        return GsonUtils.fromJson(content, TenantConfig.class);
    }

    /**
     * 请求多环境配置信息
     */
    public static void requestTenantConfig(String tenantId, String requestTenantConfigFor) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "RequestStart");
            json.put("time", System.currentTimeMillis());
            Analytics.log("native", "ajxServiceSwitch", json.toString());
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        HttpClient httpClient = new HttpClient(AMapAppGlobal.getApplication());
        // The endpoint path is appended to AppConfig.getBaseUrl(), and the body map carries only
        // tenantId.
        String path = AppConfig.getBaseUrl() + "/api/v1/opsx/driver/app/tenantConfig";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("tenantId", tenantId);

        ArrayList<String> list = new ArrayList<>();
        list.add("_yy_eid");
        list.add("channel");

        httpClient.post(path, hashMap, list, true, new HttpClient.ResponseCallback2() {
            @Override
            public void onResponse(int i, int i2, String str, String str2) {
                // The raw body is logged before any check, including on non-200 responses.
                Analytics.log("native", "fourInOne", "res: " + str);
                // Success needs all of these: status 200, a non-empty body, JSON code 1, non-empty
                // data, and a parsed tenantId equal to the requested one. Every other outcome
                // calls onRequestFailed with the same marker; for example, a 200 body of
                // {"code":0} fails at the code check.
                if (i != 200) {
                    onRequestFailed(requestTenantConfigFor);
                    return;
                }
                if (TextUtils.isEmpty(str)) {
                    onRequestFailed(requestTenantConfigFor);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(str);
                    if (json.optInt("code") == 1) {
                        String data = json.optString("data");
                        if (!TextUtils.isEmpty(data)) {
                            TenantConfig tenantConfig = parseTenantConfig(data);
                            // A config whose tenantId differs from the one requested is neither
                            // stored nor applied, and is reported through onRequestFailed.
                            if (tenantConfig != null && TextUtils.equals(tenantId, tenantConfig.tenantId)) {
                                getStorage().putEncryptedString(tenantId, data); // 保存配置信息
                                // The marker picks the continuation: "startService" applies the
                                // service switch and "loadEngine" restarts bundles; any other
                                // marker only caches the config.
                                if (TextUtils.equals(requestTenantConfigFor, "startService")) {
                                    startServiceForTenant(tenantId);
                                } else if (TextUtils.equals(requestTenantConfigFor, "loadEngine")) {
                                    loadEngineForTenant(tenantId);
                                }
                            } else {
                                onRequestFailed(requestTenantConfigFor);
                            }
                        } else {
                            onRequestFailed(requestTenantConfigFor);
                        }
                        // RequestSuccess is logged whenever code is 1, even when data was empty or
                        // mismatched and onRequestFailed has already run.
                        try {
                            JSONObject successJson = new JSONObject();
                            successJson.put("action", "RequestSuccess");
                            successJson.put("time", System.currentTimeMillis());
                            Analytics.log("native", "ajxServiceSwitch", successJson.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        onRequestFailed(requestTenantConfigFor);
                    }
                } catch (JSONException e) {
                    // Malformed JSON counts as a failure as well.
                    onRequestFailed(requestTenantConfigFor);
                    Logger2.logException(e);
                }
            }
        });
    }

    public static void loadEngineForTenant(String tenantId) {
        switchTenant(tenantId);
    }

    public static void startServiceForTenant(String tenantId) {
        applyTenantSwitch(tenantId);
    }

    public static void onRequestFailed(String requestTenantConfigFor) {
        reportRequestError(requestTenantConfigFor);
    }

    public static void reportRequestError(String requestTenantConfigFor) {
        // Only the startService marker sets the switching state to -1 and answers the callback
        // with {"state":"-1"}; every other marker, loadEngine included, ends in
        // BundleUpdateManager.notifyResult().
        if (TextUtils.equals(requestTenantConfigFor, "startService")) {
            setSwitchingState(-1);
            if (startServiceCallback != null) {
                try {
                    JSONObject json1 = new JSONObject();
                    json1.put("state", "-1");
                    startServiceCallback.callback(json1.toString());
                } catch (JSONException ignored) {
                }
            }
        } else {
            BundleUpdateManager.getInstance().notifyResult();
        }
    }

    public static void setSwitchingState(int state) {
        storage.putInt("AJXServiceSwitchingState", state);
    }

    public static void setSwitchState(int state) {
        storage.putInt("switchState", state);
    }

    /**
     * 结束动态服务和引擎进程
     */
    public static void finishServiceAndEngine() {
        Analytics.log("native", "fourInOne", "finishServiceAndEngine");
        // Ends a switch by marking the session inactive, clearing the hotfix cache, setting the
        // platform manager active and clearing data through DataCleaner.
        SessionManager KV = SessionManager.getInstance();
        KV.setSessionActive(false);
        HotfixHelper.clearCache();
        PlatformManager.getInstance().setActive(true);
        DataCleaner.clearAll();
    }

    /**
     * 多环境初始化
     */
    public static void init(String tenantId, JsFunctionCallback callback) {
        // Records the tenant, resets switchState, opens the download page in mode 5 with the
        // script callback attached, and then runs loadEngine, which may fetch the config.
        currentTenantId = tenantId;

        setSwitchState(0);
        Page2 iPage = PageRegistry.getCurrentPage();
        PageParams eh = new PageParams();
        eh.putInt("only_load_no_down", 5);
        eh.putObject("call_back_info", callback);
        iPage.addPage(NativeDownLoadPage.class, eh);
        loadEngine(tenantId, callback);
    }

}
