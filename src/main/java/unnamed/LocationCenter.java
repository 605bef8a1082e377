/*
 * Process-wide location hub held as a singleton. start, once per running period, hands the
 * caller's listener to the location manager proxy and registers a callback that switches the
 * navigation mode and serves the latest location. While running, location and satellite-status
 * events update lastLocation and satelliteCount and forward locations to the actual-location
 * dispatcher; when not running they are ignored. stop releases the navigation service's location
 * manager.
 */
package unnamed;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.os.Build;

import com.amap.api.location.AMapLocation;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;

public class LocationCenter {
    public static final LocationCenter instance = new LocationCenter();
    public volatile boolean running = false;
    /**
     * Last computed satellite count; stop does not reset it, so getSatelliteCount returns it as is
     * afterwards.
     */
    public int satelliteCount = 0;
    public AMapLocation lastLocation = null;

    public static LocationCenter getInstance() {
        return instance;
    }

    public synchronized void stop() {
        // Release happens only after a start, so calling stop twice releases once.
        if (running) {
            IAMapNaviService service = SCTXServiceManager.getService(IAMapNaviService.class);
            service.releaseLocManager();
        }
        running = false;
    }

    public int getSatelliteCount() {
        return satelliteCount;
    }

    public synchronized void start(Context context, LocationListener listener) {
        if (!running) {
            running = true;
            //传送自身的定位监听
            LocationManagerProxy.getInstance().setLocationListener(context, listener);

            //提供定位状态回调及最近一次定位
            LocationManagerProxy.getInstance().setLocationCallback(new LocationManagerProxy.LocationCallback() {
                @Override
                public void onLocationStateChanged(boolean success, String provider) {
                    // A successful GPS fix selects gps mode, any failure selects network, and
                    // success from another provider leaves the mode unchanged.
                    if (success) {
                        if ("gps".equals(provider)) {
                            NaviCallbackManager.getInstance().updateNaviMode("gps");
                        }
                    } else {
                        NaviCallbackManager.getInstance().updateNaviMode("network");
                    }
                }

                @Override
                public AMapLocation getLastLocation() {
                    return LocationCenter.this.lastLocation;
                }
            });
        }
    }

    public void onGnssStatusChanged(GnssStatus status) {
        // GnssStatus is only available from API 24 (N); earlier releases return here.
        if (!running || Build.VERSION.SDK_INT < Build.VERSION_CODES.N || status == null) {
            return;
        }
        ActualLocation actual = LocationDispatcher.getInstance().getActualLocation();
        //根据GnssStatus 计算卫星数目
        this.satelliteCount = actual.getGnssSatelliteCount(status);
    }

    public void onGpsStatusChanged(GpsStatus status) {
        if (!running) {
            return;
        }
        ActualLocation actual = LocationDispatcher.getInstance().getActualLocation();
        //根据GpsStatus 计算卫星数目
        this.satelliteCount = actual.getGpsSatelliteCount(status);
    }

    public void onLocationChanged(AMapLocation location) {
        if (!running || location == null) {
            return;
        }
        // A location without a provider is neither stored nor dispatched.
        if (location.getProvider() == null) {
            return;
        }
        this.lastLocation = location;
        ActualLocation actual = LocationDispatcher.getInstance().getActualLocation();
        //通知真实定位
        actual.dispatchLocation(this.lastLocation);
    }


}
