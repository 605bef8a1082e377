package com.amap.location.support.uptunnel;

import com.amap.location.support.AmapContext;

/**
 * The modules' entry to the upload tunnel; does nothing before SdkInitializer set one up.
 */
public class UpTunnel {
    /**
     * Calls made before an IUptunnel exists are dropped, not queued, so early counts are lost.
     */
    public static void addCount(int type) {
        // Read once into a local so the check and the call use the same instance.
        IUptunnel u = AmapContext.getUptunnel();
        if (u != null) {
            u.addCount(type);
        }
    }

    public static void reportBlockData(int type, byte[] data) {
        IUptunnel u = AmapContext.getUptunnel();
        if (u != null) {
            u.reportBlockData(type, data);
        }
    }

    public static void reportEvent(int type, byte[] data) {
        IUptunnel u = AmapContext.getUptunnel();
        if (u != null) {
            u.reportEvent(type, data);
        }
    }
}
