// Stand-in for the DingTalk share SDK (not served): requests go to the DingTalk app by intent, its answer comes back
// to the calling app's ddshare.DDShareActivity as intent extras.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class DDWebpageMessage implements DDMediaMessage.IMediaObject {
    public String mUrl;

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("_dd_webpage_url", mUrl);
    }

    @Override
    public boolean checkArgs() {
        return mUrl != null && !mUrl.isEmpty();
    }
}
