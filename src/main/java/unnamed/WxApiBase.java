package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat open SDK's API once registered with the app id; WeChat's answers, which come back
 * to the app's WeChat callback activity, go to handleResp.
 */
public abstract class WxApiBase {
    public IWXAPI api;
    private boolean registered;

    public abstract void handleResp(BaseResp baseResp);

    public void registerApp(Context context, String appId) {
        // The application context keeps the activity out of the SDK; true asks the SDK to check
        // signatures.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        // False when registration fails; api is kept either way, so isAvailable may still be true.
        registered = api.registerApp(appId);
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean isAvailable() {
        return api != null && api.isWXAppInstalled();
    }

    public void handleIntent(Intent intent, Activity activity, IWXAPIEventHandler eventHandler) {
        // No api, or an intent the SDK does not handle, closes the activity at once.
        if (api == null || !api.handleIntent(intent, eventHandler)) {
            activity.finish();
        }
    }

    public void handleBundle(Bundle bundle, Activity activity, IWXAPIEventHandler eventHandler) {
        handleIntent(new Intent().putExtras(bundle), activity, eventHandler);
    }

    public void handleResponse(BaseResp baseResp, Activity activity) {
        handleResp(baseResp);
        activity.finish();
    }

    public void finish(Activity activity) {
    }
}
