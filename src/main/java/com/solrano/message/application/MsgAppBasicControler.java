/*
 * Keeps one process-wide controller that holds a Context and drives messaging start-up, logout and
 * the map engine. initBasicData schedules a repeating wake-up broadcast to SolranoMessageReceiver
 * and starts or binds the message service. cleanMsgServiceLoginData wipes the logged-in user from
 * memory and preferences. getBMapManager builds the map manager on demand, reusing the key that
 * initEngineManager remembered.
 */
package com.solrano.message.application;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.solrano.common.user.UserBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.UPreference;
import com.solrano.message.lexunframemessageback.ChatroomAdo;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.receiver.SolranoMessageReceiver;

public class MsgAppBasicControler {
	private static MsgAppBasicControler instance;
	private Context context;
	private MsgAppBasicControler(Context context){
		this.context = context;
	}
	/**
	 * The first call fixes the context; later calls replace it only if it has become null, so a
	 * different context passed afterwards is ignored.
	 */
	public static MsgAppBasicControler getInstance(Context context){
		if(instance == null){
			instance = new MsgAppBasicControler(context);
		}else if(instance.context == null){
			instance.context = context;
		}
		return instance;
	}
	public BMapManager mBMapManager = null;
	public void setmBMapManager(BMapManager mBMapManager){
		this.mBMapManager = mBMapManager;
	}
	public BMapManager getBMapManager(){
		// A stale manager is destroyed first, and any Throwable is printed and swallowed so the
		// rebuild with the stored key still runs.
		if (mBMapManager == null || mBMapManager.getContext() == null) {
			if (mBMapManager != null) {
				try{
					mBMapManager.destroy();
				}catch (Throwable e) {
					e.printStackTrace();
				}
			}
			initEngineManager(key);
		}
		return mBMapManager;
	}
	public void initBasicData(){
		try{
			 Intent intent = new Intent(context,SolranoMessageReceiver.class);
			 intent.setAction("com.android.solrano.pmsg.action.repeate");
			 // Request code 888 with an equal intent yields the same PendingIntent, so a repeated
			 // call replaces the alarm instead of adding another.
			 PendingIntent sender = PendingIntent.getBroadcast(context,888, intent,0);
			 long firstime = SystemClock.elapsedRealtime();        // 设置第一次启动时刻
			 AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			 // Fires at once, then every 1000 * 60 * 5 = 300000 ms of elapsed time, waking the
			 // device.
			 am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime,1000 * 60 * 5,sender);
 			 ChatroomAdo.getInstance(context);
 			 MsgServiceControl.getInstance(context).firstStartOrBindService();
		} catch (Exception e) {
		     e.printStackTrace();
		}
	}
	public void cleanMsgServiceLoginData(){
		try {
			 // Static fields and stored preferences are both reset, so the logout holds after a
			 // restart.
			 UserBean.userid = 0;
			 UserBean.nick = "";
			 UserBean.lxt ="";
			 UserBean.userface="";
			 UPreference.putString(context, "lxt", "");
		 	 UPreference.putString(context, "userid", "0");
		   	 UPreference.putString(context, "nick", "");
		   	 UPreference.putString(context, "userface", "");
		   	 UPreference.putInt(context, "isKeepAccount", 0);
			 LoginHelper.mCurrentLoginId = 0;
			 LoginHelper.mCurrentLoginLxt = "";
			 LoginHelper.mCurrentLoginNick = "";
			 LoginHelper.mCurrentLoginUserFace = "";
			 MsgServiceControl.getInstance(context).unBindCallBack();
		} catch (Exception e) {
		     e.printStackTrace();
		}
	}
	private String key = "";
	public BMapManager initEngineManager(String mapkey){
		// A caller's key is adopted only while none is remembered; if both are empty, the
		// "map_key" preference is read.
		if(TextUtils.isEmpty(key)&&!TextUtils.isEmpty(mapkey)){
			key = mapkey;
		}
		if(TextUtils.isEmpty(key)){
			key = PreferenceManager.getDefaultSharedPreferences(context).getString("map_key", "");
		}
		mBMapManager = new BMapManager(context);
		mBMapManager.init(key, new MyGeneralListener());
		return mBMapManager;
	}
	static class MyGeneralListener implements MKGeneralListener {
		public void onGetNetworkState(int iError) {
		}
		public void onGetPermissionState(int iError) {
		}
	}
}
