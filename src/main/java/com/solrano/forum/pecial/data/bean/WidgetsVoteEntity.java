/*
 * Serializable vote option on a special-issue page. It has text and picture fields with links, a
 * border color, the theme and vote ids it belongs to, and its own vote count.
 */
package com.solrano.forum.pecial.data.bean;

import java.io.Serializable;

/**
 * 特刊页面投票项
 */
public class WidgetsVoteEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	public String texttitle;// 文本标题
	public String textcontent;// 文本内容
	public String textlink;// 文本链接地址
	public String textpicpath;// 文本对应的图片路径
	public String pictitle;// 图片标题
	public String picpath;// 图片路径
	public String piclink;// 图片对应的链接地址
	public String color;// 图层边框颜色
	public int themeid;// 评论投票
	public int voteid;// 评论投票
	/**
	 * Count for this option alone, unlike votetotal in the other vote beans.
	 */
	public int votecount;// 投票数
	@Override
	public String toString() {
		return "WidgetsVoteEntity [texttitle=" + texttitle + ", textcontent="
				+ textcontent + ", textlink=" + textlink + ", textpicpath="
				+ textpicpath + ", pictitle=" + pictitle + ", picpath="
				+ picpath + ", piclink=" + piclink + ", color=" + color
				+ ", themeid=" + themeid + ", voteid=" + voteid
				+ ", votecount=" + votecount + "]";
	}
	
}
