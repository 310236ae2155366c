/*
 * Serializable hidden-content block. days, msg and hideflag describe its state, and
 * hidecontentlist holds its paragraphs, starting as an empty ArrayList.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HideContentBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int days = 0;
	public String msg = "";
	public int id = 0;
	public int hideflag = 0;// -1已回复，操作过，1未回复
	public List<TopicContentBean> hidecontentlist = new ArrayList<TopicContentBean>();
}
