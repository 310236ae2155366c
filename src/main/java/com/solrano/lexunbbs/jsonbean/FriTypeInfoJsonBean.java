/*
 * Carries FriTypeInfoBean items in a list that starts empty, alongside the inherited status and
 * count fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.FriTypeInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页关注的人附加分类
 * 
 * 
 */
public class FriTypeInfoJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;
	public List<FriTypeInfoBean> list = new ArrayList<FriTypeInfoBean>();
}
