/*
 * Holds the common status fields that every reply bean extends; msg defaults to an empty string
 * rather than null.
 */
package com.solrano.message.friendlib.pagebean;

import java.io.Serializable;

/**
 * 接口返回的基本数据：errortype为0表示成功，msg为服务端的提示
 */
public class BasePageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int errortype;
	public String msg = "";
}
