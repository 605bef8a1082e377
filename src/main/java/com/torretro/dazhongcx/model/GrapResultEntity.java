/*
 * Response whose data holds a GrapResultInfoEntity. Any success code of zero or more counts as
 * success: 0 passes, -1 fails.
 */
package com.torretro.dazhongcx.model;

public class GrapResultEntity extends BaseEntity {

	public GrapResultInfoEntity getData() {
		return data;
	}
	@Override
	public boolean _isSuccess() {
		return  super.success>=0;
	}
	public void setData(GrapResultInfoEntity data) {
		this.data = data;
	}
	private GrapResultInfoEntity data;
}
