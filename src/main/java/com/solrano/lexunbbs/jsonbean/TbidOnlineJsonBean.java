/*
 * Pairs a list of online-user beans with one permission bean.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TbidOnlineBean;
import com.solrano.lexunbbs.bean.TbidPermBean;

import java.util.ArrayList;
import java.util.List;

public class TbidOnlineJsonBean extends BaseJsonBean {
	/**
	 * Both fields below start as new objects, so a freshly built instance has an empty list and a
	 * default permission bean.
	 */
	private static final long serialVersionUID = 1L;
	// 在线用户列表
	public List<TbidOnlineBean> list = new ArrayList<TbidOnlineBean>();
	// 权限
	public TbidPermBean info = new TbidPermBean();

}
