/*
 * Serializable snapshot of one upload's progress and outcome, which is the UploadCallback argument
 * in MainActivity. All fields are public, and units are given in the field comments.
 */
package com.solrano.socketuploadfile.bean;

import java.io.Serializable;

public class UploadResult implements Serializable{
	/**
	 * Fixed serialization id; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1431541077425526403L;
	/**
	 * 本地路径
	 */
	public String localpath;
	/**
	 * key
	 */
	public String key;		
	/**
	 * 状态，1表示上传中，2表示单个上传成功，3表示单个上传失败
	 */
	public int uploadstate;	
	/**
	 * 当前单个文件上传速度,单位byte
	 */
	public long speed;	
	/**
	 * 当前单个上传了的文件大小,单位byte
	 */
	public long uploadsize;
	/**
	 * 已经用时,单位s
	 */
	public int time;
	/**
	 * 总的上传速度,单位byte
	 */
	public long totalspeed;
	/**
	 * 总的已经上传了的文件大小,单位byte
	 */
	public long totaluplaodsize;
	/**
	 * 总的文件大小,单位byte
	 */
	public long totalfilesize;
	/**
	 * 文件大小，单位为byte
	 */
	public long filesize;
	/**
	 * 返回errormsg
	 */
	public String msg;
	/**
	 * 结果 0成功  1失败，其他开放
	 */	
	public int isok;
	/**
	 * 上次的好文件地址
	 */	
	public String prevpath;
	/**
	 * 本次的好文件地址
	 */	
	public String actpath;
	/**
	 * 文件过期时间，单位秒
	 */
	public int exrid;
	public UploadResult(){
		
	}
}
