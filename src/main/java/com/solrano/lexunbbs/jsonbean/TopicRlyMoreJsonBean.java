/*
 * Holds a list of FloorBean entries in a field named morelist.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.FloorBean;

import java.util.ArrayList;
import java.util.List;

public class TopicRlyMoreJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty ArrayList, so an unfilled instance has no floors rather than null.
	 */
	public List<FloorBean> morelist = new ArrayList<FloorBean>();
}
