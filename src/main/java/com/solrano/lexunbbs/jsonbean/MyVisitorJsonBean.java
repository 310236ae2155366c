/*
 * Carries a MyVisitorBean list in visitmy, null until assigned, on top of the base response
 * fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.MyVisitorBean;

import java.util.List;

public class MyVisitorJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 7294047252644049253L;

	public List<MyVisitorBean> visitmy;

}
