/*
 * Wraps a ForumBean list, empty at construction, alongside the paging fields inherited from the
 * base bean.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ForumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛列表
 * 
 * 
 */
public class ForumJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1l;
	public List<ForumBean> list = new ArrayList<ForumBean>();
}
