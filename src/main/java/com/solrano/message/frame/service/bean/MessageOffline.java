/*
 * Holds a user id string and message text, both empty by default.
 */
package com.solrano.message.frame.service.bean;

public class MessageOffline {
	public String userid = "";
	public String message = "";
}
