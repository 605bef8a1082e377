/*
 * Schedules a native task pointer on TaskExecutor after the given delay in milliseconds, then
 * hands the same pointer back to native code through NativeThread.nativePost.
 */
package com.autonavi.business.jni;

import java.util.concurrent.TimeUnit;

import unnamed.TaskExecutor;

public class BlmNativeThreadHandler extends IThread {

    @Override
    public void post(final long ptr, long delayMillis) {
        TaskExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                NativeThread.nativePost(ptr);
            }
        },  delayMillis, TimeUnit.MILLISECONDS);
    }

}
