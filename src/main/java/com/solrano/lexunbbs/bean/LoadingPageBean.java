/*
 * Serializable entry for a loading or ad page with a title, link, image and relationid, plus
 * isopen and writetime. Every field defaults to 0 or empty.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/** 广告页实体类 */
public class LoadingPageBean implements Serializable {
	
	private static final long serialVersionUID = 1800319292246486673L;
	//栏目ID
	public int rid=0;
	//类型
	public int typeid=0;
	//标题
	public String title="";
	//活动帖子ID、专题ID
	public int relationid=0;
	//链接
	public String link="";
	//图片地址
	public String imgcontent="";
	//是否启用
	public int isopen=0;
	//记录时间
	public String writetime="";
}
