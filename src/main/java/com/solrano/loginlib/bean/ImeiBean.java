/*
 * Plain pair of strings, both starting empty rather than null.
 */
package com.solrano.loginlib.bean;

/**
 * 本机生成的imei：typeid为imei，typename为校验值
 */
public class ImeiBean {
	public String typeid = "";
	public String typename = "";
}
