package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 通知列表
 */
 
public class TopicNoticBean implements Serializable{
	
	private static final long serialVersionUID = -5640083521274616177L;
	
	public String topictitle = "";//通知 论坛标题
	public String topicdes = "";//通知 论坛描述
	public String content = "";//通知 内容
	public String ico = "";//ico
	/**
	 * Defaults to 1, not 0, unlike every other id here.
	 */
	public int typeid = 1;//信息ID
	public int id;//频道ID

	
}
