/*
 * Asks the network locator for online-only updates on the given looper at the configured interval,
 * then stops after the first result. The listener's callback calls stop, which unregisters it. The
 * started flag keeps repeated start or stop calls from registering or unregistering twice.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.nl.NetworkLocationListener;

/**
 * Provides network location tracker
 */
public class NetworkLocationTracker {

    public AmapLooper looper;
    public ApsLocatorColInfo config;
    public boolean started;

    public NetworkLocationTracker(AmapLooper looper, ColInfo config) {
        // The config must be an ApsLocatorColInfo; any other ColInfo subtype makes the constructor
        // throw ClassCastException.
        this.config = (ApsLocatorColInfo) config;
        this.looper = looper;
    }
    public NetworkLocationListener locationListener = new NetworkLocationListener(4) {
        @Override
        public void onLocationChanged(AmapLocationNetwork networkLocation, AmapFps fps) {
            handleLocationChange(NetworkLocationTracker.this);
        }
    };

    
    public void start(String bizType) {
        if (!started) {
            locationListener.setInterval(config.intervalTime);
            locationListener.setOnlayOnline(true);
            AmapContext.getNetworkLocator().requestLocationUpdates(locationListener, false, looper);
        }
        // The flag is set even when already started, so a second start does nothing.
        started = true;
    }

    
    public void reset() {
    }
    public static void handleLocationChange(NetworkLocationTracker tracker) {
        tracker.stop();
    }
    public final void stop() {
        if (started) {
            AmapContext.getNetworkLocator().removeUpdates(locationListener);
        }
        started = false;
    }
}
