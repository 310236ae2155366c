/*
 * Pairs a list of blacklisted-user beans with one permission bean.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TbidBlackUserIdBean;
import com.solrano.lexunbbs.bean.TbidPermBean;

import java.util.ArrayList;
import java.util.List;

public class TbidBlackUserIdJsonBean extends BaseJsonBean {
	/**
	 * Both fields below start as fresh objects, so neither is null unless null is assigned.
	 */
	private static final long serialVersionUID = 1L;
	// 黑名单列表
	public List<TbidBlackUserIdBean> list = new ArrayList<TbidBlackUserIdBean>();
	// 权限
	public TbidPermBean info = new TbidPermBean();
}
