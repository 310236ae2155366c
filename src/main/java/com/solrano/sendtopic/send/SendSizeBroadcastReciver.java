/*
 * Turns sendsize broadcasts into message 100 for the handler given at construction, with the
 * "size" extra as obj and, when the "isSendSucess" extra is 0 or more, that flag as arg1.
 */
package com.solrano.sendtopic.send;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class SendSizeBroadcastReciver extends BroadcastReceiver{
	
	public static final int what=100;
	
	public static final String TAG = "SendSizeBroadcastReciver";
	public static final String action_name = "com.solrano.action.broad.sendsize.yy";
	public Handler handler = null;

	public SendSizeBroadcastReciver(Handler mhandler) {
		this.handler = mhandler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(TAG, "接收到广播......"+intent.getAction());
		if (intent.getAction().equals(action_name))
			if (handler != null) {
				Message msg = new Message();
				msg.what = what;
				msg.obj = intent.getIntExtra("size", 0);
				int issucess = intent.getIntExtra("isSendSucess", -1);

				// A missing or negative flag leaves arg1 at its default of 0.
				if (issucess >= 0) {
					msg.arg1 = issucess;
				}
				// Nothing is sent when no handler was given.
				handler.sendMessage(msg);
				
				System.out.println("handler接收到广播......      what:"+msg.what+"  size:"+(Integer)msg.obj);
			}

	}

}
