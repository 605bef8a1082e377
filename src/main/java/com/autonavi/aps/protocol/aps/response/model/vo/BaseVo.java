/*
 * Shared base for request and response value objects, holding status, version and two string maps
 * in public fields that subclasses and callers read directly. Each subclass decides what
 * getVersion returns.
 */
package com.autonavi.aps.protocol.aps.response.model.vo;

import com.autonavi.aps.protocol.aps.common.core.ProtocolModel;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.enums.Version;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseVo implements ProtocolModel {
	public Status status = Status.SUCCESS;
	public Map<String, String> paramsMap = new HashMap<String, String>();
	public Map<String, String> extraMap = new HashMap<String, String>();
	public Version version = Version.UNKNOWN ;

	public void setStatus(Status status) {
		this.status = status;
	}

	public Status getStatus(){
		return status ;
	}
	
	public void setVersion(Version version){
		this.version = version;
	}
	
	public abstract Version getVersion();
}
