package com.autonavi.aps.protocol.aps.request.model.fields.context;

/**
 * Detail of the request's context, sent as its bytes.
 */
public class ContextInfo {
    private byte[] value;

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    /**
     * Returns the held array itself, not a copy, or null if unset.
     */
    public byte[] toBytes() {
        return value;
    }
}
