/*
 * Holds a list of TopicBean entries under BaseJsonBean.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;

public class TopicListJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty ArrayList, so an empty result reads as zero topics.
	 */
	public List<TopicBean> list = new ArrayList<TopicBean>();

}
