/*
 * Generic single-method interface that receives one result value.
 */
package com.autonavi.common.tool.http;

/**
 * 网络请求的CallBack
 */
public interface Callback<T> {
	public void callback(T info);
}
