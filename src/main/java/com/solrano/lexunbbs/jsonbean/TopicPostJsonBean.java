/*
 * Holds one int id for a posted topic, starting at zero.
 */
package com.solrano.lexunbbs.jsonbean;

/**
 * 发帖返回数据
 */

public class TopicPostJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = -5708140656431271415L;
	public int id = 0;
}
