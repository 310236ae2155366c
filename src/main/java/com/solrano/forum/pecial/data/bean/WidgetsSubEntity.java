/*
 * Serializable child item of a widget, of the kind held in widgetssublist. It has the text and
 * picture fields with links, a border color, vote ids, and a topic id with its reply count. It has
 * none of the parent's page, type or nested lists.
 */
package com.solrano.forum.pecial.data.bean;

import java.io.Serializable;

/**
 * 特刊页面组件文本信息
 */
public class WidgetsSubEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String texttitle;// 文本标题
	public String textcontent;// 文本内容
	public String textlink;// 文本链接地址
	public String textpicpath;// 文本对应的图片路径
	public String pictitle;// 图片标题
	public String picpath;// 图片路径
	public String piclink;// 图片对应的链接地址
	public String color;// 图层边框颜色
	/**
	 * themeid, voteid and votetotal share their names with the vote fields of WidgetsEntity and
	 * ClientVoteEntity.
	 */
	public int themeid;// 评论投票
	public int voteid;// 评论投票
	public int votetotal;// 评论投票
	public int topicid;// 帖子标识
	public int topicrlytotal;// 帖子回复总数
	@Override
	public String toString() {
		return "WidgetsSubEntity [texttitle=" + texttitle + ", textcontent="
				+ textcontent + ", textlink=" + textlink + ", textpicpath="
				+ textpicpath + ", pictitle=" + pictitle + ", picpath="
				+ picpath + ", piclink=" + piclink + ", color=" + color
				+ ", themeid=" + themeid + ", voteid=" + voteid
				+ ", votetotal=" + votetotal + ", topicid=" + topicid
				+ ", topicrlytotal=" + topicrlytotal + "]";
	}
	
}
