/*
 * Holds IndexContentBean items for the home list header; the list is null until assigned.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.IndexContentBean;

import java.util.List;

/**
 * 首页列表头部数据
 * 
 *
 */
public class IndexContentJsonBean extends BaseJsonBean{

	private static final long serialVersionUID = 1L;
	public List<IndexContentBean> list;
}
