/*
 * Extends the base reply with the total match count and one page of found users.
 */
package com.solrano.message.friendlib.pagebean;

import com.solrano.message.friendlib.bean.UserBean;

import java.util.List;

/**
 * 搜索用户的分页数据
 */
public class FriendSearchPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
	public int total;
	public List<UserBean> alist;
}
