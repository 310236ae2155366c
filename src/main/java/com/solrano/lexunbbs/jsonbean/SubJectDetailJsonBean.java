/*
 * Wraps a single SubJectDetailBean, which is null until something assigns it.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.SubJectDetailBean;

public class SubJectDetailJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;

	public SubJectDetailBean subjectinfo;
}
