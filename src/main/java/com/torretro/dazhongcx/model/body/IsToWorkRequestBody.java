/*
 * Holds a phone, an int isWork flag and a cid, all fixed by the constructor.
 */
package com.torretro.dazhongcx.model.body;

public class IsToWorkRequestBody {
	private String phone;
	private String cid;

	private int isWork;

	public IsToWorkRequestBody(String phone, int isWork, String cid) {
		this.phone = phone;
		this.isWork = isWork;
		this.cid = cid;
	}
}
