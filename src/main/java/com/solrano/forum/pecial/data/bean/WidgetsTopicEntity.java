/*
 * Serializable topic section for a special-issue page. It has a widget's text and picture fields
 * plus a topic id, its reply total and a list of reply records.
 */
package com.solrano.forum.pecial.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 特刊页面评论
 */
public class WidgetsTopicEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public String texttitle;// 文本标题
	public String textcontent;// 文本内容
	public String textlink;// 文本链接地址
	public String textpicpath;// 文本对应的图片路径
	public String pictitle;// 图片标题
	public String picpath;// 图片路径
	public String piclink;// 图片对应的链接地址
	public String color;// 图层边框颜色
	public int topicid;// 帖子标识
	public int topicrlytotal;// 帖子回复总数
	/**
	 * Holds the same TTopicRlyInfo records as the paged reply response. topicrlytotal is a
	 * separate count and is not derived from this list's size.
	 */
	public List<TTopicRlyInfo> topiclist;// 帖子回复列表
	@Override
	public String toString() {
		return "WidgetsTopicEntity [texttitle=" + texttitle + ", textcontent="
				+ textcontent + ", textlink=" + textlink + ", textpicpath="
				+ textpicpath + ", pictitle=" + pictitle + ", picpath="
				+ picpath + ", piclink=" + piclink + ", color=" + color
				+ ", topicid=" + topicid + ", topicrlytotal=" + topicrlytotal
				+ ", topiclist=" + topiclist + "]";
	}

}
