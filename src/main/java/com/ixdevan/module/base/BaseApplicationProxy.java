/*
 * Application entry class that hands startup to Tinker's loader, which loads any installed patch
 * before the delegate application is created.
 */
package com.ixdevan.module.base;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class BaseApplicationProxy extends TinkerApplication {

    public BaseApplicationProxy() {
        // Enables every patch type, passes the literal string "null" as the delegate class name,
        // and turns the load verification flag off.
        super(ShareConstants.TINKER_ENABLE_ALL,
                "null",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

    protected BaseApplicationProxy(int tinkerFlags, String delegateClassName, String loaderClassName, boolean tinkerLoadVerifyFlag) {
        super(tinkerFlags, delegateClassName, loaderClassName, tinkerLoadVerifyFlag);
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

}
