// Stand-in for the DingTalk share SDK (not served): requests go to the DingTalk app by intent, its answer comes back
// to the calling app's ddshare.DDShareActivity as intent extras.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public interface IDDAPIEventHandler {
    void onReq(BaseReq baseReq);

    void onResp(BaseResp baseResp);
}
