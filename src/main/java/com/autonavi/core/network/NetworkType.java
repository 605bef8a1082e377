package com.autonavi.core.network;

/** The kind of network NetworkReachability sees: none, Wi-Fi, a mobile generation, or unknown. */
public enum NetworkType {
    NONE, WIFI, G2, G3, G4, UNKNOWN;

    /**
     * NONE, WIFI and UNKNOWN count as not mobile. A new generation must be added here.
     */
    public boolean isMobile() {
        return this == G2 || this == G3 || this == G4;
    }
}
