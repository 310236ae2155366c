/*
 * Holds a list of TbidManagerHistoryBean entries under BaseJsonBean.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TbidManagerHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class TbidManagerHistoryListJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty ArrayList, so an unfilled instance reports zero entries.
	 */
	public List<TbidManagerHistoryBean> list = new ArrayList<TbidManagerHistoryBean>();
}
