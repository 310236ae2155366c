/*
 * Restarts the message service when the periodic broadcast with the repeat action arrives. It does
 * so only if the service class is not already running and the user's private-message setting reads
 * 0, and then asks MsgServiceControl to start it.
 */
package com.solrano.message.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.system.SolranoPmsgSystemSetting;
import com.solrano.message.util.SystemUtil;

/**
 * 消息闹钟接收广播
 */
public class SolranoMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent || null == context) {
			return;
		}
		String action = intent.getAction();
		// Any other action, or none, is ignored, so only the repeating broadcast can trigger a
		// restart.
		if ((null == action) || (!action.equals("com.android.solrano.pmsg.action.repeate"))) {
			return;
		}
		System.out.println("--SolranoMessageReceiver每隔一段时间检查服务是否在运行");
		// Nothing to do when the service is already running.
		if (true == SystemUtil.isServiceRunning(context, "com.solrano.message.frame.service.CSolranoCommService")) {
			return;
		}
		// 判断用户设置状态，如果是闭合状态，就不启动服务
		if (0 == SolranoPmsgSystemSetting.isColseMessage(context, context
				.getPackageName()))
			MsgServiceControl.getInstance(context.getApplicationContext()).startMyService();
	}

}
