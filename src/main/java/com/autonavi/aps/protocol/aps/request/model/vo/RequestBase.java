/*
 * Base for request value objects, giving each one a RequestHeader, a RequestParams and a body in
 * public fields, which callers may also replace through the setters.
 */
package com.autonavi.aps.protocol.aps.request.model.vo;

import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage.RequestHeader;
import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage.RequestParams;
import com.autonavi.aps.protocol.aps.response.model.vo.BaseVo;

public abstract class RequestBase extends BaseVo {
	public RequestHeader header = new RequestHeader();
	public RequestParams params = new RequestParams();
	public byte[] body = null;

	public void setHeader(RequestHeader header) {
		this.header = header;
	}
	
	public RequestHeader getHeader(){
		return this.header;
	}

	/**
	 * Copies the subclass's getVersion into params, which also sets or removes the ver entry, and
	 * returns that same params object.
	 */
	public RequestParams buildParams() {
		return params.setVersion(getVersion());
	}

	public RequestParams getParams() {
		return params;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

}
