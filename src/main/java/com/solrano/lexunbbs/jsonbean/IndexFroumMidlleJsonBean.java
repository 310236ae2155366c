/*
 * Holds IndexFroumMidlleBean items in a list that is null until something assigns it.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.IndexFroumMidlleBean;

import java.util.List;

/**
 * 头部论坛数据
 * 
 *
 */
public class IndexFroumMidlleJsonBean extends BaseJsonBean{

	private static final long serialVersionUID = 1L;
	public List<IndexFroumMidlleBean>list;
}
