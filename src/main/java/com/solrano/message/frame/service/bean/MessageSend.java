/*
 * Holds sender, receiver and group ids, message text, an rnd string and a boxed msgrid starting at
 * 0.
 */
package com.solrano.message.frame.service.bean;

public class MessageSend {
	public int senderid = 0;
	public int receiverid = 0;
	public String message = "";
	public String rnd = "";
	public Long msgrid = 0L;
	public int groupid = 0;
}
