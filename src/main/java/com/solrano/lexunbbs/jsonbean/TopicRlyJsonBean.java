/*
 * Holds a list of reply beans together with an int canmanage flag.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TopicRlyBean;

import java.util.ArrayList;
import java.util.List;

public class TopicRlyJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts at zero and stays so unless set.
	 */
	public int canmanage = 0;
	public List<TopicRlyBean> list = new ArrayList<TopicRlyBean>();

}
