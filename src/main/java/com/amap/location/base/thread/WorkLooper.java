package com.amap.location.base.thread;

import android.os.Looper;

import com.amap.location.support.handler.AmapLooper;

/**
 * The framework's work thread: the looper the caller of SdkInitializer hands in.
 */
public class WorkLooper extends AmapLooper {
    /**
     * Only wraps the given looper; no thread is started here.
     */
    public WorkLooper(Looper looper) {
        super(looper);
    }
}
