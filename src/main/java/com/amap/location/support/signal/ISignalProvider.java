package com.amap.location.support.signal;

import android.location.LocationManager;

/**
 * The Android system services the signal module reads.
 */
public interface ISignalProvider {
    /**
     * This is the system LocationManager that GNSS status and measurements come from.
     */
    LocationManager getLocationManager();
}
