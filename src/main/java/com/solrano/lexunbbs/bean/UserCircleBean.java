package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 用户圈子信息
 */
public class UserCircleBean implements Serializable{
	
	/**
	 * 圈子ID
	 */
	public int circleid = 0;
	/**
	 * 论坛ID
	 */
	public int forumid = 0;
	/**
	 * 圈子名称
	 */
	public String circlename = "";
	/**
	 * 用户ID
	 */
	public int userid = 0;
	/**
	 * 属性
	 */
	public int ismain = 0;
	/**
	 * 所属分类
	 */
	public int classid = 0;
	/**
	 * 关联聊天室ID
	 */
	public int chatroomid = 0;
	/**
	 * LOGO
	 */
	public String logo = "";
	
	/**
	 * 人数
	 */
	public int usercount = 0;
	
	
}
