/*
 * Holds the same MyVisitorBean type as MyVisitorJsonBean, but in a field named myvisit that is
 * null until set.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.MyVisitorBean;

import java.util.List;

public class MyVisitortoJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 8206522010697843987L;

	public List<MyVisitorBean> myvisit;
}
