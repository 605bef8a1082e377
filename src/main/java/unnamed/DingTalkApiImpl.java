package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

/**
 * DingTalk share over the DingTalk SDK. The listener of the last request waits (statically: the
 * answer arrives in a new DDShareActivity) until DingTalk answers, then gets the answer's code.
 */
public class DingTalkApiImpl implements DingTalkApi {
    static ShareListener pendingListener;
    static String appId;
    private IDDShareApi api;

    private IDDShareApi api(Context context) {
        if (api == null) {
            // A fresh instance, as in a new activity, has no api yet, so it is built from the
            // static appId.
            api = DDShareApiFactory.createDDShareApi(context, appId, true);
        }
        return api;
    }

    @Override
    public boolean handleRequest(BaseReq baseReq, ShareListener shareListener) {
        // The listener is set before sendReq, so an answer can't come back to no listener. It is
        // cleared again if nothing was sent.
        pendingListener = shareListener;
        // Nothing is sent before registerApp has built api.
        boolean sent = api == null ? false : api.sendReq(baseReq);
        if (!sent) {
            pendingListener = null;
        }
        return sent;
    }

    @Override
    public boolean isSupported() {
        return api != null && api.isDDSupportAPI();
    }

    @Override
    public boolean isAppInstalled() {
        return api != null && api.isDDAppInstalled();
    }

    @Override
    public void registerApp(Context context, String appId, boolean flag) {
        DingTalkApiImpl.appId = appId;
        api = DDShareApiFactory.createDDShareApi(context, appId, flag);
        // registerApp must run before any request; until then api is null and nothing is sent.
        api.registerApp(appId);
    }

    @Override
    public void finish(Activity activity) {
    }

    @Override
    public void onCreate(Bundle bundle, Activity activity, IDDAPIEventHandler eventHandler) {
        // an intent that is no DingTalk answer leaves nothing to wait for
        if (!api(activity).handleIntent(activity.getIntent(), eventHandler)) {
            activity.finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq, Activity activity) {
        // Requests from DingTalk are not served; the activity just closes.
        activity.finish();
    }

    @Override
    public void onResp(BaseResp baseResp, Activity activity) {
        // The listener is taken and cleared first, so one answer reaches it once and a later
        // answer finds none.
        ShareListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            listener.onResult(baseResp.mErrCode);
        }
        activity.finish();
    }
}
