package com.autonavi.aps.protocol.aps.request.model.fields;

/**
 * Where the device's GPS fix comes from.
 */
public enum GpsType {
    Hardware,
    Assisted,
    None;

    /**
     * The ordinal is the byte value: Hardware 0, Assisted 1, None 2. Reordering changes it.
     */
    public byte toByte() {
        return (byte) ordinal();
    }
}
