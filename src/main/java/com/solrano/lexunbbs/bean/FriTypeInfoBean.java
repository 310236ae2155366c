/*
 * Serializable friend-group record. typename has no initializer and is null until set.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

// 朋友信息
public class FriTypeInfoBean implements Serializable {
	public int typeid;
	public int userid;
	public String typename;
	private int nums;
}
