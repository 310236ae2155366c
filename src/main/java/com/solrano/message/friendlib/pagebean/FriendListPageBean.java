/*
 * Extends the base reply with the total count, one page of friends in alist, and the current
 * user's own profile in myInfo.
 */
package com.solrano.message.friendlib.pagebean;

import com.solrano.message.friendlib.bean.FriendBean;
import com.solrano.message.friendlib.bean.MyInfoBean;

import java.util.List;

/**
 * 好友列表分页数据
 */
public class FriendListPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
	public int total;
	public MyInfoBean myInfo;
	public List<FriendBean> alist;
}
