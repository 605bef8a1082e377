package com.amap.location.support.security;

/**
 * The device-side crypto of the framework.
 */
public interface ISecurity {
    /**
     * mode 1 encrypts, 2 decrypts; null on failure.
     */
    byte[] xxt(byte[] data, int mode);
}
