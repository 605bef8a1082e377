// Stand-in for the Alipay payment SDK (can't be had): called members only.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * A fixed value, not an SDK version.
     */
    public String getVersion() {
        return "stand-in";
    }
}
