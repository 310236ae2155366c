package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 获取禁言.红名 信息
 */
public class TbidBlackUserIdBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public int bid = 0;//论坛id
	public String credate = "";//时间戳
	public int days = 0;//时间
	public int itemno = 0;//流水号
	/**
	 * Shares its dual meaning with opuserid in TbidAlignBean.
	 */
	public int opid = 0;//被任命版主的id 或者抄送给用户消息的id
	/**
	 * An int count here, while other beans hold the same currency as long.
	 */
	public int stone = 0;//扣掉幻豆
	public int userid = 0;//用户id
	/**
	 * 0 is the default and is read as "not blacklisted".
	 */
	public int canmanagerbbs = 0;//默认不是黑名单			
	public String nick = "";//昵称
	public int viprank = 0;//用户级别
	/**
	 * These three strings have no default and stay null until set.
	 */
	public String vipimage;//vip图标
	public String userheadimg;//头像
	public String memo;//解除黑名单原因
	
	
}
