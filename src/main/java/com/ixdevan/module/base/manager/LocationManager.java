package com.ixdevan.module.base.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import com.ixdevan.module.base.app.AppContext;
import com.ixdevan.module.base.bean.DZLatLon;
import com.ixdevan.module.base.bean.DZLocation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位：系统定位服务的位置更新分发给各监听者，并保留最近一次结果
 */
public class LocationManager implements LocationListener {
    /**
     * Updates at most every 2 s, with no minimum distance.
     */
    private static final long INTERVAL_MS = 2000;
    private static final LocationManager instance = new LocationManager();

    public interface DZLocationListener {
        void onLocationChanged(DZLocation location);

        /** 没有定位权限时回调 */
        default void onLocationPermissionError() {
        }

        /** 没有可用的定位来源时回调 */
        default void onLocationFailed() {
        }
    }

    /**
     * Copy-on-write, so listeners can be added or removed while an update is being sent.
     */
    private final List<DZLocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile DZLocation lastLocation;
    /**
     * Read and written only inside the synchronized startLocation and stopLocation.
     */
    private boolean started;

    public static LocationManager getInstance() {
        return instance;
    }

    public void addLocationListener(DZLocationListener listener) {
        // A listener already present is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLocationListener(DZLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * 开始定位（需要定位权限）；已开始时不重复请求
     */
    @SuppressLint("MissingPermission")
    public synchronized void startLocation() {
        // Later calls do nothing until stopLocation resets the flag.
        if (started) {
            return;
        }
        android.location.LocationManager system = (android.location.LocationManager)
                AppContext.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        if (system == null) {
            return;
        }
        try {
            // With no enabled provider, listeners get onLocationFailed and started stays false, so
            // a later call tries again.
            if (system.getProviders(true).isEmpty()) {
                for (DZLocationListener listener : listeners) {
                    listener.onLocationFailed();
                }
                return;
            }
            for (String provider : system.getProviders(true)) {
                // Updates run on the main looper, so listeners are called on the main thread.
                system.requestLocationUpdates(provider, INTERVAL_MS, 0, this, Looper.getMainLooper());
                Location last = system.getLastKnownLocation(provider);
                // Only the first provider with a last-known fix seeds lastLocation. Listeners are
                // not told of it.
                if (last != null && lastLocation == null) {
                    lastLocation = toDZLocation(last);
                }
            }
            started = true;
        } catch (SecurityException e) {
            for (DZLocationListener listener : listeners) {
                listener.onLocationPermissionError();
            }
        }
    }

    public synchronized void stopLocation() {
        android.location.LocationManager system = (android.location.LocationManager)
                AppContext.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        if (system != null) {
            system.removeUpdates(this);
        }
        // Reset even when the system service is missing, so startLocation can run again.
        started = false;
    }

    public DZLocation getDZLocation() {
        return lastLocation;
    }

    public DZLatLon getLastLatLng() {
        DZLocation location = lastLocation;
        return location == null ? null : location.latLon;
    }

    @Override
    public void onLocationChanged(Location location) {
        DZLocation dzLocation = toDZLocation(location);
        // Stored before listeners are told, so getDZLocation inside a callback returns this fix.
        lastLocation = dzLocation;
        for (DZLocationListener listener : listeners) {
            listener.onLocationChanged(dzLocation);
        }
    }

    private static DZLocation toDZLocation(Location location) {
        DZLocation dz = new DZLocation();
        dz.latLon = new DZLatLon(location.getLatitude(), location.getLongitude());
        dz.accuracy = location.getAccuracy();
        dz.altitude = String.valueOf(location.getAltitude());
        dz.speed = String.valueOf(location.getSpeed());
        dz.orientation = String.valueOf(location.getBearing());
        dz.deviceTime = location.getTime();
        // The GPS provider maps to 1; every other provider maps to 2.
        dz.locationType = android.location.LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 1 : 2;
        return dz;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
