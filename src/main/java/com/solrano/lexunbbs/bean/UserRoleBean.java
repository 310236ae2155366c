package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 用户角色
 * 
 */
public class UserRoleBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int userid = 0; // 用户id
	/**
	 * 1 yes, 0 no; kfry follows the same rule.
	 */
	public int cjgly = 0;// 是否频道管理员,1是0否
	public int kfry = 0; // 是否是客服人员 1是0否
	public int ltgly = 0;
	public int cid = 0; // 频道ID
	public int zfb = 0;
	public int ffb = 0;
	public int bid = 0;
	public int bz = 0;
	public int zbz = 0;
	public int sxbz = 0;
	public int ltjb = 0;
	public int circleid = 0;
	public int qz = 0;
	public int qg = 0;

	public String jbstr = "";// 判断爵位
	
	public int sxbid = 0;//当前用户管理的版面id 小版
	/**
	 * 0 none, 1 small, 2 special, 3 big moderator, so a higher number means a higher rank.
	 */
	public int bigbzrank = 0;// 等级  0  1小 2特  3大版主
	/**
	 * No initialiser; as an int it defaults to 0.
	 */
	public int daynum;//成立天数
	public int cz = 0 ;
}
