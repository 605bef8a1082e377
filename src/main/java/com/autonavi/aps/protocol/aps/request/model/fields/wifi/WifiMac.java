package com.autonavi.aps.protocol.aps.request.model.fields.wifi;

/**
 * A MAC address, "aa:bb:cc:dd:ee:ff".
 */
public class WifiMac {

    private final String address;

    /**
     * Stored as given, null included, with no format check or case change.
     */
    public WifiMac(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return address;
    }
}
