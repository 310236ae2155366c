/*
 * Serializable favourite-reply record. rlyrid is a long while the other ids are ints, and userface
 * and facebig start as empty strings.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 论坛我的收藏
 * 
 */

public class GoodRlyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id = 0;
	public long rlyrid = 0;
	public int bid = 0;
	public int userid = 0;
	public String content = "";
	public String writetime = "";
	public String title = "";
	public String rlynick = "";
	public String userface = "";// 广场专用返回
	public String facebig = "";// 广场专用返回
}
