/*
 * Generic wrapper: callers test getStatus before reading getResponse, e.g. AutoUpdate acts only on
 * 200.
 */
package com.lorlatix.gelinmei.reponse;

/**
 * 服务器返回的外层: {"status": 状态码, "response": 数据}
 */
public class Response<T> {
	/**
	 * The app's own status code (200, 201, 401, ...), not the HTTP one.
	 */
	private int status;
	private T response;

	public int getStatus() {
		return status;
	}
	public T getResponse() {
		return response;
	}
}
