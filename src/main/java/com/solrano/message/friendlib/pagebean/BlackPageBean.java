/*
 * Extends the base reply with a list of blacklist records in friblack.
 */
package com.solrano.message.friendlib.pagebean;

import com.solrano.message.friendlib.bean.FriendBlackBean;

import java.util.List;

/**
 * 加入或移出黑名单的返回，friblack为加入的黑名单记录
 */
public class BlackPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
	public List<FriendBlackBean> friblack;
}
