/*
 * Serializable entry in a list of client apps, with logo, detail and download URLs and a package
 * name. createdate is a long starting at 0.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 手机之家客户端列表
 * 
 */
public class ClientListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int rid = 0;
	public String clientname = "";
	public String logo = "";
	public String desc = "";
	public String detailurl = "";
	public String downurl = "";
	public String pkgname = "";
	public long createdate = 0;
}
