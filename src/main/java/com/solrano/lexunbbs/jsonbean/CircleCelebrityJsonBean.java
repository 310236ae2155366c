/*
 * Carries a list of CircleCelebrityBean entries that starts empty, plus the inherited status and
 * paging fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.CircleCelebrityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子名人
 * 
 *
 */
public class CircleCelebrityJsonBean extends BaseJsonBean{

	private static final long serialVersionUID = 1L;
	public List<CircleCelebrityBean> list= new ArrayList<CircleCelebrityBean>();
}
