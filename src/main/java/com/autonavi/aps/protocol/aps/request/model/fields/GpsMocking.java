package com.autonavi.aps.protocol.aps.request.model.fields;

/**
 * Whether the device's GPS data is simulated.
 */
public enum GpsMocking {
    Real,
    Mocked;

    /**
     * The ordinal is the byte value: Real 0, Mocked 1. Reordering the constants changes it.
     */
    public byte toByte() {
        return (byte) ordinal();
    }
}
