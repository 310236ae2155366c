/*
 * Static helpers for press-twice-to-exit and for starting activities by class name within
 * LXApp.PackageName. ExitSystem keeps one static IsExit flag. A first back press sets it, shows a
 * hint in Chinese or English and posts a message that clears it after 2000 ms. A second press
 * before then sets LXActivity.IsStopProsses, cancels all notifications and finishes the given
 * activity. The launcher without an activity argument starts through the application context, so
 * it adds FLAG_ACTIVITY_NEW_TASK.
 */
package com.solrano.common.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;

import com.solrano.common.app.LXApp;
import com.solrano.common.app.LXApplication;
import com.solrano.common.os.LXHandler;
import com.solrano.common.utils.UMessage;
import com.solrano.common.utils.Util;

public class LXActivityHelper
{

	private static boolean IsExit = false;
	private static LXHandler ExitHandler = new LXHandler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			IsExit = false;
		}
	};

	/**
	 * 单机双击退出系统
	 */
	public static void ExitSystem(int keyCode, KeyEvent event, android.app.Activity act)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (!IsExit)
			{
				IsExit = true;
				if (Util.IsLanguageCN())
				{
					UMessage.Show("再按一次退出程序");
				} else
				{
					UMessage.Show("Press again to exit");
				}
				// 利用handler延迟发送更改状态信息
				ExitHandler.sendEmptyMessageDelayed(0, 2000);
			} else
			{
				LXActivity.IsStopProsses = true;
				NotificationManager notificationManager = (NotificationManager) LXApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancelAll();
				act.finish();
			}
		}
	}

	/**
	 * 判断Activity是否存在
	 */
	public static boolean IsExistsActivity(String className)
	{
		Intent resultIntent = new Intent();
		resultIntent.setClassName(LXApp.PackageName, className);
		// resolveActivity returns null when no activity with that class name resolves in the
		// package, which gives false.
		return resultIntent.resolveActivity(LXApplication.getContext().getPackageManager()) != null;
	}

	/**
	 * 跳转
	 */
	public static void StatActivity(String className)
	{
		Intent resultIntent = new Intent();
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 设置新的activity任务栈
		resultIntent.setClassName(LXApp.PackageName, className);
		LXApplication.getContext().startActivity(resultIntent);
	}

	/**
	 * 跳转
	 */
	public static void StatActivity(android.app.Activity context, String className)
	{
		Intent resultIntent = new Intent();
		resultIntent.setClassName(LXApp.PackageName, className);
		context.startActivity(resultIntent);
	}

}
