package com.torretro.dazhongcx.model.eventBusEntity;

import java.io.Serializable;

public class EventFinishEntity implements Serializable {
    private String voiceMsg;
    private String finishName;


    public EventFinishEntity(String finishName) {
        this.finishName = finishName;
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
