/*
 * Adds only signname to the base fields, defaulting to an empty string.
 */
package com.solrano.message.friendlib.pagebean;

/**
 * 修改个性签名的返回，signname为保存后的签名
 */
public class EditSignNamePageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
	public String signname = "";
}
