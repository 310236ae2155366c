/*
 * Wraps one ZtBean, created at construction rather than left null.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ZtBean;

/*
 * 单个活动专区
 */

public class ZtIfoJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;
	public ZtBean info = new ZtBean();

}
