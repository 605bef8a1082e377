/*
 * Serializable holder of one voice message string, the same shape as GrabOrderEntity, with plain
 * accessors only.
 */
package com.torretro.dazhongcx.model;

import java.io.Serializable;

public class OrderFinishBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String getVoiceMsg() {
		return voiceMsg;
	}
	public void setVoiceMsg(String voiceMsg) {
		this.voiceMsg = voiceMsg;
	}
	private String voiceMsg;
}
