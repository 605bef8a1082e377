package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

/**
 * DingTalk share: sends a request to the DingTalk app; its answer comes back to DDShareActivity,
 * which hands the activity's lifecycle and the answer on here.
 */
public interface DingTalkApi {
    /**
     * Returns whether the request went out; only then does the listener wait for the answer.
     */
    boolean handleRequest(BaseReq baseReq, ShareListener shareListener);

    boolean isSupported();

    boolean isAppInstalled();

    void registerApp(Context context, String appId, boolean flag);

    void finish(Activity activity);

    /**
     * Called with DDShareActivity in its onCreate; eventHandler then gets onReq or onResp.
     */
    void onCreate(Bundle bundle, Activity activity, IDDAPIEventHandler eventHandler);

    void onReq(BaseReq baseReq, Activity activity);

    void onResp(BaseResp baseResp, Activity activity);
}
