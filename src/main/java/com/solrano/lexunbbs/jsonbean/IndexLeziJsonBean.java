/*
 * Carries a list of IndexLeziBean items, null until assigned, plus an ismanage int that defaults
 * to 0.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.IndexLeziBean;

import java.util.List;

/**
 * 头部楼子
 * 
 *
 */
public class IndexLeziJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;
	public int ismanage;
	public List<IndexLeziBean> list;

}
