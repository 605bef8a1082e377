/*
 * Collects the outcome of building a response: status and success flags, error code and text,
 * location strings, result items, payload bytes, signature and a ResponseHeader. The defaults
 * describe a successful result with no content: status SUCCESS, success true, error code -1 and
 * empty id strings. The header setters pass through to the ResponseHeader held here, so its
 * paramsMap changes along with this object.
 */
package com.autonavi.aps.protocol.aps.response.model.result;

import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.request.model.fields.ExtraFields;
import com.autonavi.aps.protocol.aps.request.model.fields.ResponseCtrl;
import com.autonavi.aps.protocol.aps.response.model.message.ResponseBody2.ResponseHeader;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.DetailInfo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.ResultItem;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;

import java.util.List;

public class ResponseInfo {
	private Version version = null;
	/**
	 * status and success are separate fields, and setting one does not update the other.
	 */
	private Status status = Status.SUCCESS;
	/**
	 * setHeader replaces this whole object, and the pass-through setters below act on whichever
	 * header is current when they run.
	 */
	private ResponseHeader header = new ResponseHeader();
	private ResponseCtrl responseCtrl = null;
	private ExtraFields extraFields = new ExtraFields();
	private String errorDesc = null;
	private boolean cached = false;
	private boolean success = true;
	private boolean needCache = true;
	private boolean needVerify = true;

	private DetailInfo detail = null;
	private String errorInfo = null;
	private List<ResultItem> items = null;
	private ResultItem primaryItem = null;
	private String province = null;
	private String city = null;
	private String district = null;
	private String address = null;
	private boolean hasMore = false;

	private byte[] data = null;
	private byte[] rawData = null;
	private boolean ready = false;
	private boolean flag = false;

	private String requestId = "";
	private String traceId = "";
	private String sessionId = "";
	/**
	 * Stays -1 until setErrorCode runs.
	 */
	private short errorCode = -1;
	/**
	 * Boxed so that null can mean no result type was set; this is separate from the header's own
	 * retype.
	 */
	private Byte resultType = null;
	private List<Semantics> semantics = null;
	private byte[] signature = null;

	public void setVersion(Version version) {
		this.version = version;
	}

	public ResponseHeader getHeader() {
		return header;
	}

	public boolean isReady() {
		return ready;
	}

	public byte[] getData() {
		return data;
	}

	public boolean isSuccess() {
		return success;
	}

	public DetailInfo getDetail() {
		return detail;
	}

	public List<ResultItem> getItems() {
		return items;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	public short getErrorCode() {
		return errorCode;
	}

	public Byte getResultType() {
		return resultType;
	}

	public List<Semantics> getSemantics() {
		return semantics;
	}

	public byte[] getSignature() {
		return signature;
	}

	public Status getStatus() {
		return status;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * Goes through ResponseHeader.setRetype, so null clears the field but keeps an existing retype
	 * entry in the header's paramsMap.
	 */
	public void setHeaderRetype(Byte retype) {
		this.header.setRetype(retype);
	}

	public void setHeader(ResponseHeader header) {
		this.header = header;
	}

	public void setSemantics(List<Semantics> semantics) {
		this.semantics = semantics;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * The parameter name differs from the field, but whatever DetailInfo is passed is stored as
	 * the detail.
	 */
	public void setDetail(DetailInfo quickGeocodeInfo) {
		this.detail = quickGeocodeInfo;
	}

	public void setItems(List<ResultItem> items) {
		this.items = items;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
	
	public void setErrorCode(short errorCode) {
		this.errorCode = errorCode;
	}
	
	public void setResultType(Byte resultType) {
		this.resultType = resultType;
	}
	
	/**
	 * A non-OK code here also rewrites the header's retype through ResponseHeader.setResponseDesc,
	 * and null stores an empty rdesc.
	 */
	public void setHeaderDesc(Short responseDesc){
		header.setResponseDesc(responseDesc);
	}
}
