/*
 * App-wide constants: encoding, timeout, cache paths, intervals in milliseconds, size limits and
 * the endpoint names that MainDao appends to its URL prefix. ifFromActivity is the only static
 * field that can be changed.
 */
package com.solrano.forum.special.config;

public class ConfigProperties {

	/** 编码 */
	public static final String ENCODING = "UTF-8";
	/** 配置超时时间 */
	public static final int TIMEOUT = 10000;
	/** 中转明文发送*/
	public static final boolean LOGER_CLOSE=true;
	/** 缓存目录 */
	public static final String PAGEFOLDER_NAME = "/solrano/sqlt/object";
	/** 缓存根目录 */
	public static final String SD_PATH = "/solrano/sqlt/.cache";
	/** 标识是否从OB那进入 */
	public static boolean ifFromActivity = false;
	/** 专题请求流量统计 */
	public static final String SPECIALLIST_ACTION = "com.solrano.pmsg.zhuanti.";
	/** 读取专题数据时间间隔 */
	public static final long UPDATE_TIME = 2 * 60 * 60 * 1000; // 默认2小时更新一次
	/** 删除图片文件时间间隔 */
	public static final long DELETE_TIME = 30 * 60 * 1000;// 默认30分钟删除所有缓存图片

	/** 论坛发贴等时间间隔 */
	public static final long SEND_MSG_TIME = 60 * 60 * 1000; //1小时内不得重复发帖

	/** 总大小 */
	public static final int maxSize = 800;
	/** 录音大小 */
	public static final int infoSize = 140;

	/**
	 * These names are relative; MainDao joins each one to its own URL prefix.
	 */
	public static final String VOTE = "vote.aspx";// 投票
	public static final String SPECIAL = "getwidgetlist.aspx"; // 读数据
	public static final String COMMENT = "writerlyapp.aspx"; // 发表评论
	public static final String topicList = "topicrlylist.aspx";// 更新话题信息
	/**
	 * Unlike the relative names above, this value is already a complete URL.
	 */
	public static final String TEST = "http://192.168.1.43:88/getwidgetlist.aspx";

}
