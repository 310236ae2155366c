/*
 * Serializable set of a topic's replies: two permission flags and the floors, each a FloorBean.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题回复
 */
public class TopicRlyBean implements Serializable{
	private static final long serialVersionUID = -6515870501788516821L;

	public int deletemanage;//删除权限 0无 1有
	public int digestmanage;//精贴权限 0无 1有
	/**
	 * Starts as an empty list rather than null.
	 */
	public List<FloorBean> floor = new ArrayList<FloorBean>();
	
}
