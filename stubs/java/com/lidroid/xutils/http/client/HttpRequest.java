// Stands in for xUtils 2 (com.lidroid.xutils.http.client.HttpRequest): only its HttpMethod names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	private HttpRequest() {
	}

	/**
	 * Only POST and GET; xUtils also lists PUT, DELETE, HEAD and others.
	 */
	public enum HttpMethod {
		POST, GET
	}
}
