/*
 * Wraps RecommendMenuBean entries in menulist, created empty, the same shape MoreMenuJsonBean uses
 * for its own menu bean.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.RecommendMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐菜单列表
 * 
 * 
 */
public class RecommendMenuJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;
	public List<RecommendMenuBean> menulist = new ArrayList<RecommendMenuBean>();
}
