/*
 * Holds IndexTopcontentBean items for the home list header in a list that starts empty, unlike the
 * null list in IndexContentJsonBean.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.IndexTopcontentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表头部数据
 * 
 *
 */
public class IndexTopcontentJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1l;
	public List<IndexTopcontentBean> list = new ArrayList<IndexTopcontentBean>();
}
