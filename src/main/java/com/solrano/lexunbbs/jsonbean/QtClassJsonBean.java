/*
 * Wraps a QtClassBean list, which starts empty, alongside the inherited status and paging fields.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.QtClassBean;

import java.util.ArrayList;
import java.util.List;

public class QtClassJsonBean extends BaseJsonBean{
	public List<QtClassBean> list=new ArrayList<QtClassBean>();;
}
