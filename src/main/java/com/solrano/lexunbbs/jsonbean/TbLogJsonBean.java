/*
 * Holds a list of TbLogBean entries under BaseJsonBean.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TbLogBean;

import java.util.ArrayList;
import java.util.List;

/**
* @Description:  速回列表
*/

public class TbLogJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty ArrayList, so an unfilled instance yields zero entries, not null.
	 */
	public List<TbLogBean> list = new ArrayList<TbLogBean>();
}
