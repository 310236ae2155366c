/*
 * Carries InterestTagBean items in a list that starts empty, together with the inherited status
 * and paging fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.InterestTagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣标签
 * 
 *
 */
public class InterestTagJsonBean extends BaseJsonBean{

	private static final long serialVersionUID = 1L;
	
	public List<InterestTagBean> list = new ArrayList<InterestTagBean>();
}
