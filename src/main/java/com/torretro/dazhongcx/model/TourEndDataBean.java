/*
 * Plain mutable bean carrying three independent text values, a voice message, a placeholder and a
 * VIP price-increase note; each starts null and is read and written only through its own getter
 * and setter, with no checks.
 */
package com.torretro.dazhongcx.model;

public class TourEndDataBean {

    private String voiceMsg;
    private String placeholder;
    private String vipIncreasePriceNote;

    public String getVoiceMsg() {
        return voiceMsg;
    }

    public void setVoiceMsg(String voiceMsg) {
        this.voiceMsg = voiceMsg;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getVipIncreasePriceNote() {
        return vipIncreasePriceNote;
    }

    public void setVipIncreasePriceNote(String vipIncreasePriceNote) {
        this.vipIncreasePriceNote = vipIncreasePriceNote;
    }
}
