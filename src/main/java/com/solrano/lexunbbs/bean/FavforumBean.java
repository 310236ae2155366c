/*
 * Serializable record that links one user to one favourite board.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 *  我喜欢的板块
 */
public class FavforumBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int rid = 0; //收藏ID
	public int userid = 0; //用户Id
	public int bid = 0; //板块ID
	public String bname = "";//板块名称
}
