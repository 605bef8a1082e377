package com.autonavi.aps.protocol.aps.request.model.fields.wifi;

/**
 * The Wi-Fi network the device is on.
 */
public class ConnectedWifi {
    /**
     * mac and ssid may be null. rssi and frequency default to 0, which cannot be told apart from a
     * reading.
     */
    private WifiMac mac;
    private int rssi;
    private String ssid;
    private int frequency;

    public WifiMac getMac() {
        return mac;
    }

    public void setMac(WifiMac mac) {
        this.mac = mac;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}
