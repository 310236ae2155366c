/*
 * Wraps a board subcategory list in bbsclasslist, which starts empty; the fixed serialVersionUID
 * ties serialized copies to this class.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ForumClassTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块子分类
 * 
 * 
 */
public class ForumClassTypeListJsonBean extends BaseJsonBean {

	private static final long serialVersionUID = -7810969266009949469L;
	public List<ForumClassTypeBean> bbsclasslist = new ArrayList<ForumClassTypeBean>();
}
