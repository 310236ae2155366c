package com.solrano.message.system;

/** The exception is thrown when we cannot open the camera due to some reason. */
public class CameraHardwareException extends Exception {
	/**
	 * Wraps the original cause so callers can see why the camera failed to open.
	 */
	public CameraHardwareException(Throwable e) {
		super(e);
	}
}
