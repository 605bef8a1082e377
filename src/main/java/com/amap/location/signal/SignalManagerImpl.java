package com.amap.location.signal;

import com.amap.location.signal.gnss.GnssSignal;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.ISignalManager;
import com.amap.location.support.signal.gnss.IGnssSignal;

public class SignalManagerImpl implements ISignalManager {
    /**
     * One GnssSignal for the manager's life; getGnss always returns this same instance.
     */
    private final GnssSignal gnss = new GnssSignal();
    private AmapLooper workLooper;

    @Override
    public IGnssSignal getGnss() {
        return gnss;
    }

    @Override
    public void setWorkLooper(AmapLooper looper) {
        this.workLooper = looper;
    }
}
