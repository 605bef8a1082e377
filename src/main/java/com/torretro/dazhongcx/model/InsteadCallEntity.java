/*
 * Carries a speech text, two funding flags and three amounts. Any success code of zero or more
 * counts as success, so 0 passes and -1 fails.
 */
package com.torretro.dazhongcx.model;

/**
 *  
 *  功能:	代叫信息
 */	
public class InsteadCallEntity extends BaseEntity{

	@Override
	public boolean _isSuccess() {
		return  super.success>=0;
	}
	/**
	 * 语音合成
	 */
	private String voiceMsg;
	/**
	 * 金额是否足够，判定依据：账户金额是否等于或大于预估费用。0:不足；1：足够
	 */
	private Integer isEnough;
	/**
	 * 是否需要补差价0否，1是
	 */
	private int needExtra;
	/**
	 * 订单预估费用（乘客+呼叫人）
	 */
	private double orderAmount;
	/**
	 * 呼叫人账户金额
	 */
	private double callManPayAmount;
	/**
	 * 乘客账户金额
	 */
	private double rideManPayAmount;
	
	public String getVoiceMsg() {
		return voiceMsg;
	}
	public void setVoiceMsg(String voiceMsg) {
		this.voiceMsg = voiceMsg;
	}
	public Integer getIsEnough() {
		return isEnough;
	}
	public void setIsEnough(Integer isEnough) {
		this.isEnough = isEnough;
	}
	public int getNeedExtra() {
		return needExtra;
	}
	public void setNeedExtra(int needExtra) {
		this.needExtra = needExtra;
	}
	public double getOrderAmount() {
		return orderAmount;
	}
	public void setOrderAmount(double orderAmount) {
		this.orderAmount = orderAmount;
	}
	public double getCallManPayAmount() {
		return callManPayAmount;
	}
	public void setCallManPayAmount(double callManPayAmount) {
		this.callManPayAmount = callManPayAmount;
	}
	public double getRideManPayAmount() {
		return rideManPayAmount;
	}
	public void setRideManPayAmount(double rideManPayAmount) {
		this.rideManPayAmount = rideManPayAmount;
	}
	
	
}
