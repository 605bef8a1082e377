/*
 * Manages the stored login session and the logout and login flows. The login token is a JSON
 * string kept under "login_token_key" in shared preferences: getVersion reads its loginType and
 * getTitle reads its token, and both fall back to a default when the string is empty or is not
 * valid JSON. initialize and stop both wipe that token first. stop then resets bundle updates and
 * caches, pushes a download page when a current page exists, and restarts the bundle updater.
 * handleEvent registers the caller's callback and then pushes the login page.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.amap.api.navi.AmapNaviPage;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.upgrade.NativeDownLoadPage;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSessionImpl implements AppServiceLifecycle {

    /**
     * 清除登录token并退出导航页面
     */
    @Override
    public void initialize() {
        // The token is cleared before route navigation and location are torn down, so any later
        // getTitle call in this class returns an empty string and getVersion returns 1.
        clearLoginToken();
        AmapNaviPage.getInstance().exitRouteActivity();
        LocationDispatcher.getInstance().getService().stop();
    }


    /**
     * 读取缓存token中的登录类型，默认为1
     */
    @Override
    public int getVersion() {
        PrefsStore cd = new PrefsStore(PrefsStore.PrefFile.SharedPreferences);
        String loginToken = cd.getString("login_token_key", "");
        // An empty string, malformed JSON and JSON without loginType all give 1. For example,
        // {"loginType":3} returns 3, while {"token":"x"} falls to optInt's default of 1.
        if ((!TextUtils.isEmpty(loginToken))) {
            try {
                JSONObject jsonObject = new JSONObject(loginToken);
                return jsonObject.optInt("loginType", 1);
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }
        return 1;
    }

    /**
     * 读取缓存的登录服务数据
     */
    @Override
    public String getKey() {
        // This reads a separate preference file from the token; when no entry exists, the null
        // default is returned.
        PrefsStore p = new PrefsStore("loginServiceData");
        return p.getString("service_LoginData", null);
    }

    /**
     * 停止服务方法
     */
    @Override
    public void stop() {
        // Pending updates are cancelled here, and the updater is restarted at the end through
        // startWithCallback.
        BundleUpdateManager.getInstance().cancelUpdateAll();
        clearLoginToken();
        AccessibilityUtil.clearAllCaches();

        PageRouter2 router = PageRegistry.getCurrentPage();
        PageParams p = new PageParams();
        p.putObject("call_back_info", null);
        p.putInt("only_load_no_down", 1);
        // With no current page the download page is skipped, but the save and the updater restart
        // below still run.
        if (router != null) {
            router.addPage(NativeDownLoadPage.class, p);
        }
        AjxPrefs.save();
        BundleUpdateManager.getInstance().engineReady = true;
        BundleUpdateManager.getInstance().startWithCallback(false, false, new BundleUpdateManager.StartCallback() {
            @Override
            public void onReady() {
                Analytics.trackEvent("native", "oneAPP", "logoutCP HeaderEid: " + AccessibilityUtil.getEid() + " yyEid:" + AccessibilityUtil.getYyEid());
            }

            // A failed restart takes no action, so only a successful start produces the analytics
            // event.
            @Override
            public void onError() {

            }
        });
    }

    /**
     * 读取缓存的登录token
     */
    @Override
    public String getTitle() {
        PrefsStore cd = new PrefsStore(PrefsStore.PrefFile.SharedPreferences);
        String loginToken = cd.getString("login_token_key", "");
        if ((!TextUtils.isEmpty(loginToken))) {
            try {
                JSONObject jsonObject = new JSONObject(loginToken);
                // optString returns an empty string when the key is missing, so a parsed token
                // without a "token" field gives the same result as having no token.
                return jsonObject.optString("token");
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }
        return "";
    }

    /**
     * 打开登录页
     */
    @Override
    public void handleEvent(@Nullable JsPage pageContext, @Nullable LoginCallback loginCallback) {
        // A null page returns before the callback is registered, so that callback is never invoked
        // by this call.
        if (pageContext == null) {
            Logger2.logInfo("accountTAG", "openLoginHomePage pageContext is null");
            return;
        }
        LoginCallbackManager.getInstance().register(loginCallback);
        PageParams p = new PageParams();
        p.putString("url", AppConstants.loginPagePath);
        PageNavigator2.pushPage(pageContext, Ajx3Page.class, p);
    }

    /**
     * Logout writes an empty string instead of removing the key, and getVersion and getTitle treat
     * it as no token through TextUtils.isEmpty.
     */
    public final void clearLoginToken() {
        PrefsStore cd = new PrefsStore(PrefsStore.PrefFile.SharedPreferences);
        //清空缓存的登录token
        cd.putString("login_token_key", "");
        // apply is needed for the write to take effect.
        cd.apply();
    }
}
