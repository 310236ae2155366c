/*
 * Holds a list of system-message beans together with a paging count.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.SystemMsgBean;

import java.util.List;

/**
 * @Description: 系统消息集合
 */
public class SystemMsgJsonBean extends BaseJsonBean{
	private static final long serialVersionUID = 496147067609401685L;
	/**
	 * Has no initializer, so it is null until assigned, unlike the ArrayList-initialised lists
	 * elsewhere.
	 */
	public List<SystemMsgBean> list;
	public int p;//分页参数 返回了多少条数据
}
