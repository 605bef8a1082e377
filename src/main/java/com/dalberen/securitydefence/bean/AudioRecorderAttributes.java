package com.dalberen.securitydefence.bean;

/**
 * The format of the audio the app hands to the service.
 */
public class AudioRecorderAttributes {
    private final int sampleRate;
    private final int channelCount;
    private final int bitsPerChannel;

    /**
     * Fixed at construction. For example, 16000 Hz, 1 channel and 16 bits is 32000 bytes per
     * second of PCM.
     */
    public AudioRecorderAttributes(int sampleRate, int channelCount, int bitsPerChannel) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitsPerChannel = bitsPerChannel;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getBitsPerChannel() {
        return bitsPerChannel;
    }
}
