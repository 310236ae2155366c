/*
 * Holds an integer state, a message string and a keyid string, all zero or empty by default.
 */
package com.solrano.message.frame.service.bean;

public class MessageConfirm {
	public int state = 0;
	public String message = "";
	public String keyid = "";
}
