/*
 * Serializable menu item that mirrors the JSON sample above. data is a String even where the
 * sample holds a digit, and createdate is a long.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

public class MoreMenuBean implements Serializable {
//	"id": 1,
//	"title": "所有论坛",
//	"ico": "http:",
//	"isbr": 0,
//	"type": 1,
//	"data": "1",
//	"isopen": 1,
//	"orderid": 0,
//	"createdate": 0
	
	
	private static final long serialVersionUID = 1L;
	public int id = 0;
	public String title = "";
	public String ico = "";
	public int isbr = 0;
	public int type = 0;
	public String data = "";
	public int isopen = 0;
	public int orderid = 0;
	public long createdate = 0;
}
