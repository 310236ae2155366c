package com.solrano.common.cache;

/**
 * 无法计算对象放到缓存中所占用的大小
 */
public class CannotCalculateSizeException extends Exception {
	private static final long serialVersionUID = 1L;

	public CannotCalculateSizeException(String message) {
		super(message);
	}
}
