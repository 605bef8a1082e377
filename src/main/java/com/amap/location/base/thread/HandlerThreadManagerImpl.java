package com.amap.location.base.thread;

import android.os.Handler;

import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.IHandlerThreadManager;

public class HandlerThreadManagerImpl implements IHandlerThreadManager {
    /**
     * A new handler every call; callback runs on the thread of the given looper.
     */
    @Override
    public AmapHandler createHandler(AmapLooper looper, Handler.Callback callback) {
        return new AmapHandler(looper, callback);
    }
}
