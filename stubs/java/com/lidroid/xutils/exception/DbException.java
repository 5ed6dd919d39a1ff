// Stands in for xUtils 2 (com.lidroid.xutils.exception.DbException): a failed DbUtils call.
package com.lidroid.xutils.exception;

/**
 * xUtils' DbException also has a no-argument and a (String, Throwable) constructor.
 */
public class DbException extends Exception {

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
