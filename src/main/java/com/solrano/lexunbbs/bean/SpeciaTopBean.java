/*
 * Serializable record for one item of a special-topic list; its strings start empty and its ints
 * start at zero, so no field is null on a new instance.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 专题列表
 */
//用来标记可序列化的类（可用于跨进程传输）
public class SpeciaTopBean implements Serializable{
	private static final long serialVersionUID = 1L;

	public int rid = 0;
	public String title = "";
	public String description = "";
	public String imgubb = "";
	public int pageid = 0;
	public String writetime = "";
	
}
