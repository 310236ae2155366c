package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 获取当前在线用户
 */
public class TbidOnlineBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public int bid = 0;
	public String credate = "";//时间
	/**
	 * Empty string when the address is not known.
	 */
	public String ip = "";//此用户ip 
	/**
	 * 0 no, 1 yes.
	 */
	public int isman = 0;//是否是管理员   0 不是,1 是
	public int itemno = 0;//流水号
	public int isvip = 0;//是否是vip用户
	public String nick = "";//昵称
	public String showchar = "";//显示信息
	public int userid = 0;//用户id
	public int vipran = 0;//vip等级
	public int rid = 0;//话题id
	public int circleid = 0;//圈子id
	/**
	 * Holds a server-side path or name, not a full image.
	 */
	public String vipimage;//vip图标服务器上面的地址
	public String userheadimg;//用户头像名称服务器上面的名字
	public String descr;//描述
	
}
