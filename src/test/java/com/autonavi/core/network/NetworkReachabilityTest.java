package com.autonavi.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkReachabilityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void setActive(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    private static NetworkInfo connected(int type, int subType) {
        // The network is marked connected and available.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true,
                NetworkInfo.State.CONNECTED);
    }

    /** NetworkReachability keeps its state in static fields, so one test walks through the changes. */
    @Test
    public void typeFollowsTheActiveNetworkAndListenersHearChanges() {
        NetworkInfo lte = connected(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        // This extra info makes isProxy true. The UMTS network below has none, so isProxy turns
        // false.
        shadowOf(lte).setExtraInfo("CMWAP.internet");
        setActive(lte);
        List<NetworkType> heard = new ArrayList<>();
        // The listener is added after LTE is active, so LTE is never heard; only the three later
        // changes are.
        NetworkReachability.addNetworkChangeListener(app, heard::add);

        assertEquals(NetworkType.G4, NetworkReachability.getNetworkType(app));
        assertTrue(NetworkReachability.isConnected(app));
        assertFalse(NetworkReachability.isWifiConnected(app));
        assertTrue(NetworkReachability.isProxy(app));

        setActive(connected(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS));
        // The change arrives through the connectivity broadcast, which is handled on the main
        // looper, hence the idle after it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkType.G3, NetworkReachability.getNetworkType(app));
        assertFalse(NetworkReachability.isProxy(app));

        setActive(connected(ConnectivityManager.TYPE_WIFI, 0));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkType.WIFI, NetworkReachability.getNetworkType(app));
        assertTrue(NetworkReachability.isWifiConnected(app));

        // No active network reads as NONE and not connected, and the listener hears NONE.
        setActive(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NetworkReachability.isConnected(app));
        assertEquals(List.of(NetworkType.G3, NetworkType.WIFI, NetworkType.NONE), heard);
    }
}
