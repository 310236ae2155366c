/*
 * Holds a list of reply-message beans, which stays null until something assigns it.
 */
package com.solrano.lexunbbs.jsonbean;

import com.solrano.lexunbbs.bean.ReplyMsgBean;

import java.util.List;

/*
 * 回复消息集合
 */
public class ReplyMsgJsonBean extends BaseJsonBean {

	public List<ReplyMsgBean> list;
}
