/*
 * Finds the current process name by matching this process id against the system's running app
 * process list. Returns null when the list is null or has no entry for the pid.
 */
package com.solrano.message.lexunframeservice.control;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 服务相关工具
 */
public class ServiceUtils {

	/**
	 * 获取当前进程名
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		if (list != null) {
			for (ActivityManager.RunningAppProcessInfo info : list) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
