package com.amap.sctx.alclog.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.amap.sctx.SCTXConfig;
import com.cynetia.network.api.support.reachability.INetworkReachability;

/**
 * The kind of network the device is on, from the ConnectivityManager.
 */
public class NetworkReachability implements INetworkReachability {
    @Override
    public NetworkStatus getNetworkStatus() {
        Context context = SCTXConfig.getApplicationContext();
        // Before SCTXConfig has a context the status is UNKNOWN, not NONE.
        if (context == null) {
            return NetworkStatus.UNKNOWN;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network gives null capabilities, which is reported as
        // NONE.
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return NetworkStatus.NONE;
        }
        // Wi-Fi wins when a network has both Wi-Fi and cellular transports.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkStatus.WIFI;
        }
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? NetworkStatus.MOBILE : NetworkStatus.UNKNOWN;
    }
}
