package com.autonavi.aps.protocol.aps.common.enums;

/**
 * Protocol versions; the number is what the "ver" parameter carries.
 */
public enum Version {
    /**
     * The float values print as "0.0", "3.0", "5.5" and "5.6", so UNKNOWN sends "0.0".
     */
    UNKNOWN(0f),
    V30(3.0f),
    V55(5.5f),
    V56(5.6f);

    private final float value;

    Version(float value) {
        this.value = value;
    }

    public float toFloat() {
        return value;
    }

    /**
     * The number as sent in the "ver" parameter, e.g. "5.6".
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
