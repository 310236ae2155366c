/*
 * Serializable share payload carried to ShareActivity in an intent extra and read by each share
 * helper. Being Serializable is what lets it travel as an extra.
 */
package com.solrano.share.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareBean implements Serializable {
	private static final long serialVersionUID = 627433465432832203L;
	public String text = "";
	public String title = "";
	public String targetUrl = "";
	public ArrayList<String> imageUrls = new ArrayList<String>();
	public String imageUrl = "";
	public String appName = "";
	//分享样式（1：使用应用分享布局，不统计分享）
	public int Style=0;
	public byte[] bmp;
}
