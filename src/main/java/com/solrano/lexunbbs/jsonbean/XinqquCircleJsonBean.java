/*
 * Holds a list of XinqquCircleBean entries in a field named circlehotlist.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.XinqquCircleBean;

import java.util.ArrayList;
import java.util.List;

/**心情圈
 */

public class XinqquCircleJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty ArrayList, so reading it before it is filled gives zero entries.
	 */
	public List<XinqquCircleBean> circlehotlist = new ArrayList<XinqquCircleBean>();
}
