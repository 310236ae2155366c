/*
 * Envelope pairing a command name with a JSON text body, plus send bookkeeping. Each new instance
 * gets a random UUID pkid and its creation time.
 */
package com.solrano.socketuploadfile.bean;

import java.util.UUID;

public class SocketMessage {
	public String cmd = "";
	public String jsonmessage = "";
	public int sendtims=0;//发送次数
	public long lastsendtime=System.currentTimeMillis();
	public String pkid=UUID.randomUUID().toString();
	public SocketMessage() {
	}

	public SocketMessage(String _cmd, String _jsonmessage) {
		cmd = _cmd;
		jsonmessage = _jsonmessage;
	}

	public SocketMessage(String _cmd, String _jsonmessage,int _sendtims) {
		cmd = _cmd;
		jsonmessage = _jsonmessage;
		sendtims=_sendtims;
	}
	
	/**
	 * Replaces the random pkid with the given one. The argument order differs from the two-string
	 * constructor, which takes the JSON second.
	 */
	public SocketMessage(String _cmd, String _pkid,String _jsonmessage) {
		cmd = _cmd;
		pkid=_pkid;
		jsonmessage = _jsonmessage;
	}
}
