/*
 * Serializable summary of one circle, with its forum id and name, icon, member count and ids, all
 * starting empty or at zero.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 乐讯人圈子数据
 */
public class XinqquCircleBean implements Serializable {
	private static final long serialVersionUID = 6937259733691566776L;

	public int bid = 0;
	public String bname = "";
	public String ico = "";// 圈子ico
	public int usercount = 0;// 圈子人数
	public int circleid = 0;
	public int channelid = 0;
}
