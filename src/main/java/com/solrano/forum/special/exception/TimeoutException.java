/*
 * IException subtype that the HTTP helpers throw when a request times out, carrying the original
 * exception as its cause.
 */
package com.solrano.forum.special.exception;

/** 请求超时 */
public class TimeoutException extends IException {

	private static final long serialVersionUID = 1L;

	public TimeoutException() {
		super();
	}

	public TimeoutException(Exception exception) {
		super(exception);
	}
}
