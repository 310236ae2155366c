/*
 * Adds no fields; only the base status and message are carried.
 */
package com.solrano.message.friendlib.pagebean;

/**
 * 检查软件更新的返回
 */
public class SoftUpdatePageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
}
