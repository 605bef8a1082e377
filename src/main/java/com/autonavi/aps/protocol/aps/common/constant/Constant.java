package com.autonavi.aps.protocol.aps.common.constant;

/**
 * Protocol constants.
 */
public class Constant {
    /**
     * Encrypting a message failed.
     */
    public static class EncryptException extends Exception {
        /**
         * Always the fixed message "encrypt failed", with no cause attached.
         */
        public EncryptException() {
            super("encrypt failed");
        }
    }
}
