package com.autonavi.aps.protocol.aps.response.model.vo.fields;

/**
 * Answer codes ("rdesc").
 */
public enum Redesc {
    OK((short) 0),
    LICENSE_LIMIT((short) 10001),
    KEY_LIMIT((short) 10002);

    /**
     * Boxed Short, and 10001 and 10002 lie outside the cached range. Compare with equals, not ==.
     */
    private final Short code;

    Redesc(short code) {
        this.code = code;
    }

    public Short getCode() {
        return code;
    }
}
