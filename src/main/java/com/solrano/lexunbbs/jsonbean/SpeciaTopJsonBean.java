/*
 * Holds a list of SpeciaTopBean items under BaseJsonBean.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.SpeciaTopBean;

import java.util.ArrayList;
import java.util.List;

public class SpeciaTopJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty rather than null, so iteration needs no null check.
	 */
	public List<SpeciaTopBean> list = new ArrayList<SpeciaTopBean>();
}
