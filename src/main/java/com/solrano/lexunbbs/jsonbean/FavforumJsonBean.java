/*
 * Carries a list of FavforumBean items that starts empty, plus the inherited status and paging
 * fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.FavforumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 多论坛列表
 * 
 * 
 */
public class FavforumJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;
	public List<FavforumBean> list = new ArrayList<FavforumBean>();

}
