/*
 * Holds two integer ids, userid and senderid, both zero by default.
 */
package com.solrano.message.frame.service.bean;

public class MessageRead {
	public int userid = 0;
	public int senderid = 0;
}
