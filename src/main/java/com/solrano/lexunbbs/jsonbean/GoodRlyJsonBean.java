/*
 * Carries a list of GoodRlyBean items that starts empty, along with the base response fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.GoodRlyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品回复
 * 
 * 
 */
public class GoodRlyJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1l;
	public List<GoodRlyBean> list = new ArrayList<GoodRlyBean>();
}
