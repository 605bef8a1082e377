// Stand-in for the DingTalk share SDK (not served): requests go to the DingTalk app by intent, its answer comes back
// to the calling app's ddshare.DDShareActivity as intent extras.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public abstract class BaseReq {
    public static final String EXTRA_TYPE = "_dd_req_type";
    public static final String EXTRA_TRANSACTION = "_dd_req_transaction";
    public static final String EXTRA_APP_ID = "_dd_app_id";
    public static final String EXTRA_CALLER = "_dd_caller_package";

    public String mTransaction;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(EXTRA_TYPE, getType());
        bundle.putString(EXTRA_TRANSACTION, mTransaction);
    }

    public void fromBundle(Bundle bundle) {
        mTransaction = bundle.getString(EXTRA_TRANSACTION);
    }
}
