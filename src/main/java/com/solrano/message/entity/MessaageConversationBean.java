/*
 * Pairs a session object with a selected flag for a list row; init sets both at once, and a fresh
 * instance is unselected with a null session.
 */
package com.solrano.message.entity;

import com.solrano.message.lexunframemessageback.bean.SessionBean;

/**
 * 消息会话封装类
 */
public class MessaageConversationBean {

	/**是否选中*/
	public boolean isCheck = false;
	/**会话对象*/
	public SessionBean mSessionBean = null;
	
	public void init(SessionBean sessionbean , boolean tischeck){
		mSessionBean = sessionbean;
		isCheck = tischeck;
	}
}
