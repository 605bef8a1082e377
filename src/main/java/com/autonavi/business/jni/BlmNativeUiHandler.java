/*
 * Posts a native task pointer to MainExecutor after the given delay in milliseconds, then hands
 * the same pointer back to native code through NativeThread.nativePost.
 */
package com.autonavi.business.jni;

import java.util.concurrent.TimeUnit;

import unnamed.MainExecutor;

public class BlmNativeUiHandler extends IThread {

    @Override
    public void post(final long ptr, long delayMillis) {
        MainExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                NativeThread.nativePost(ptr);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

}
