/*
 * Implements DingTalkApi by passing every call and its arguments unchanged to a DingTalkApiImpl,
 * returning that object's results as its own. Each delegate instance creates its own
 * implementation when it is constructed, so no state is shared between delegates.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public class DingTalkApiDelegate implements DingTalkApi {
    /**
     * Created with the instance and never replaced, so every call on this object reaches the same
     * implementation.
     */
    public final DingTalkApi delegate = new DingTalkApiImpl();

    @Override
    public boolean handleRequest(BaseReq baseReq, ShareListener shareListener) {
        return this.delegate.handleRequest(baseReq, shareListener);
    }

    @Override
    public boolean isSupported() {
        return this.delegate.isSupported();
    }

    @Override
    public boolean isAppInstalled() {
        return this.delegate.isAppInstalled();
    }

    @Override
    public void registerApp(Context context, String appId, boolean flag) {
        this.delegate.registerApp(context, appId, flag);
    }

    @Override
    public void finish(Activity activity) {
        this.delegate.finish(activity);
    }

    @Override
    public void onCreate(Bundle bundle, Activity activity, IDDAPIEventHandler eventHandler) {
        this.delegate.onCreate(bundle, activity, eventHandler);
    }

    @Override
    public void onReq(BaseReq baseReq, Activity activity) {
        this.delegate.onReq(baseReq, activity);
    }

    @Override
    public void onResp(BaseResp baseResp, Activity activity) {
        this.delegate.onResp(baseResp, activity);
    }
}
