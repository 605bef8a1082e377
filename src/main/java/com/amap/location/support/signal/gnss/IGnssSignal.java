package com.amap.location.support.signal.gnss;

import com.amap.location.support.handler.AmapLooper;

/**
 * Satellite status and raw measurement callbacks, delivered on the given looper.
 */
public interface IGnssSignal {
    /**
     * Callbacks arrive on the given looper's thread. Unregister with the same listener instance.
     */
    void registerSatelliteStatusCallback(AmapSatelliteStatusListener listener, AmapLooper looper);

    void unregisterSatelliteStatusCallback(AmapSatelliteStatusListener listener);

    /**
     * Measurements arrive on the given looper's thread, the same as status callbacks.
     */
    void registerGnssMeasurementsCallback(AmapGnssMeasurementListener listener, AmapLooper looper);

    void unregisterGnssMeasurementsCallback(AmapGnssMeasurementListener listener);
}
