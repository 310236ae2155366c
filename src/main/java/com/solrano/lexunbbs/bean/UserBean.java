/*
 * Serializable profile of one user with stone balance, levels, face images and signature. The
 * medal list and role object are created up front, so neither is null on a new instance.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户
 */
public class UserBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public int userid = 0;
	public long stone = 0; //幻豆
	public int lxlevel = 0;//乐讯灵级
	public int gree = 0;//功力 
	public int rank = 0;//级别
	public String rankstr = "";//级别名称
	public String nick = "";
	public String userface = "";//用户头像
	public String facebig = "";
	public String facemiddle = "";
	public String facesmall = "";
	public String manager = "";
	public String sign = "";
	public List<String> medallist = new ArrayList<String>();
	/**
	 * Each UserBean gets its own UserRoleBean, whose numeric fields all start at zero.
	 */
	public UserRoleBean role = new UserRoleBean();
	public String vipimage;
	public int viprank;
	
}
