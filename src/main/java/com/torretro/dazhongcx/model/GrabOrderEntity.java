/*
 * Serializable holder for one voice message string, with only a getter and setter.
 */
package com.torretro.dazhongcx.model;

import java.io.Serializable;

public class GrabOrderEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public String getVoiceMsg() {
		return voiceMsg;
	}
	public void setVoiceMsg(String voiceMsg) {
		this.voiceMsg = voiceMsg;
	}
	private String voiceMsg;
}
