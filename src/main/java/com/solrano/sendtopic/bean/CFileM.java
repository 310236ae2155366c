/*
 * Serializable description of one file: id, title, paths, extension, size, creation time, flags
 * and a bitmap. filepathandName is the key CAPP uses for its upload list and map.
 */
package com.solrano.sendtopic.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class CFileM implements Serializable
{
	private static final long serialVersionUID = -6399619725945121890L;
	public int fileid=0;
	public String title;
	public String filePath;
	public String filepathandName;

	public String dirPath;
	public String prevpath;
	public String fileext;
	public long size=0;
	public long credate=0;
	public int check=0;
	public int flag=0;
	
	public Bitmap bitmap;
	
	
	public int ftype;
	
	public int position=0;
	


	public CFileM()
	{

	}
}
