/*
 * Holds one received message record: sender, receiver and group ids, message id, sender nick, two
 * content strings, havemore value, write time and userface.
 */
package com.solrano.message.frame.service.bean;

public class MessageReceive {
	public int senderid = 0;
	public String sendernick = "";
	public int receiverid = 0;
	public long msgid = 0;
	public String content = "";
	public String content2 = "";
	public int havemore = 0;
	public long writetime = 0;
	public String userface = "";
	public int groupid = 0;
}
