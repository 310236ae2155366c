/*
 * NetworkException subtype for server-side errors; each constructor forwards unchanged, so (msg,
 * exception) reaches the form that leaves getErrorCode null.
 */
package com.solrano.forum.special.exception;

public class ServerException extends NetworkException {

	private static final long serialVersionUID = 1L;

	public ServerException() {
		super();
	}

	public ServerException(Exception exception) {
		super(exception);
	}

	public ServerException(String errCode) {
		super(errCode);
	}

	public ServerException(String errCode, String msg) {
		super(errCode, msg);
	}

	public ServerException(String msg, Exception exception) {
		super(msg, exception);
	}
}
