/*
 * Serializable vote option for a topic with its text and counts, all starting empty or at zero.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 话题投票
 */
public class TopicVoteBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int tpid = 0;
	public int id = 0;
	public String content = "";
	public int tpcount = 0;
	public int totalcount = 0;
	
}
