package com.amap.location.support.fpsage;

/**
 * The fingerprint age estimator module; SdkInitializer switches it on.
 */
public class AgeEstimatorManager {
    private static final AgeEstimatorManager INSTANCE = new AgeEstimatorManager();
    /**
     * Volatile so threads other than the one that ran init see the flag. Only init writes it, and
     * only ever to true.
     */
    private volatile boolean initialized;

    public static AgeEstimatorManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

}
