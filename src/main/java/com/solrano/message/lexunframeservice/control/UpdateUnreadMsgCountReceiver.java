/*
 * Carries unread counts between components by broadcast. sendUpdateUnreadMsgCountMsg puts a type
 * and a count on an intent for Action. Each receiver instance, registered by its own constructor,
 * passes the count to its listener according to the type. Callers create one with a context and a
 * listener and call unregist when they are done.
 */
package com.solrano.message.lexunframeservice.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 未读站内信数、帖子回复数更新的广播接收者
 */
public class UpdateUnreadMsgCountReceiver extends BroadcastReceiver {
	public static final String Action = "com.solrano.message.update.unreadmsgcount.action";
	private static final String TYPE = "type";
	private static final String COUNT = "count";

	private Context context;
	private OnreceiveListener listener;

	/**
	 * 创建即注册
	 */
	public UpdateUnreadMsgCountReceiver(Context context, OnreceiveListener listener) {
		this.context = context;
		this.listener = listener;
		// Registers at once with the given context, which is kept so that unregist uses the same
		// one.
		context.registerReceiver(this, new IntentFilter(Action));
	}

	public void unregist() {
		try {
			// unregisterReceiver throws if the receiver is no longer registered; that is logged
			// and ignored, so a second call is harmless.
			context.unregisterReceiver(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener == null || intent == null) {
			return;
		}
		// A missing count reads as 0. A missing or unknown type is ignored.
		int count = intent.getIntExtra(COUNT, 0);
		switch (intent.getIntExtra(TYPE, 0)) {
		case 1:
			listener.onReceiveUnReadMsg(count);
			break;
		case 2:
			listener.onReceiveTopicReply(count);
			break;
		default:
			break;
		}
	}

	/**
	 * @param type 1:未读站内信数 2:帖子回复数
	 */
	public static void sendUpdateUnreadMsgCountMsg(int type, Context context, int count) {
		Intent intent = new Intent(Action);
		intent.putExtra(TYPE, type);
		intent.putExtra(COUNT, count);
		context.sendBroadcast(intent);
	}

	public interface OnreceiveListener {
		public void onReceiveUnReadMsg(int unreadMsgCount);

		public void onReceiveTopicReply(int topicReplyCount);
	}
}
