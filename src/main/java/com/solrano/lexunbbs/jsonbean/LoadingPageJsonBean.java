/*
 * Carries start-page settings and a hot-subject entry; both start null, so readers must check them
 * before use.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.HotSubjectBean;
import com.solrano.lexunbbs.bean.LoadingPageBean;

/**
 * 启动页实体对象
 * 
 *
 */
public class LoadingPageJsonBean extends BaseJsonBean{
	
	private static final long serialVersionUID = -3373108762178196279L;
	
	public LoadingPageBean startconfiginfo;
	public HotSubjectBean hotsubjectinfo;

}
