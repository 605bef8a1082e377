package com.amap.sctx;

/**
 * Hears whether the privacy agreement allows the SDK to run.
 */
public interface AMapPrivacyStatusListener {
    /**
     * True when the agreement allows the SDK to run.
     */
    void privacyStatusCallback(boolean status);
}
