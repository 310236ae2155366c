/*
 * Holds IndexZtBean items for the header topic section; the list starts null.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.IndexZtBean;

import java.util.List;

/**
 * 头部专题
 * 
 *
 */
public class IndexZtJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1l;
	public List<IndexZtBean> list;

}
