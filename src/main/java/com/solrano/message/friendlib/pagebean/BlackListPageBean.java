/*
 * Extends the base reply with the total count and one page of blacklist entries in alist.
 */
package com.solrano.message.friendlib.pagebean;

import com.solrano.message.friendlib.bean.FriendBlackBean;

import java.util.List;

/**
 * 黑名单分页数据
 */
public class BlackListPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
	public int total;
	public List<FriendBlackBean> alist;
}
