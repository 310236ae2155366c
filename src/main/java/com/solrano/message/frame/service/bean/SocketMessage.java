/*
 * Each new instance gets a random UUID pkid, which DBQueue.addOne uses as the row's primary key.
 */
package com.solrano.message.frame.service.bean;

import java.util.UUID;

public class SocketMessage {
	public String cmd = "";
	public int userid = 0;
	public String jsonmessage = "";
	public String pkid = UUID.randomUUID().toString();
}
