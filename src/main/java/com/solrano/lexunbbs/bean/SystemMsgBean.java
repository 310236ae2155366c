package com.solrano.lexunbbs.bean;

import java.util.List;

/**
 * 系统消息
 *
 */
public class SystemMsgBean {
	
	public String sendername = "";//系统号
	/**
	 * long rather than int, so message ids beyond the int range are kept.
	 */
	public long msgid;//消息id
	public String writetime = "";//时间
	/**
	 * Stays null unless assigned, so check for null before iterating.
	 */
	public List<FocusFriendDynamicConrentBean> contentlist;//消息内容
	
}
