/*
 * Carries a HotSubjectBean list that stays null until something assigns it.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.HotSubjectBean;

import java.util.List;

public class HotSubjectJsonBean extends BaseJsonBean{

	private static final long serialVersionUID = 1L;
	
	public List<HotSubjectBean>list;
}
