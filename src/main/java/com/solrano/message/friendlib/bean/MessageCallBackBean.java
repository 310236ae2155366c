/*
 * Carries a single int type code and, unlike the other beans, is not Serializable.
 */
package com.solrano.message.friendlib.bean;

public class MessageCallBackBean {
	public int type;
}
