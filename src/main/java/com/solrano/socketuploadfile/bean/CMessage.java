/*
 * Method-less mutable record of one upload: identifiers, sizes, two path fields, a list of CPart
 * segments and progress counters.
 */
package com.solrano.socketuploadfile.bean;

import java.util.List;

public class CMessage {
	public int sid;
	public String imei;	
	public String sourceid;
	public String title;
	public String filename;
	public long content_length;
	public String actpath;
	public String prevpath;
	public int userid;
	public int exrid;
	public List<CPart> part;
	public long uploadsize;
	public int isallok;
}
