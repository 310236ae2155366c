package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 提问信息
 */
public class TopicQuestionBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int bid = 0;//论坛id
	public String credate = "";//提问时间
	public int id = 0;//调用业务功能的id
	public int itemno = 0;//流水号
	public String nick = "";//此用户昵称
	public int opuserid = 0;//操作用户的id
	/**
	 * long amounts, matching TopicHongbaoBean.
	 */
	public long remainstone = 0;//剩余幻豆数
	public long stone = 0;//用户的幻豆数
	public int userid = 0;//用户id
	public String opusernick = "";//操作的用户的用户名
	
	
}
