/*
 * Serializable menu item whose first eight fields mirror the keys of the JSON sample above. pos is
 * not one of those keys; it starts at 0 and is kept apart from the server data.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

public class ForumMenuBean implements Serializable {
//	"type": 1,
//	"title": "所有论坛",
//	"ico": "http://",
//	"cd": 0,
//	"argumentid": 0,
//	"description": "的",
//	"id": 1,
//	"argumentvalue": ""
	
	private static final long serialVersionUID = 1L;
	public int id = 0;
	public String title = "";
	public String ico = "";
	public String description = "";
	public int type = 0;
	public int cd = 0;
	public int argumentid = 0;
	public String argumentvalue = "";
	/**
	 * 静态数据用
	 */
	public int pos;
}
