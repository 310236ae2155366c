/*
 * Holds a list of UserCircleBean entries under BaseJsonBean.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.UserCircleBean;

import java.util.ArrayList;
import java.util.List;

public class UserCircleJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty ArrayList, so it is non-null by default.
	 */
	public List<UserCircleBean> list = new ArrayList<UserCircleBean>();
}
