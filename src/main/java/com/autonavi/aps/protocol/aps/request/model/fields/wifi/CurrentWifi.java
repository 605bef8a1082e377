package com.autonavi.aps.protocol.aps.request.model.fields.wifi;

/**
 * The Wi-Fi network the device is on, with its connection state.
 */
public class CurrentWifi extends ConnectedWifi {
    /**
     * connected and state are set separately, and nothing here keeps them consistent.
     */
    private boolean connected;
    private byte state;

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }
}
