/*
 * Wraps MoreMenuBean entries in menulist, which is created empty when the bean is constructed.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.MoreMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多菜单列表
 * 
 * 
 */
public class MoreMenuJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;
	public List<MoreMenuBean> menulist = new ArrayList<MoreMenuBean>();
}
