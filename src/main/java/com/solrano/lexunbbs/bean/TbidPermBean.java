/*
 * Serializable set of the current user's permission flags, each an int that starts at zero until
 * assigned.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 当前用户权限
 */
public class TbidPermBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public int canmanagerbbs = 0;//是否是管理员
	public int isbigbz = 0;//是否是论坛版主(普通版主)
	public int issysman = 0;//是否是系统管理员
	public int iscircle = 0;//圈子类型，0：普通圈子，1：主题圈子

	
}
