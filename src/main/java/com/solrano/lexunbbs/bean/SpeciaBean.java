/*
 * Serializable subject recommendation. pageid links to a subject page and writetime is kept as a
 * String. Every field defaults to 0 or empty.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/*
rid：栏目ID
title：标题
description：描述
imgurl：图片地址
pageid：关联专题ID
*/

/** 专题推荐实体类 */
public class SpeciaBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public int rid=0;
	public String title="";
	//暂时直接的话为空
	public String description="";
	public String imgurl="";
	//进入详情页 转html
	public int pageid=0;
	//版本号
	public String writetime="";
}
