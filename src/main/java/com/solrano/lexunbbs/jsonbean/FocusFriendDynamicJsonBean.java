/*
 * Carries a list of followed-user activity items, null until assigned, plus an int p beside the
 * inherited fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.FocusFriendDynamicBean;

import java.util.List;

/**
 * 首页关注的人动态
 * 
 * 
 */
public class FocusFriendDynamicJsonBean extends BaseJsonBean {

	public int p;
	public List<FocusFriendDynamicBean> list;
}
