/*
 * Implements WxApiHandler by forwarding every call to WxMiniProgramHandler.getInstance(). The
 * proxy has no fields and keeps no state, so its behaviour depends entirely on that shared
 * instance. The instance is looked up again on each call. The two methods that are not overrides
 * expose app registration and the mini-program launch through the same proxy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信API代理类
 * 
 * 将微信API调用转发给 WxMiniProgramHandler
 */
public class WxApiProxy implements WxApiHandler {

    @Override
    public void handleIntent(Intent intent, Activity activity, IWXAPIEventHandler eventHandler) {
        WxMiniProgramHandler.getInstance().handleIntent(intent, activity, eventHandler);
    }

    @Override
    public void handleResponse(BaseResp resp, Activity activity) {
        WxMiniProgramHandler.getInstance().handleResponse(resp, activity);
    }

    @Override
    public boolean isRegistered() {
        return WxMiniProgramHandler.getInstance().isRegistered();
    }

    @Override
    public void handleBundle(Bundle extras, Activity activity, IWXAPIEventHandler eventHandler) {
        WxMiniProgramHandler.getInstance().handleBundle(extras, activity, eventHandler);
    }

    @Override
    public boolean isAvailable() {
        return WxMiniProgramHandler.getInstance().isAvailable();
    }

    @Override
    public boolean sendRequest(BaseReq request, WxResultCallback callback) {
        return WxMiniProgramHandler.getInstance().sendRequest(request, callback);
    }

    @Override
    public void finish(Activity activity) {
        WxMiniProgramHandler.getInstance().finish(activity);
    }

    public void registerApp(Context context, String appId) {
        WxMiniProgramHandler.getInstance().registerApp(context, appId);
    }

    /**
     * Arguments are passed unchanged to launchMiniProgram.
     */
    public void sendAuthRequest(String scope, String state, int miniprogramType,
            WxResultCallback callback) {
        WxMiniProgramHandler.getInstance().launchMiniProgram(scope, state, miniprogramType, callback);
    }
}
