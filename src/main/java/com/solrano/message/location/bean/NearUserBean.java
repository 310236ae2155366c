/*
 * Serializable record for one nearby user, with public fields that Gson fills while parsing the
 * nearby-users response.
 */
package com.solrano.message.location.bean;

import java.io.Serializable;

public class NearUserBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/** 用户唯一ID*/
	public int userid;
	/** 用户距离*/
	public double dis;
	/** 座右铭*/
	public String usign;
	/** 用户昵称*/
	public String unick;
	/** 用户头像*/
	public String headimg;
	/** 用户性别*/
	public String sex;
}
