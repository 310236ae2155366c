/*
 * Groups a widget's title text sections, picture widgets and content text sections into three
 * lists, which toString prints together.
 */
package com.solrano.forum.pecial.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 特刊页面组件文本信息
 */
public class WidgetsMulEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public List<WidgetsTextEntity> widgetstitlelist;
	/**
	 * Holds full widget records, unlike the two text-section lists.
	 */
	public List<WidgetsEntity> widgetspiclist;
	public List<WidgetsTextEntity> widgetscontentlist;
	@Override
	public String toString() {
		return "WidgetsMulEntity [widgetstitlelist=" + widgetstitlelist
				+ ", widgetspiclist=" + widgetspiclist
				+ ", widgetscontentlist=" + widgetscontentlist + "]";
	}
	
}
