/*
 * Groups a menu result and two topic-list results for one page; all three start null.
 */
package com.solrano.lexunbbs.jsonbean;

/**
 * 组合几个列表的页面数据
 * 
 *
 */
public class CirclePageJsonBean {

	public ForumMenuJsonBean menuListJsonBean;
	public TopicListJsonBean postListJsonBean;
	public TopicListJsonBean hotListJsonBean;
}
