/*
 * Holds one widget on a special-issue page as one flat serializable record. It covers identity and
 * placement (page, type, sort, parent), text and picture fields with links, vote and topic ids,
 * and nested lists for replies, title and content sections and child items. The layout beans read
 * different subsets: the comment widget uses texttitle, topicrlytotal, topicid and topiclist, and
 * the arc title uses textpicpath, textcontent, texttitle and piclink.
 */
package com.solrano.forum.pecial.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 特刊页面所有组件的相关属性
 */
public class WidgetsEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public int rid;// 自增id
	public int pageid;// 页id
	public String pagename;// 页名
	public String widgetid;// 组件id
	public String widgetname;// 组件name
	public int widgettype;// 组件类型
	public String widgettypename;// 组件类型名
	public int sort;// 组件排序
	public int parentid;// 父类组件ID
	public String texttitle;// 文本标题
	public String textcontent;// 文本内容
	public String textlink;// 文本链接地址
	public String textpicpath;// 文本对应的图片路径
	public String pictitle;// 图片标题
	public String picpath;// 图片路径
	/**
	 * The arc title widget opens this on every click and hides its "more" label when it is empty.
	 */
	public String piclink;// 图片对应的链接地址
	public String color;// 图层边框颜色
	public int themeid;// 评论投票
	public int voteid;// 评论投票
	public int votetotal;// 评论投票
	/**
	 * Sent as a decimal string when a comment is posted, and passed as the "topicid" extra to the
	 * full comment list.
	 */
	public int topicid;// 帖子标识
	public String updatetime;// 更新时间
	/**
	 * The comment widget shows this in parentheses after texttitle, so "Comments" and 12 give
	 * "Comments(12)". It also passes the value on as "totalRecords".
	 */
	public int topicrlytotal;// 帖子回复总数
	/**
	 * May be null or empty, and the comment widget then hides its reply container.
	 */
	public List<TTopicRlyInfo> topiclist;// 帖子回复列表
	public List<WidgetsTextEntity> widgetstitlelist;// 组件title分区组
	public List<WidgetsTextEntity> widgetscontentlist;// 组件content分区组
	public List<WidgetsSubEntity> widgetssublist;// 组件下属item列表

	@Override
	public String toString() {
		return "WidgetsEntity [rid=" + rid + ", pageid=" + pageid
				+ ", pagename=" + pagename + ", widgetid=" + widgetid
				+ ", widgetname=" + widgetname + ", widgettype=" + widgettype
				+ ", widgettypename=" + widgettypename + ", sort=" + sort
				+ ", parentid=" + parentid + ", texttitle=" + texttitle
				+ ", textcontent=" + textcontent + ", textlink=" + textlink
				+ ", textpicpath=" + textpicpath + ", pictitle=" + pictitle
				+ ", picpath=" + picpath + ", piclink=" + piclink + ", color="
				+ color + ", themeid=" + themeid + ", voteid=" + voteid
				+ ", votetotal=" + votetotal + ", topicid=" + topicid
				+ ", updatetime=" + updatetime + ", topicrlytotal="
				+ topicrlytotal + ", topiclist=" + topiclist
				+ ", widgetstitlelist=" + widgetstitlelist
				+ ", widgetscontentlist=" + widgetscontentlist
				+ ", widgetssublist=" + widgetssublist + "]";
	}
	
}
