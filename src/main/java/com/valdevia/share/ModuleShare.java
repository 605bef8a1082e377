/*
 * Exposes share and launch functions to the JS layer as the "share" module. activateShareChannel
 * and wechatMiniProgram parse JSON parameters and hand them to the security service, launch
 * forwards raw parameters to a new share dispatcher, and openURI views a URI through the system.
 * Results come back either as an error message when the target app is missing or through the
 * caller's JsFunctionCallback, which WechatMiniProgramCallback fills with a JSON result.
 */
package com.valdevia.share;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.minimap.common.R;

import org.json.JSONException;
import org.json.JSONObject;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

import unnamed.ServiceLocator;
import unnamed.MiniProgramListener;
import unnamed.IntentLauncher;
import unnamed.ShareDispatcher;
import unnamed.ShareSource;
import unnamed.Logger2;
import unnamed.DialogRegistry;
import unnamed.ErrorLog;
import unnamed.ResultListener4;
import unnamed.SecurityService;

@KeepName
@KeepPublicClassMembers
@AjxModule("share")
public class ModuleShare extends AbstractModule {

    public static final String MODULE_NAME = "share";

    public ModuleShare(IAjxContext context) {
        super(context);
    }

    /**
     * 分享渠道
     *
     * @param params 包含 "shareMsg" 与 "channel" 的 JSON
     */
    @AjxMethod("activateShareChannel")
    public void activateShareChannel(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optString yields an empty string for a missing key, so absent fields are passed on
            // as empty rather than null.
            String shareMsg = jsonObject.optString("shareMsg");
            String channel = jsonObject.optString("channel");
            ServiceLocator.getService(SecurityService.class)
                    .shareToChannel(getNativeContext(), channel, shareMsg, new ResultListener4() {
                        @Override
                        public void onResult(boolean result, boolean installed) {
                            // Only the installed flag is checked; the result flag is ignored, so a
                            // failed share on an installed app shows nothing.
                            if (!installed) {
                                ErrorLog.showMessage(ModuleShare.this.getNativeContext().getString(R.string.app_is_not_installed));
                            }
                        }
                    });
        } catch (JSONException e) {
            // Malformed params are logged and the call returns without any share or message.
            Logger2.logException(e);
        }
    }

    @AjxMethod("launch")
    public void launch(String params, final JsFunctionCallback resultCallback) {
        // A fresh dispatcher per call, tagged as coming from the JS layer; its callback forwards
        // the value to JS only when a callback was supplied.
        ShareDispatcher dispatcher = new ShareDispatcher();
        dispatcher.dispatch(ShareSource.FROM_AJX, params, value -> {
            if (resultCallback != null) {
                resultCallback.callback(value);
            }
            return null;
        });
    }

    /**
     * 通过系统打开 uri
     *
     * @param uri 要打开的地址
     */
    @AjxMethod("openURI")
    public void openURI(String uri) {
        // Open dialogs are dismissed first, even when uri turns out empty; a failure there is
        // logged and does not stop the launch.
        try {
            DialogRegistry.dismissAll();
        } catch (Exception e) {
            Logger2.logException(e);
        }
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        IntentLauncher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * 微信小程序
     *
     * @param params         包含 "userName"、"path" 与 "miniprogramType" 的 JSON
     * @param resultCallback 结果回调
     */
    @AjxMethod("wechatMiniProgram")
    public void wechatMiniProgram(String params,
                                  final JsFunctionCallback resultCallback) {

        try {
            JSONObject shareParams = new JSONObject(params);
            String userName = shareParams.optString("userName");
            String path = shareParams.optString("path");
            // Defaults to type 0 when the key is missing or cannot be read as an int.
            int type = shareParams.optInt("miniprogramType", 0);
            ServiceLocator.getService(SecurityService.class).launchMiniProgram(userName,
                    path, type, new WechatMiniProgramCallback(resultCallback));
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    /**
     * 微信小程序回调
     */
    public static class WechatMiniProgramCallback implements MiniProgramListener {
        public final JsFunctionCallback callback;

        public WechatMiniProgramCallback(
                JsFunctionCallback resultCallback) {
            callback = resultCallback;
        }

        @Override
        public void onResult(int errCode, String errStr,
                             String openId) {
            JSONObject json = new JSONObject();
            try {
                json.put("errCode", errCode);
                json.put("errStr", errStr);
                // The openId argument is sent under the key "extMsg", so the JS side reads it
                // there.
                json.put("extMsg", openId);
            } catch (JSONException e) {
                // If a put fails, the JSON built so far is still sent.
                Logger2.logException(e);
            }

            // callback is null-checked here, as in launch(), so a null resultCallback
            // is skipped when the result arrives.
            if (callback != null) {
                callback.callback(json.toString());
            }
        }

    }
}
