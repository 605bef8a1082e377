/*
 * Carries a response as raw data bytes plus a ResponseHeader. The header keeps typed result fields
 * and copies them into paramsMap under rt, rdesc and retype. Setting a non-OK description code
 * also sets the retype, so the two setters depend on each other.
 */
package com.autonavi.aps.protocol.aps.response.model.message;

import com.autonavi.aps.protocol.aps.common.message.ResponseMessageBase;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Redesc;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Retype;

import java.util.HashMap;
import java.util.Map;

public class ResponseBody2 extends ResponseMessageBase {
	private byte[] data = null;
	private String clientName = null;
	private ResponseHeader header = new ResponseHeader();
	
	@Override
	public Version getVersion() {
		// Returns the version field inherited from ResponseMessageBase.
		return this.version;
	}

	public ResponseHeader getHeader() {
		return header;
	}

	public String getClientName() {
		return clientName;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public static class ResponseHeader {
		private String responseType;
		private Short responseDesc;
		private boolean encrypted = false;
		private boolean xxteaEncrypted = false;
		private boolean gzipped = false;

		private Byte retype = null;
		private String description = null;
        private Map<String, String> paramsMap = new HashMap<String, String>();

        @Deprecated
        private Retype retypeInfo = null;
  		@Deprecated
  		private Redesc redescInfo = null;

  		public String getResponseType() {
			return responseType;
		}

		public boolean isEncrypted() {
			return encrypted;
		}

		public Short getResponseDesc() {
			return responseDesc;
		}

		public Byte getRetype() {
			return retype;
		}

        public boolean isGzipped(){ return gzipped ;}
        public boolean isXxteaEncrypted(){ return xxteaEncrypted ;}

		public void setResponseType(String responseType) {
			this.responseType = responseType;
            // A null type removes rt instead of storing an empty value.
            if(responseType!=null){
                paramsMap.put("rt", responseType);
            }else{
                paramsMap.remove("rt");
            }
		}

        public void setResponseDesc(Short responseDesc) {
            // Unlike setRetype, a null code still leaves an entry, with rdesc set to an empty
            // string.
            if (responseDesc == null) {
                this.responseDesc = null;
                paramsMap.put("rdesc", "");
                return;
            }
        
            // any non-OK code also sets the retype: CITY for limit errors, FAILUR otherwise
            if (!Redesc.OK.getCode().equals(responseDesc)) {
                if (isLimitError(responseDesc)) {
                    setRetype(Retype.CITY.getCode());
                } else {
                    setRetype(Retype.FAILUR.getCode());
                }
            }
            this.responseDesc = responseDesc;
            paramsMap.put("rdesc", Short.toString(responseDesc));
        }
 
		public void setRetype(Byte retype) {
            // Null clears the field but keeps any retype entry already in paramsMap.
            if (retype == null) {
                this.retype = null;
                return;
            }
			this.retype = retype;
            paramsMap.put("retype", Byte.toString(retype));
		}
		/**
		 * True for exactly the LICENSE_LIMIT and KEY_LIMIT codes, compared as short values.
		 */
		public boolean isLimitError(short respCode) {
			return respCode == Redesc.LICENSE_LIMIT.getCode().shortValue() || respCode == Redesc.KEY_LIMIT.getCode().shortValue();
		}
}
	}
