/*
 * Paged response for a whole special-issue page: the base header, a version number, a time value
 * and the list of widgets.
 */
package com.solrano.forum.pecial.data.bean;

import java.util.List;

/**
 * 特刊整体分页pagebean
 */
public class WidgetListPageBean extends BasePageBean {

	private static final long serialVersionUID = 1L;
	public int versionnum;
	public long time;
	public List<WidgetsEntity> list;
	
	@Override
	public String toString() {
		// Prints only its own fields, not the inherited paging header.
		return "WidgetListPageBean [versionnum=" + versionnum + ", time="
				+ time + ", list=" + list + "]";
	}
}
