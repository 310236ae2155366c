/*
 * Carries one forum page's topics together with that forum's details and its topic classes;
 * topiclist, bidinfo and classes start non-null, while userBean stays null until assigned.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.TopicClassBean;
import com.solrano.lexunbbs.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛帖子列表
 * 
 * 
 */
public class ForumTopicJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1l;
	public List<TopicBean> topiclist = new ArrayList<TopicBean>();
	public ForumBean bidinfo = new ForumBean();
	public UserBean userBean;
	public List<TopicClassBean> classes = new ArrayList<TopicClassBean>();
}
