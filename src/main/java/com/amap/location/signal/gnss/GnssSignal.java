package com.amap.location.signal.gnss;

import android.annotation.SuppressLint;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Handler;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.signal.gnss.IGnssSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns Android's GnssStatus and GnssMeasurementsEvent callbacks into the framework's beans.
 */
@SuppressLint("MissingPermission")
public class GnssSignal implements IGnssSignal {
    private final Map<AmapSatelliteStatusListener, GnssStatus.Callback> statusCallbacks = new ConcurrentHashMap<>();
    private final Map<AmapGnssMeasurementListener, GnssMeasurementsEvent.Callback> measurementCallbacks = new ConcurrentHashMap<>();

    private static LocationManager locationManager() {
        return AmapContext.getSignalProvider().getLocationManager();
    }

    @Override
    public void registerSatelliteStatusCallback(final AmapSatelliteStatusListener listener, AmapLooper looper) {
        if (listener == null || statusCallbacks.containsKey(listener)) {
            return;
        }
        GnssStatus.Callback callback = new GnssStatus.Callback() {
            @Override
            public void onStarted() {
                listener.onStarted();
            }

            @Override
            public void onStopped() {
                listener.onStopped();
            }

            @Override
            public void onFirstFix(int ttffMillis) {
                listener.onFirstFix(ttffMillis / 1000);
            }

            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                List<AmapSatellite> list = new ArrayList<>();
                float cn0Sum = 0;
                for (int i = 0; i < status.getSatelliteCount(); i++) {
                    AmapSatellite satellite = AmapSatellite.from(status, i);
                    cn0Sum += satellite.getCn0();
                    list.add(satellite);
                }
                listener.onSatelliteChanged(list.size(), list.isEmpty() ? 0 : cn0Sum / list.size(), list);
            }
        };
        statusCallbacks.put(listener, callback);
        try {
            locationManager().registerGnssStatusCallback(callback, new Handler(looper.getAndroidLooper()));
        } catch (RuntimeException e) {
            statusCallbacks.remove(listener, callback);
            throw e;
        }
    }

    @Override
    public void unregisterSatelliteStatusCallback(AmapSatelliteStatusListener listener) {
        GnssStatus.Callback callback = listener == null ? null : statusCallbacks.remove(listener);
        if (callback != null) {
            locationManager().unregisterGnssStatusCallback(callback);
        }
    }

    @Override
    public void registerGnssMeasurementsCallback(final AmapGnssMeasurementListener listener, AmapLooper looper) {
        if (listener == null || measurementCallbacks.containsKey(listener)) {
            return;
        }
        GnssMeasurementsEvent.Callback callback = new GnssMeasurementsEvent.Callback() {
            @Override
            public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
                List<AmapGnssMeasurement> list = new ArrayList<>();
                for (GnssMeasurement m : event.getMeasurements()) {
                    list.add(AmapGnssMeasurement.from(m));
                }
                listener.onGnssMeasurementsReceived(list, event.getClock() == null ? null : AmapGnssClock.from(event.getClock()));
            }

            @Override
            public void onStatusChanged(int status) {
                listener.onStatusChanged(status);
            }
        };
        measurementCallbacks.put(listener, callback);
        try {
            locationManager().registerGnssMeasurementsCallback(callback, new Handler(looper.getAndroidLooper()));
        } catch (RuntimeException e) {
            measurementCallbacks.remove(listener, callback);
            throw e;
        }
    }

    @Override
    public void unregisterGnssMeasurementsCallback(AmapGnssMeasurementListener listener) {
        GnssMeasurementsEvent.Callback callback = listener == null ? null : measurementCallbacks.remove(listener);
        if (callback != null) {
            locationManager().unregisterGnssMeasurementsCallback(callback);
        }
    }
}
