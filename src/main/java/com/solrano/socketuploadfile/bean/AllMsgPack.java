/*
 * Plain data holder for one upload's metadata: sizes, identifiers, file name, title and checksum
 * field. The full constructor copies each argument into the field in the same position.
 */
package com.solrano.socketuploadfile.bean;

public class AllMsgPack{
	public int sid;
	public long content_length;
	public String imei;
	public String filename;
	public String title;
	public String sourceid;
	public int userid;
	public String md5;
	/**
	 * Leaves every field at its default, which is zero for numbers and null for strings.
	 */
	public AllMsgPack(){
		
	}
	
	public AllMsgPack(int _sid,long _content_length,String _imei,String _filename,String _title,String _sourceid,int _userid,String _md5){
		sid=_sid;
		content_length=_content_length;
		imei=_imei;
		filename=_filename;
		title=_title;
		sourceid=_sourceid;
		userid=_userid;
		md5=_md5;
	}
}
