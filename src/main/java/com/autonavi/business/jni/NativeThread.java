package com.autonavi.business.jni;

/** Runs a native task that the native side posted through an IThread (library "basalt"). */
public class NativeThread {
    /**
     * Needs the native library loaded, or the call fails with UnsatisfiedLinkError.
     */
    public static native void nativePost(long ptr);
}
