package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 版主历史
 */
public class TbidManagerHistoryBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int bid = 0;//论坛id
	public String credate = "";//时间
	public int itemno = 0;//流水号
	public String leavedate = "";//卸任时间
	public String nick = "";//昵称
	/**
	 * Both opuserid and userId exist; note that userId is written with a capital I.
	 */
	public int opuserid = 0;//用户id
	/**
	 * 1 means moderator, matching the rank codes in TbidManagerBean.
	 */
	public int rank = 0;//职位  1 是版主
	public String say = "";//版主说的话
	public int seqno = 0;//序列号
	public int userId = 0;//版主ID
	public int total;
	
	
}
