/*
 * Holds a list of vote beans together with an int isvote flag.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TopicVoteBean;

import java.util.ArrayList;
import java.util.List;

public class TopicVoteJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts at zero and stays so unless set.
	 */
	public int isvote = 0;
	public List<TopicVoteBean> list = new ArrayList<TopicVoteBean>();

}
