package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 获取所有版主,小版主
 */
public class TbidManagerBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public int bid = 0;
	public String credate = "";//时间戳
	public int flag = 0;
	public int isonline = 0;//是否在线
	public int itemno = 0;//流水号
	public String lastlogindate = "";//上一次登录时间
	public String nick = "";//昵称
	/**
	 * Role codes: 0 ordinary user, 1 moderator, 2 special moderator, 255 forum assistant. Any
	 * check must handle 255 as well as the small values.
	 */
	public int rank = 0;//职位 0是普通用户  2是特版  1是版主  255是论坛协助人员
	public String say = "";//版主说的话
	public int score = 0;//论坛等级数值
	public int seqno = 0;//序列号
	public int userid = 0;//用户id
	public int vip = 0;//vip等级
	public int isok = 0;//是否约束
	public int viprank = 0;
	/**
	 * Unlike the other strings in this bean, vipimage and userheadimg have no "" default and may
	 * be null.
	 */
	public String vipimage;
	public String userheadimg;//头像
	public String memo = "";//卸任原因
	public String leavedate = "";//卸任时间
	public String leavememo = "";//卸任解释
	/**
	 * Same dual meaning as opuserid in TbidAlignBean.
	 */
	public int opuserid = 0;//版主id 或者抄送给用户消息的id
	public int cid = 0;//所属分类
	public int daynum = 0;//论坛用户成立天数
	public int rid = 0;//popuWindow提示语回复主题(帖子)的id
	public int vice = 0;//总协调次数
	public int egg = 0;//总砸鸡蛋收花篮次数
	public int flower = 0;
	public int rlycount = 0;//回复数
	public int topiccount = 0;//发帖数
	/**
	 * Non-zero marks a channel; 0 is the default.
	 */
	public int type = 0;//判断是否是频道
	
}
