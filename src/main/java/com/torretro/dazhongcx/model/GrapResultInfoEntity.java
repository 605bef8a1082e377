/*
 * A plain pair of strings, a voice message and an order id, read and written only through
 * accessors with no checks.
 */
package com.torretro.dazhongcx.model;

public class GrapResultInfoEntity {
	private String voiceMsg;
	private String orderId;

	public String getVoiceMsg() {
		return voiceMsg;
	}
	public void setVoiceMsg(String voiceMsg) {
		this.voiceMsg = voiceMsg;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
