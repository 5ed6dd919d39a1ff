// Stands in for xUtils 2 (com.lidroid.xutils.http.RequestParams): the form fields of a POST.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Only string body fields; xUtils' RequestParams also takes headers, query-string parameters and
 * files.
 */
public class RequestParams {
	private final List<String[]> bodyParams = new ArrayList<String[]>();

	/** A null value leaves the field out. */
	public void addBodyParameter(String name, String value) {
		if (value != null) {
			bodyParams.add(new String[] { name, value });
		}
	}

	/** The fields form-encoded in UTF-8 (application/x-www-form-urlencoded). */
	String formBody() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : bodyParams) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
		}
		return sb.toString();
	}
}
