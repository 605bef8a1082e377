package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.Ajx;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes scheme intents through the AJX checks and then through the main, proxy, native and
 * fallback handlers.
 */
public class SchemeRouter {

    /**
     * 宿主页面
     */
    public final Activity activity;

    /**
     * 主处理器
     */
    public MainSchemeHandler mainHandler;

    /**
     * 代理处理器
     */
    public IntentDispatcher proxyHandler;

    /**
     * 原生处理器
     */
    public NativeSchemeHandler nativeHandler;

    /**
     * 回退处理器
     */
    public FallbackSchemeHandler fallbackHandler;

    /**
     * 宿主
     */
    public String owner;

    /**
     * 构造 SchemeRouter
     *
     * @param activity 宿主页面
     */
    public SchemeRouter(Activity activity) {
        this.activity = activity;
    }

    /**
     * PC (multi-CP) mode: the build serves many tenants (the SaaS engine), so tenant data such as
     * the splash ads is kept per tenant id.
     */
    public static boolean isPcMode() {
        return AccessibilityUtil.isSaasMode();
    }

    /** Tenant mode: the cloud switch supportTenantSwitch (on unless set to another value than 1). */
    public static boolean isTenantModeOn() {
        return CloudConfig.getSupportTenantSwitch() == 1;
    }

    /**
     * A fixed diff dir ("ajx_diff", shared by every tenant) belongs to the single-bundle engine,
     * whose base bundles are the app's assets; the SaaS engine keeps one per tenant.
     */
    public static boolean isFixedDiffDir() {
        return !AccessibilityUtil.isSaasMode();
    }

    /**
     * 尝试处理 ajx_scheme 跳转
     *
     * @param intent 跳转意图
     * @param skipProxyH5 为 true 时跳过 H5 代理 scheme 检查
     * @return 返回处理结果
     */
    public static boolean tryHandleAjxScheme(Intent intent, boolean skipProxyH5) {
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        // Any non-empty _for_ajx_scheme parameter sends the intent to the AJX handler, even when
        // skipProxyH5 is set.
        if (!TextUtils.isEmpty(data.getQueryParameter("_for_ajx_scheme"))) {
            SchemeRouter2.getInstance().handleScheme(intent);
            return true;
        }
        // With skipProxyH5 set, the cloud push-H5 and safe-container checks are both skipped.
        if (skipProxyH5) {
            return false;
        }
        // With the cloud switch on, an ajx_proxy_h5 parameter forwards the whole URI string to AJX
        // and logs it.
        if (CloudConfig.isPushH5SchemeEnabled()) {
            if (!TextUtils.isEmpty(data.getQueryParameter("ajx_proxy_h5"))) {
                Ajx.getInstance().postModuleMessageToAjx("_on_ajx_proxy_h5_scheme", data.toString());
                Analytics.logEvent("native", "h5Scheme", data.toString());
                return true;
            }
        }
        String safeContainerConfig = CloudConfig.getSafeContainerConfig();
        if (TextUtils.isEmpty(safeContainerConfig)) {
            return false;
        }
        try {
            // Config is JSON with a boolean sw switch and a needAjxSchema array of substrings.
            JSONObject configJson = new JSONObject(safeContainerConfig);
            boolean enabled = configJson.optBoolean("sw", false);
            JSONArray array = configJson.optJSONArray("needAjxSchema");
            if (!enabled) {
                return false;
            }
            if (array == null || array.length() <= 0) {
                return false;
            }
            String dataString = data.toString();
            for (int i = 0; i < array.length(); i++) {
                // A plain substring match on the full URI, so any fragment found anywhere matches;
                // an empty entry matches every URI.
                if (dataString.contains(array.optString(i))) {
                    Ajx.getInstance().postModuleMessageToAjx("_on_ajx_proxy_h5_scheme", dataString);
                    Analytics.logEvent("native", "h5Scheme", dataString);
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
            return false;
        }
        return false;
    }

    /**
     * 核心调度流程
     *
     * @param intent 跳转意图
     * @param skipProxyH5 为 true 时跳过 H5 代理 scheme 检查
     */
    public final synchronized void dispatch(Intent intent, boolean skipProxyH5) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        // Opaque URIs such as mailto: cannot carry query parameters and are ignored.
        if (uri == null || uri.isOpaque()) {
            return;
        }
        if (tryHandleAjxScheme(intent, skipProxyH5)) {
            return;
        }
        // Handlers are created lazily together on first dispatch, so all four are non-null
        // afterwards.
        if (mainHandler == null) {
            mainHandler = new MainSchemeHandler();
            proxyHandler = new IntentDispatcher();
            nativeHandler = new NativeSchemeHandler(activity);
            fallbackHandler = new FallbackSchemeHandler(activity);
        }
        // Fallback state is cleared before each dispatch so earlier intents do not leak into this
        // one.
        fallbackHandler.reset();
        // owner is kept for isOwnerAllowed, which reads the last dispatched intent's owner.
        owner = intent.getStringExtra("owner");
        SchemeIntentHelper.prepare(intent);
        // The main handler always runs; its result does not stop the chain.
        mainHandler.handle(intent);
        // First match wins: proxy, then native, then fallback. Later handlers are skipped once one
        // accepts.
        if (proxyHandler.dispatchIntent(intent)) {
            // 已被代理处理
        } else {
            if (NativeSchemeHandler.canHandle(intent) && nativeHandler.handle(intent)) {
                // 原生处理
            } else {
                if (FallbackSchemeHandler.canHandle(intent) && fallbackHandler.handle(intent)) {
                    // 回退页处理
                }
            }
        }
    }

    /**
     * 路由入口（不处理 H5 Scheme）
     *
     * @param intent 跳转意图
     */
    public synchronized void route(Intent intent) {
        if (intent == null) {
            return;
        }
        dispatch(intent, true);
    }

    /**
     * 判断当前来源 owner 是否允许
     *
     * @return 是否允许
     */
    public boolean isOwnerAllowed() {
        // Listed internal sources are refused, and so is a null or GDSmallA channel id.
        if ("banner".equals(owner)) {
            return false;
        }
        if ("umengPush".equals(owner)) {
            return false;
        }
        if ("splash".equals(owner)) {
            return false;
        }
        if ("hotword".equals(owner)) {
            return false;
        }
        if ("dirctjump".equals(owner)) {
            return false;
        }
        if ("js".equals(owner)) {
            return false;
        }
        if ("from_owner".equals(owner)) {
            return false;
        }
        if ("geofence".equals(owner)) {
            return false;
        }
        if ("GDSmallA".equals(DeviceInfo.getChannelId())) {
            return false;
        }
        // Checked after the GDSmallA comparison; both calls read the channel id afresh.
        if (DeviceInfo.getChannelId() == null) {
            return false;
        }
        return true;
    }

    /**
     * 路由入口（允许处理 H5 Scheme）
     *
     * @param intent 跳转意图
     */
    public synchronized void routeAllowingAjx(Intent intent) {
        if (intent == null) {
            return;
        }
        dispatch(intent, false);
    }
}
