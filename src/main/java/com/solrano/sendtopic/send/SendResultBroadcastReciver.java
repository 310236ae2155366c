/*
 * Relays send-result broadcasts to a Handler: each delivered intent becomes a Message whose fields
 * come from the extras SendHelper.sendBroadcast puts in under action_name.
 */
package com.solrano.sendtopic.send;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.solrano.sendtopic.util.LogUtil;

/**
 * 类描述：已完成发帖广播接收执行
 */
public class SendResultBroadcastReciver extends BroadcastReceiver {
	public static final String action_name = "com.solrano.action.broad.result";
	public static final String TAG = "SendResultBroadcastReciver";
	/**
	 * May be null, in which case received broadcasts are only logged.
	 */
	public Handler handler;

	public SendResultBroadcastReciver(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Missing int extras default to -1: what, then id as arg1 and topic_id as arg2, with the
	 * message text as obj.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("接收到广播......"+intent.getAction());
		LogUtil.writeLog( "SendResultBroadcastReciver"
				+"  接收到广播" + intent.getIntExtra("what", -1));
		if (handler != null) {
			System.out.println(handler.toString());
			Message msg = new Message();
			msg.what = intent.getIntExtra("what",-1);
			msg.arg1 = intent.getIntExtra("id",-1);
			msg.arg2 = intent.getIntExtra("topic_id",-1);
			msg.obj = intent.getStringExtra("msg");
			handler.sendMessage(msg);
			System.out.println("handler接收到广播......      what:"+msg.what);
		}
	}

}
