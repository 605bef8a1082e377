package com.torretro.dazhongcx.model.eventBusEntity;

/**
 * EventBus event that ends the payment screens once an order is paid: finishName names the screen
 * that should close (null = back to home), voiceMsg is spoken.
 */
public class EventFinishEntity {
    private final String finishName;
    private final String voiceMsg;

    /**
     * Same as passing a null voiceMsg, so no text comes with the event.
     */
    public EventFinishEntity(String finishName) {
        this(finishName, null);
    }

    public EventFinishEntity(String finishName, String voiceMsg) {
        this.finishName = finishName;
        this.voiceMsg = voiceMsg;
    }

    public String getFinishName() {
        return finishName;
    }

    public String getVoiceMsg() {
        return voiceMsg;
    }
}
