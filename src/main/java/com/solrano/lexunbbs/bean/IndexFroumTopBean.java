/*
 * Serializable pinned item made of a title, a type and a url; title and url start as null.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 置顶推荐实体类
 * 
 */
public class IndexFroumTopBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String title;
	public int type;
	public String url;
}
