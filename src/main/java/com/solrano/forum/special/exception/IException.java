/*
 * Checked base exception for request failures. The constructors pass the message and cause to
 * Exception, and BaseController delivers instances of it to onException.
 */
package com.solrano.forum.special.exception;

/** 请求异常基类 */
public class IException extends Exception {

	private static final long serialVersionUID = 1L;

	public IException() {
		super();
	}

	public IException(String msg) {
		super(msg);
	}

	public IException(Exception exception) {
		super(exception);
	}

	public IException(String msg, Exception exception) {
		super(msg, exception);
	}
}
