/*
 * Text section of a widget, as held in the title and content section lists: title, body, link,
 * image path and border color, with no ids.
 */
package com.solrano.forum.pecial.data.bean;

import java.io.Serializable;

/**
 * 特刊页面组件文本信息
 */
public class WidgetsTextEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String texttitle;// 文本标题
	public String textcontent;// 文本内容
	public String textlink;// 文本链接地址
	public String textpicpath;// 文本对应的图片路径
	public String color;// 图层边框颜色
	@Override
	public String toString() {
		return "WidgetsTextEntity [texttitle=" + texttitle + ", textcontent="
				+ textcontent + ", textlink=" + textlink + ", textpicpath="
				+ textpicpath + ", color=" + color + "]";
	}
	
}
