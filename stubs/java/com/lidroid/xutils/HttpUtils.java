// Stands in for xUtils 2 (com.lidroid.xutils.HttpUtils): sends a request over HttpURLConnection and reports to a RequestCallBack.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {
	private int retryCount = 3;
	private int timeout = 15000;

	public HttpUtils() {
	}

	/** How many more tries a request gets after an I/O failure. */
	public HttpUtils configRequestRetryCount(int count) {
		this.retryCount = count;
		return this;
	}

	/** Connect and read timeout of each try, in ms. */
	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/**
	 * POST sends the params' body fields form-encoded; GET sends the url as it is. The reply body
	 * comes to callBack.onSuccess as a String.
	 */
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack, retryCount, timeout);
		handler.start();
		return handler;
	}
}
