package com.amap.location.support.handler;

import android.os.Handler;

/**
 * Makes handlers on the framework's loopers.
 */
public interface IHandlerThreadManager {
    /**
     * EventChannel passes a null callback and only posts Runnables to the handler it gets.
     */
    AmapHandler createHandler(AmapLooper looper, Handler.Callback callback);
}
