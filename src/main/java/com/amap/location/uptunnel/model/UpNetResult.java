package com.amap.location.uptunnel.model;

/**
 * Outcome of one upload: SUCCESS, FAILURE, or (code -1) a response made on the device.
 */
public class UpNetResult {
    /**
     * Both shared results carry arg1 0.
     */
    public static final UpNetResult SUCCESS = new UpNetResult(0, "success", 0);
    public static final UpNetResult FAILURE = new UpNetResult(1, "failure", 0);

    /**
     * All fields are final, so the shared constants cannot be altered.
     */
    public final int code;
    public final String reason;
    public final int arg1;

    public UpNetResult(int code, String reason, int arg1) {
        this.code = code;
        this.reason = reason;
        this.arg1 = arg1;
    }
}
