/*
 * Pairs a message user with a selected flag for a list row; init sets both, and a fresh instance
 * is unselected with a null user.
 */
package com.solrano.message.entity;

import com.solrano.message.lexunframemessageback.bean.MessageUser;

/**
 * 消息用户封装类
 */
public class MessageUserBean {

	/**是否选中*/
	public boolean isCheck = false;
	/**用户对象*/
	public MessageUser mMessageUser = null;
	
	public void init(MessageUser messageuser ,boolean tischeck){
		mMessageUser = messageuser;
		isCheck = tischeck;
	}
}
