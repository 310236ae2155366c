/*
 * Plain holder for a single tips string, empty by default.
 */
package com.solrano.message.frame.service.bean;

public class MessageTips {
	public String tips = "";
}
