/*
 * Holds a list of SpeciaBean items under BaseJsonBean.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.SpeciaBean;

import java.util.ArrayList;
import java.util.List;

/**
* @Description:  系列信息
*/

public class SpeciaJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so reading it before it is filled gives no null.
	 */
	public List<SpeciaBean> list = new ArrayList<SpeciaBean>();
}
