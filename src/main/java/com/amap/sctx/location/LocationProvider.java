package com.amap.sctx.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One continuous location client for the SDK, fanning fixes out to its listeners.
 */
public class LocationProvider {
    public interface LocationListener2 {
        void onLocationChanged(AMapLocation location);
    }

    private static LocationProvider instance;
    private final AMapLocationClient client;
    /**
     * Copy-on-write, so a listener may add or remove listeners during dispatch without breaking
     * the loop.
     */
    private final List<LocationListener2> listeners = new CopyOnWriteArrayList<>();
    private volatile AMapLocation lastLocation;

    private LocationProvider(Context context) {
        client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // A fix every 1000 ms.
        option.setInterval(1000);
        client.setLocationOption(option);
        client.setLocationListener(this::onLocationChanged);
    }

    public static synchronized LocationProvider getInstance(Context context) {
        // With a null context before the first creation this returns null.
        if (instance == null && context != null) {
            instance = new LocationProvider(context);
        }
        return instance;
    }

    /** Hands a fix to every listener; also the entry for fixes from outside the client. */
    public void onLocationChanged(AMapLocation location) {
        // Stored before the listeners run, so a listener calling getLastLocation sees this fix.
        lastLocation = location;
        for (LocationListener2 listener : listeners) {
            listener.onLocationChanged(location);
        }
    }

    public void addListener(LocationListener2 listener) {
        // A listener added twice is still called once per fix.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationListener2 listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        client.startLocation();
    }

    public void stopLocation() {
        client.stopLocation();
    }

    public AMapLocation getLastLocation() {
        return lastLocation;
    }
}
