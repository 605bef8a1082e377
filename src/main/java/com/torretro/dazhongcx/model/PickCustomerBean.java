package com.torretro.dazhongcx.model;

/**
 * Adds only voiceMsg to BaseEntity, and voiceMsg has no setter.
 */
public class PickCustomerBean extends BaseEntity {
    private String voiceMsg;

    public String getVoiceMsg() {
        return voiceMsg;
    }
}
