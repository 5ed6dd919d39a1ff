// Stands in for xUtils 2 (com.lidroid.xutils.exception.HttpException): a failed request (transport error or HTTP status 300 and above).
package com.lidroid.xutils.exception;

/**
 * No getExceptionCode() as in xUtils; the HTTP status is only in the message.
 */
public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
