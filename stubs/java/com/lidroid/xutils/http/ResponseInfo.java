// Stands in for xUtils 2 (com.lidroid.xutils.http.ResponseInfo): the reply handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

/**
 * Only the body; xUtils' ResponseInfo also carries the status code, reason phrase and a from-cache
 * flag.
 */
public class ResponseInfo<T> {
	/** the response body */
	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
