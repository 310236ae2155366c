/*
 * Serializable photo entry made only of strings, each starting empty, including image and preview
 * paths and a write time.
 */
package com.solrano.message.friendlib.bean;

import java.io.Serializable;

public class PhotoImgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String infoid="";
	public String title="";
	public String imgpath="";
	public String prevpath="";
	public String description="";
	public String writetime="";
}
