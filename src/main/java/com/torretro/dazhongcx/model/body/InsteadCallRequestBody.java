/*
 * Holds four String values set once by the constructor, whose order (orderId, phone, totalPrice,
 * carId) differs from the field order.
 */
package com.torretro.dazhongcx.model.body;

public class InsteadCallRequestBody {
	private String phone;
	private String orderId;
	private String carId;
	private String totalPrice;

	public InsteadCallRequestBody(String orderId, String phone, String totalPrice, String carId) {
		this.orderId = orderId;
		this.phone = phone;
		this.carId = carId;
		this.totalPrice = totalPrice;
	}

}
