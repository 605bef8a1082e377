package com.amap.sctx.core;

/**
 * SDK error with a numeric code and a message. A message-only error carries code 1000.
 */
public class SCTXException extends Exception {
    private final int errorCode;
    private final String errorMessage;

    public SCTXException(String errorMessage) {
        this(1000, errorMessage);
    }

    public SCTXException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        // getMessage and getErrorMessage return the same text.
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
