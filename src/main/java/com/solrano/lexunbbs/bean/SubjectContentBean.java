/*
 * Serializable entry in a subject's content list; only content has an initialiser, an empty
 * string.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

public class SubjectContentBean implements Serializable{

	private static final long serialVersionUID = 8428251219992626120L;
	
	public int rid;
	public int seqno;
	public int subjectid;
	public String content = "";//话题标题
	
}
