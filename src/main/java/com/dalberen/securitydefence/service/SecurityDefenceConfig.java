package com.dalberen.securitydefence.service;

import com.dalberen.securitydefence.bean.ASRSampleInfo;
import com.dalberen.securitydefence.bean.AudioRecorderAttributes;

/**
 * What SecurityDefenceService.asyncLoad needs: the audio format, the app's delegates, whether
 * speech samples are taken, and the folder the service works in.
 */
public class SecurityDefenceConfig {
    private final AudioRecorderAttributes attributes;
    /**
     * The delegate and workDir are public fields; the audio format and sample info are read
     * through getters.
     */
    public final SecurityDefenceDelegate securityDefenceDelegate;
    private final ASRSampleInfo asrSampleInfo;
    public final String workDir;

    /**
     * Stored as given without null checks, so a missing delegate or folder shows up only where it
     * is used.
     */
    public SecurityDefenceConfig(AudioRecorderAttributes attributes, SecurityDefenceDelegate securityDefenceDelegate,
                                 ASRSampleInfo asrSampleInfo, String workDir) {
        this.attributes = attributes;
        this.securityDefenceDelegate = securityDefenceDelegate;
        this.asrSampleInfo = asrSampleInfo;
        this.workDir = workDir;
    }

    public AudioRecorderAttributes getAttributes() {
        return attributes;
    }

    public ASRSampleInfo getAsrSampleInfo() {
        return asrSampleInfo;
    }
}
