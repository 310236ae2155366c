/*
 * Holds a list of TopicClassBean entries in a field named classlist.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TopicClassBean;

import java.util.ArrayList;
import java.util.List;

public class TopicClassJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty ArrayList, so an unfilled instance yields no entries.
	 */
	public List<TopicClassBean> classlist = new ArrayList<TopicClassBean>();
}
