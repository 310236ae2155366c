/*
 * Serializable record of one directory: id, short name, full path, preview path, a bitmap, item
 * and new-item counts, and a file type.
 */
package com.solrano.sendtopic.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class CPicdir implements Serializable
{
	private static final long serialVersionUID = -3099013176747294371L;
	public int dirid=0;
	public String dirshortname;
	public String dirpath;
	public String prevpath;

	public Bitmap mbitmap;
	
	public int nums=0;
	
	public int newnum=0;
	
	
	public int filetype;

	
	
	public CPicdir(){
	}
}
