package com.amap.location.support.signal;

import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.IGnssSignal;

/**
 * Hands out the framework's signal sources.
 */
public interface ISignalManager {
    IGnssSignal getGnss();

    /**
     * Sets the looper whose thread the signal sources do their work on.
     */
    void setWorkLooper(AmapLooper looper);
}
