/*
 * Plain holder for one file's path, extension, size, pixel width and height, and an optional
 * bitmap.
 */
package com.solrano.sendtopic.bean;

import android.graphics.Bitmap;

public class CFileBean
{
	public String fullPathAndName;
	public String Path;
	public String fileext;
	public int filesize=0;
	
	public int width=0;
	
	public int heigth=0;
	
	public Bitmap bitmap=null;

	public CFileBean() 
	{

	}
}
