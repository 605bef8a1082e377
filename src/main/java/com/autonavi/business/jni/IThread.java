package com.autonavi.business.jni;

/** A thread the native side posts its tasks to: ptr is the native task, run through NativeThread. */
public abstract class IThread {
    /**
     * Called from native code. ptr must later reach NativeThread.nativePost after about
     * delayMillis milliseconds.
     */
    public abstract void post(long ptr, long delayMillis);
}
