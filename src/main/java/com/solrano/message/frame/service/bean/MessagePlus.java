/*
 * Plain holder for a single message string, empty by default.
 */
package com.solrano.message.frame.service.bean;

public class MessagePlus {
	public String message = "";
}
