/*
 * Response value object that turns itself into a ResponseInfo by passing this object to the
 * ResponseBuilder its subclass supplies.
 */
package com.autonavi.aps.protocol.aps.response.model.vo;

import com.autonavi.aps.protocol.aps.common.core.ResponseBuilder;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.response.model.result.ResponseInfo;
import com.autonavi.aps.protocol.aps.response.model.message.ResponseBody2.ResponseHeader;

public abstract class ResponseVo extends BaseVo {
	public ResponseHeader header = new ResponseHeader();

	@Override
	public Version getVersion() {
		return this.version;
	}

	public ResponseHeader getHeader() {
		return header;
	}

	public ResponseInfo buildResponse() {
		return getBuilder().build(this);
	}

	public abstract ResponseBuilder getBuilder();

	public static class EmptyResponseVo extends ResponseVo {
		/**
		 * A single instance shared by every getEmpty caller, with mutable public fields, so any
		 * change made through it is seen by all of them.
		 */
		private static EmptyResponseVo EMPTY = new EmptyResponseVo();

		private EmptyResponseVo() {
		}

		public static EmptyResponseVo getEmpty(){
			return EMPTY;
		}

		@Override
		public Version getVersion() {
			return Version.UNKNOWN;
		}

		/**
		 * buildResponse must not be used on this object, because it would call build on the null
		 * builder returned here.
		 */
		@Override
		public ResponseBuilder getBuilder() {
			return null;
		}
	}
}
