/*
 * Holds one subject's detail with its content entries; none of its fields has an initialiser, so
 * the list and strings start null and the ints start at zero.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;
import java.util.List;

public class SubJectDetailBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public List<SubjectContentBean> activitysubjectcontentinfo;//主题内容
	public String content;//主题描述
	public String logo;//图文
	public int subjectid;
	public String title;//标题
	public int userid;

}
