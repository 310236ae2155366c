/*
 * Serializable record of one file type: extension, numeric type, display name, and integer
 * counters for total size and new items.
 */
package com.solrano.sendtopic.bean;

import java.io.Serializable;

public class CFileType implements Serializable
{
	private static final long serialVersionUID = 8111538053227252405L;
	public String fTypeExt;

	
	
	public int ftype=0;
	
	public String ftypename;
	
	public int totalsize=0;
	public int newnum=0;
	
	
	public CFileType()
	{
		
	}
	
}
