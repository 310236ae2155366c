/*
 * Network error type that can carry an error code, read through getErrorCode.
 */
package com.solrano.forum.special.exception;

/** 网络异常处理类 */
public class NetworkException extends IException {

	private static final long serialVersionUID = 1L;

	public NetworkException() {
		super();
	}

	protected String errCode = null;

	public NetworkException(Exception exception) {
		super(exception);
	}

	public NetworkException(String errCode) {
		super();
		this.errCode = errCode;
	}

	/**
	 * errCode is handed to IException's constructor here instead of being stored, so getErrorCode
	 * returns null.
	 */
	public NetworkException(String errCode, Exception exception) {
		super(errCode, exception);
	}

	public NetworkException(String errCode, String msg) {
		super(msg);
		this.errCode = errCode;
	}

	public String getErrorCode() {
		return errCode;
	}
}
