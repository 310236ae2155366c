/*
 * Wraps one ActivityBean in info, created up front so it starts non-null.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ActivityBean;

public class ActivityJsonBean extends BaseJsonBean {
	private static final long serialVersionUID=1l;
	public ActivityBean info=new ActivityBean();
}
