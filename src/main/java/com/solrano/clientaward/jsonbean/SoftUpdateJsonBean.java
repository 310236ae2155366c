package com.solrano.clientaward.jsonbean;

/**
 * 检测升级的结果
 */
public class SoftUpdateJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
}
