// Stand-in for the DingTalk share SDK (not served): requests go to the DingTalk app by intent, its answer comes back
// to the calling app's ddshare.DDShareActivity as intent extras.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public abstract class BaseResp {
    public static final String EXTRA_TYPE = "_dd_resp_type";
    public static final String EXTRA_ERR_CODE = "_dd_resp_err_code";
    public static final String EXTRA_ERR_STR = "_dd_resp_err_str";
    public static final String EXTRA_TRANSACTION = "_dd_resp_transaction";

    public static final class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_COMM = -1;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_SENT_FAILED = -3;
        public static final int ERR_AUTH_DENIED = -4;
        public static final int ERR_UNSUPPORT = -5;

        private ErrCode() {
        }
    }

    public int mErrCode;
    public String mErrStr;
    public String mTransaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(EXTRA_TYPE, getType());
        bundle.putInt(EXTRA_ERR_CODE, mErrCode);
        bundle.putString(EXTRA_ERR_STR, mErrStr);
        bundle.putString(EXTRA_TRANSACTION, mTransaction);
    }

    public void fromBundle(Bundle bundle) {
        mErrCode = bundle.getInt(EXTRA_ERR_CODE);
        mErrStr = bundle.getString(EXTRA_ERR_STR);
        mTransaction = bundle.getString(EXTRA_TRANSACTION);
    }
}
