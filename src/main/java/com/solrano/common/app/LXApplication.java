/*
 * Base application class that publishes itself through the static getContext and records the
 * device id in Phone.IMEI. It then runs the global, logging and path setup and copies the channel
 * key and key value supplied by the subclass into LXGlobal. Subclasses answer the four abstract
 * hooks and put their own setup in Init, which runs last.
 */
package com.solrano.common.app;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.solrano.common.com.Phone;
import com.solrano.common.config.LXGlobal;
import com.solrano.common.config.LXPath;
import com.solrano.common.data.LXCache;
import com.solrano.common.utils.ULog;

/**
 * 程序生命周期管理
 */
public abstract class LXApplication extends Application {
	private static LXApplication context;
	public abstract String getChannelKey();
	public abstract String getKeyValue();
	public abstract boolean getExceptionCaught();
	public abstract String getExStoragePath();

	public static LXApplication getContext() {
		return context;
	}

	public static LXCache Cache = new LXCache();

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so the later steps and other classes can call getContext; before this it
		// returns null.
		context = this;
		TelephonyManager tm = (TelephonyManager)  getSystemService(Context.TELEPHONY_SERVICE);
        Phone.IMEI = tm.getDeviceId();
        
		LXGlobal.Init();// 程序全局初始化
		ULog.Init();// 日志初始化
		LXPath.Init(getExStoragePath());// 初始化APP相关文件夹
		
		LXGlobal.ChannelKey = getChannelKey();// 初始化渠道标识
		LXGlobal.KeyValue = getKeyValue();// 初始化KeyValue

		IsRunExceptionCaught = getExceptionCaught();
		if(IsRunExceptionCaught){
			new LXExceptioncatch(context).Run();	
		}
		
		Init();// App初始化
	}
	
	public void Init() {
		
	}
	
	boolean IsRunExceptionCaught = false;
}
