package com.dalberen.securitydefence.bean;

/**
 * Whether the service takes speech samples for recognition.
 */
public class ASRSampleInfo {
    /**
     * False, the default, means no speech samples are taken.
     */
    public boolean enable;
}
