/*
 * Holds a list of ZtBean entries under BaseJsonBean.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ZtBean;

import java.util.ArrayList;
import java.util.List;

/*
 * 活动专区推荐
 */

public class ZtJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty ArrayList, so an unfilled instance reports no entries.
	 */
	public List<ZtBean> list = new ArrayList<ZtBean>();

}
