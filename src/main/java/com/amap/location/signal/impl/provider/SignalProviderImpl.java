package com.amap.location.signal.impl.provider;

import android.content.Context;
import android.location.LocationManager;

import com.amap.location.support.AmapContext;
import com.amap.location.support.signal.ISignalProvider;

/**
 * Reads the system services from the context given to AmapContext.
 */
public class SignalProviderImpl implements ISignalProvider {
    /**
     * AmapContext.initContext must run first; getContext is null before it.
     */
    @Override
    public LocationManager getLocationManager() {
        return (LocationManager) AmapContext.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
