package com.autonavi.aps.protocol.aps.request.model.fields;

/**
 * Kind of client interface the request came through.
 */
public enum InfType {
    Unknown,
    Sdk,
    Api,
    Web;

    /**
     * The ordinal is the byte value: Unknown 0, Sdk 1, Api 2, Web 3. Reordering changes it.
     */
    public byte toByte() {
        return (byte) ordinal();
    }
}
