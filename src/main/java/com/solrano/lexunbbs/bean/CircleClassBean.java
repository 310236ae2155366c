/*
 * Serializable circle category made of an id, a name and the bidqty count, all defaulting to 0 or
 * empty.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 定义圈子分类对象
 * 
 */
public class CircleClassBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int cid = 0;
	public String classname = "";
	public int bidqty = 0;
}
