/*
 * Serializable node of a post-category tree in which each category carries its child categories in
 * subclass.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子分类
 */
public class TopicClassBean implements Serializable{

	private static final long serialVersionUID = -948669112979382524L;
	
	public int classid = 0;//分类id
	public String classname = "";//分类名称
	/**
	 * Starts as an empty list, so a new category has no children rather than null.
	 */
	public List<TopicClassBean> subclass = new ArrayList<TopicClassBean>();

}
