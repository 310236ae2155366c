/*
 * Holds a list of TbidRankLogBean entries under BaseJsonBean.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.TbidRankLogBean;

import java.util.ArrayList;
import java.util.List;

public class TbidRankLogListJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty ArrayList, so callers get zero entries, not null, by default.
	 */
	public List<TbidRankLogBean> list = new ArrayList<TbidRankLogBean>();
}
