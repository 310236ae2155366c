/*
 * Serializable metadata for one file attached to a post, held in TopicBean.filelist: its paths,
 * extension, size, memo, duration and dimensions, with empty or zero defaults.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 帖子中的文件信息
 */
public class TopicFileBean implements Serializable{
	private static final long serialVersionUID = 2479179229038666263L;
	
	public int fid = 0;
	public int id = 0;
	public int totalpage = 0;
	public int pageindex = 0;
	public String prevpath = "";
	public String actpath = "";
	public String fileext = "";
	public int filesize = 0;
	public String filememo = "";
	public int duration = 0;
	public int width = 0;
	public int height = 0;
	
}
