package com.autonavi.aps.protocol.aps.response.model.vo.fields;

/**
 * Kind of answer ("retype"): a failure, or a city-level position.
 */
public enum Retype {
    /**
     * valueOf and any name-based mapping need this exact spelling. Code 0 is the failure case.
     */
    FAILUR((byte) 0),
    CITY((byte) 1);

    private final Byte code;

    Retype(byte code) {
        this.code = code;
    }

    public Byte getCode() {
        return code;
    }
}
