/*
 * Holds a list of TbidAlignBean entries under BaseJsonBean.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TbidAlignBean;

import java.util.ArrayList;
import java.util.List;

/**
* @Description:  移动、删除、屏蔽、加精春秋榜
*/

public class TbidAlignJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts as an empty ArrayList, so callers can iterate it without a null check unless null is
	 * assigned.
	 */
	public List<TbidAlignBean> list = new ArrayList<TbidAlignBean>();
}
