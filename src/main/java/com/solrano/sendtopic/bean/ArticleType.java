/*
 * Topic type entry with type_id, name and class_id. setClass_id returns this for chaining, and the
 * defaults are id 1 and class 0.
 */
package com.solrano.sendtopic.bean;

public class ArticleType {
	public int type_id = 1;
	public int class_id = 0;
	public String name = "综合帖";

	public ArticleType() {

	}

	public ArticleType(int id, String name) {
		this.type_id = id;
		this.name = name;
	}

	public ArticleType setClass_id(int class_id) {
		this.class_id = class_id;
		return this;
	}
}
