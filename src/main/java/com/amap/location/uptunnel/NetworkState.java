package com.amap.location.uptunnel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.location.support.AmapContext;

/**
 * The current network: 0 none, 1 Wi-Fi, 2 mobile (or any other connected type).
 */
public class NetworkState {
    /**
     * NetworkInfo and its type constants are deprecated in newer Android but still answer.
     */
    @SuppressWarnings("deprecation")
    public int getNetworkType() {
        try {
            // Any failure, such as a SecurityException without network-state permission or a null
            // context, lands in the catch and reports 0.
            ConnectivityManager cm = (ConnectivityManager) AmapContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            // Any connected type other than Wi-Fi, such as Ethernet, counts as 2.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
        } catch (Exception e) {
            return 0;
        }
    }
}
