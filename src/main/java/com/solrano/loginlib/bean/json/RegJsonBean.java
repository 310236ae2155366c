/*
 * Registration reply that adds no fields; its own class is what httpGet uses as the parse target.
 */
package com.solrano.loginlib.bean.json;

/**
 * 注册返回结果
 */
public class RegJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
}
