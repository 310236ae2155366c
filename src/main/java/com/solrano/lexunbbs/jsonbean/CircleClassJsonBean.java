/*
 * Carries circle categories as CircleClassBean entries in a list that is created empty at
 * construction.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.CircleClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子分类
 * 
 *
 */
public class CircleClassJsonBean extends BaseJsonBean{

	private static final long serialVersionUID = 1L;
	public List<CircleClassBean> list= new ArrayList<CircleClassBean>();
}
