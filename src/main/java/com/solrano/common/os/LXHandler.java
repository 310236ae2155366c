/*
 * Abstract Handler base that makes each subclass supply its own handleMessage.
 */
package com.solrano.common.os;

import android.os.Handler;
import android.os.Message;

public abstract class LXHandler extends Handler {

	/**
	 * 消息处理方法
	 */
	@Override
	public abstract void handleMessage(Message msg);
}
