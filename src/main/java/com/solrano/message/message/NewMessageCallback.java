/*
 * Declares one callback through which a screen receives each new message as a MessageBean.
 */
package com.solrano.message.message;

import com.solrano.message.lexunframemessageback.bean.MessageBean;

/**
 * 界面收到新消息（收到、发出或状态改变）的回调
 */
public interface NewMessageCallback {
	public void callback(MessageBean item);
}
