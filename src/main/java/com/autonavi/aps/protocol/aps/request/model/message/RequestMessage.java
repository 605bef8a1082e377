/*
 * Holds one outgoing request as a header, a parameter set and raw body bytes. RequestParams and
 * RequestHeader each keep typed fields, and their setters copy some of them into their own
 * paramsMap under short keys such as ver, rt, et, gzipped and accept-encoding, so each map
 * reflects the last setter that ran. Setters on the nested classes return this, which lets callers
 * chain them, while the outer message only swaps whole header or params objects.
 */
package com.autonavi.aps.protocol.aps.request.model.message;

import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.common.message.RequestMessageBase;
import com.autonavi.aps.protocol.aps.request.model.fields.RgeoLanguage;
import com.autonavi.aps.protocol.aps.request.model.fields.ResponseCtrl;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.FormatType;

import java.util.HashMap;
import java.util.Map;

public class RequestMessage extends RequestMessageBase {
	private RequestHeader header = new RequestHeader();
	private RequestParams params = new RequestParams();
	/**
	 * Raw payload, reached through getData and setData rather than a method named after the field;
	 * null until setData is called.
	 */
	private byte[] body;
	
	public byte[] getData() {
		return body;
	}

	public RequestHeader getHeader() {
		return header;
	}

	public RequestParams getParams() {
		return params;
	}

	public void setData(byte[] body) {
		this.body = body;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	public static class RequestParams {
		private Version version = Version.UNKNOWN; 
		private FormatType responseType = FormatType.XML;
		private RgeoLanguage rgeoLanguage = RgeoLanguage.CHINESE;
		private boolean samsungSkyhookQ = false; 
		/**
		 * Within RequestParams only setVersion and setResponseType write this map, so the field
		 * defaults above appear here only after their setter has run.
		 */
		private Map<String, String> paramsMap = new HashMap<String, String>();

		public String getParam(String key) {
			return paramsMap.get(key);
		}
		
		public Version getVersion(){
			return this.version;
		}
		
		@Override
		public String toString() {
			return "Params" + "{" +
						"version=" + version + 
						", responseType=" + responseType + 
						", rgeoLanguage=" + rgeoLanguage + 
						", samsungSkyhookQ=" + samsungSkyhookQ + 
						", paramsMap=" + paramsMap + 
					"}";
		}

		public RequestParams setVersion(Version version){
			this.version = version;
			// A null version, or any version whose toFloat is at or below that of V30, leaves no
			// ver entry; V30 itself removes ver, while a version with a higher toFloat is stored
			// by its toString.
			if(version == null){
				paramsMap.remove("ver");
			}else if(version.toFloat() <= Version.V30.toFloat()){
				paramsMap.remove("ver");
			}else{
				paramsMap.put("ver", version.toString());				
			}
			return this;
		}

		public RequestParams setResponseType(FormatType responseType){
			this.responseType = responseType;
			if(responseType == null){
				paramsMap.remove("rt");
			}else{
				paramsMap.put("rt", responseType.toString());								
			}
			return this;
		}
	}

	public static class RequestHeader {
		private ResponseCtrl responseCtrl = new ResponseCtrl();
		private boolean responseEncrypted = false;
		private boolean responseXxteaEncrypted = false;
		private boolean requestXxteaEncrypted = false;

		private boolean requestGzipped = false;
		private boolean responseGzipped = false;
		
		private String appIP = null;
		private boolean supportsMac = false;
		private String osInfo = null;
		private String host = null;
		private String clientKey = null;
		private String clientToken = null;
		private String clientSecret = null;
		private Map<String, String> paramsMap = new HashMap<String, String>();

		/**
		 * Ranks forwarding header names from 0 to 3; double-brace initialization makes this an
		 * anonymous HashMap subclass, static and so shared by every header.
		 */
		private static HashMap<String,Integer> IP_HEADER_PRIORITY = new HashMap<String,Integer>(){{
			put("appip", 0);
			put("x-forwarded-for", 1);
			put("proxy-client-ip", 2);
			put("wl-proxy-client-ip", 3);
		}};

		/**
		 * Starts at 99, above every rank in IP_HEADER_PRIORITY.
		 */
		private int currAppipPriority = 99;

		// "et" holds three flag digits: [0] any xxtea encryption, [1] request, [2] response
		public RequestHeader setResponseXxteaEncrypted(boolean responseXxteaEncrypted) {
			this.responseXxteaEncrypted = responseXxteaEncrypted;
			// The first xxtea setter to run seeds et as 100, so both setters then edit a
			// three-character value. Example: setRequestXxteaEncrypted(true) gives 110, then this
			// setter with true gives 111, and this setter with false afterwards gives 110, with
			// digit 0 left as it was.
			if(!paramsMap.containsKey("et") ){
				paramsMap.put("et","100");
			}
			if(responseXxteaEncrypted){
				char[] charExtra = paramsMap.get("et").toCharArray();
				charExtra[2] = '1';
				charExtra[0] = '1';
				paramsMap.put("et",new String(charExtra));
			}else{
				char[] charExtra = paramsMap.get("et").toCharArray();
				charExtra[2] = '0';
				paramsMap.put("et",new String(charExtra));
			}
			return this;
		}

		public RequestHeader setRequestXxteaEncrypted(boolean requestXxteaEncrypted) {
			this.requestXxteaEncrypted = requestXxteaEncrypted;
			if(!paramsMap.containsKey("et") ){
				paramsMap.put("et","100");
			}
			if(requestXxteaEncrypted){
				char[] charExtra = paramsMap.get("et").toCharArray();
				charExtra[1] = '1';
				charExtra[0] = '1';
				paramsMap.put("et",new String(charExtra));
			}else{
				// Clearing changes only digit 1; digit 0 keeps whatever an earlier call left.
				char[] charExtra = paramsMap.get("et").toCharArray();
				charExtra[1] = '0';
				paramsMap.put("et",new String(charExtra));
			}
			return this;
		}

		/**
		 * Reports only the request-side xxtea flag, not responseEncrypted or
		 * responseXxteaEncrypted.
		 */
		public boolean isEncrypted() {
			return requestXxteaEncrypted;
		}

		public boolean isRequestGzipped() {
			return requestGzipped;
		}

		public RequestHeader setRequestGzipped(boolean requestGzipped) {
			this.requestGzipped = requestGzipped;
			// true stores gzipped=1 and false removes the key, so the entry exists only while
			// request gzip is on.
			if(requestGzipped){
				paramsMap.put("gzipped","1");
			}else{
				paramsMap.remove("gzipped");
			}
			return this;
		}

		public RequestHeader setResponseGzipped(boolean responseGzipped) {
			this.responseGzipped = responseGzipped;
			// Response gzip maps to accept-encoding=gzip, which is removed again on false.
			if(responseGzipped){
				paramsMap.put("accept-encoding","gzip");
			}else{
				paramsMap.remove("accept-encoding");
			}
			return this;
		}
			/**
			 * Prints the flags, host data, paramsMap and priority counter, but leaves out
			 * clientKey, clientToken and clientSecret.
			 */
			@Override
		public String toString() {
			return "Header" + "{" +
						"responseCtrl=" + responseCtrl + 
						", responseEncrypted=" + responseEncrypted + 
						", responseXxteaEncrypted=" + responseXxteaEncrypted +
						", requestXxteaEncrypted=" + requestXxteaEncrypted +
						", requestGzipped=" + requestGzipped +
						", responseGzipped=" + responseGzipped + 
						", appIP='" + appIP + '\'' + 
						", isSupporToMac=" + supportsMac +
						", osInfo='" + osInfo + '\'' + 
						", host='" + host + '\'' +
						", paramsMap=" + paramsMap +
						", currAppipPriority=" + currAppipPriority +
					"}";
		}
	}
}
