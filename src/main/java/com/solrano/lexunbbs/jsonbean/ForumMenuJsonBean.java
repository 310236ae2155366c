/*
 * Wraps ForumMenuBean items in clientmenulist, which starts empty; CirclePageJsonBean holds one of
 * these as its menu result.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ForumMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 多论坛列表
 * 
 * 
 */
public class ForumMenuJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = 1L;
	public List<ForumMenuBean> clientmenulist = new ArrayList<ForumMenuBean>();

}
