/*
 * Serializable record of one reply floor in a thread: the poster, flags, attachment details and
 * the floor's content paragraphs. floornum starts at 1, not 0. contentList starts as an empty
 * ArrayList, so a new bean can be iterated without a null check. fileduration is kept as a String
 * even though it holds seconds.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子楼层信息
 * 
 */
public class FloorBean implements Serializable {
	private static final long serialVersionUID = 8247066330600166011L;

	// 楼层
	public int floornum = 1;
	// 回复ID
	public long rid = 0;
	// 发起人ID
	public int userid = 0;
	// 删除标示
	public int isdel = 0;
	// 推荐标示
	public int isgood = 0;
	// 经验值
	public long gamevalue = 0;
	public long stone =0;
	/**
	 * viprank and vipimage have no initializer, so they read as 0 and null until set, unlike the
	 * fields around them.
	 */
	public int viprank;
	public String vipimage;

	// 回复类型0 图片、其他均为普通文件附件
	public int typeflag = 0;
	// 标记 0 跳转 1展示楼主
	public int bflag = 0;
	// 昵称
	public String nick = "";
	// Ip
	public String ip = "";
	// 引用楼层
	public long quoterid = 0;
	// 回帖时间
	public String writetime = "";
	// 附件地址
	public String filepath = "";
	// 附件后缀
	public String fileext = "";
	// 附件大小
	public int filesize = 0;
	
	//头像地址
	public String headimg = "";
	
	//回帖时间戳
	public long rly_timestamp =0;
	
	//视频时长 秒  
	public String fileduration="";
	
	//楼层内容段落
	public List<TopicContentBean> contentList = new ArrayList<TopicContentBean>();
	
}
