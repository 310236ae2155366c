/*
 * Serializable paragraph of a post's content, where partType selects which of the text, image and
 * link fields apply.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子内容段落
 */
public class TopicContentBean implements Serializable{
	private static final long serialVersionUID = 1L;

	public int partType = 0;//段落类型，2隐藏帖段落,1文字段落,3图片段落,4*多链接,5*分享链接,6*链接  标识字节 4
	public String msg = "";//文字内容
	public String img = "";//图片地址
	/**
	 * Defaults to true, so an image shows unless this is turned off.
	 */
	public boolean isShowImg = true;//是否显示图片
	public int imgPosInList;//图片在帖子内容中位置
	public String url = "";//链接地址
	public int height = 0;//图片高度
	public int width = 0;	//图片宽度
	public int size = 0;	//图片大小
	public int seqno = 0;	//序号
	/**
	 * Nested paragraphs of a hidden section; it starts empty, and because it holds the same type,
	 * hidden parts can hold paragraphs of their own.
	 */
	public List<TopicContentBean> hidelist = new ArrayList<TopicContentBean>();
}
