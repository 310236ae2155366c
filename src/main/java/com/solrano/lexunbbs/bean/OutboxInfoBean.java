package com.solrano.lexunbbs.bean;

import java.io.Serializable;

// 消息收件箱详情
public class OutboxInfoBean implements Serializable {
	//消息ID
	public long msgid = 0;
	//消息发送者ID
	public int senderid = 0;
	//消息接受者ID
	public int receiverid = 0;
	//消息接受者名称
	public String receivername = "";
	//消息内容
	public String content = "";
	//是否有附加内容0：无 1：有
	public int havemore = 0;
	//消息附加内容
	public String content2 = "";
	//是否已读 0：未读 1：已读
	public int isread = 0;
	//消息发送时间
	public String writetime = "";
	//消息接受的桌面平台
	public int classid=0;
}
