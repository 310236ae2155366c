/*
 * Holds a list of TbidManagerSpBean entries under BaseJsonBean.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TbidManagerSpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 论坛级版务列表
 */

public class TbidManagerSpJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty ArrayList, so reading it before it is filled gives an empty list instead
	 * of null.
	 */
	public List<TbidManagerSpBean> list = new ArrayList<TbidManagerSpBean>();
}
