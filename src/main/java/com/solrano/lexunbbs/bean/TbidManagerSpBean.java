package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 获取红名
 */
public class TbidManagerSpBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int itemno = 0;//流水号
	public int bid = 0;//论坛id
	public int userid = 0;//用户id
	public String nick = "";//昵称
	public String memo = "";//原因
	public String credate = "";//时间
	public int opuserid = 0;//版主用户id
	public int isok = 0;//是否约束
			
	/**
	 * These have no default and may be null; the comment says name, though the field holds an
	 * image.
	 */
	public String vipimage;//vip名称
	public int viprank = 0;//vip等级
	public String userheadimg;//用户图像
	
	
}
