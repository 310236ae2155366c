/*
 * Keeps one callback registration per client package and fans service events out to those clients.
 * registerCallback builds a MsgAppBean for the client. callBackAll walks the map and callBackOne
 * looks up a single entry, and both drop an entry whose remote call fails with RemoteException.
 * The map is shared through a process-wide singleton and is also handed out directly by
 * getAllMsgAppBeanMap.
 */
package com.solrano.message.lexunframeservice.control;

import android.content.Context;
import android.os.RemoteException;

import com.solrano.message.lexunframemessageback.bean.MsgAppBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务端：管理各客户端注册的回调，按客户端包名保存
 */
public class MsgCallbackControler {
	private static MsgCallbackControler instance;
	private Context context;
	private final Map<String, MsgAppBean> appMap = new ConcurrentHashMap<String, MsgAppBean>();

	private MsgCallbackControler(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context is kept. A later non-null context is taken only when the stored
	 * one is null, as happens after getInstance() created the instance with null.
	 */
	public static synchronized MsgCallbackControler getInstance(Context context) {
		if (instance == null) {
			instance = new MsgCallbackControler(context);
		} else if (instance.context == null) {
			instance.context = context;
		}
		return instance;
	}

	public static MsgCallbackControler getInstance() {
		return getInstance(null);
	}

	public void registerCallback(int appSid, int uid, String lxt, String packageName, String appName,
			IMessageCallBack iCallBack) {
		MsgAppBean bean = new MsgAppBean();
		bean.appsid = appSid;
		bean.appuid = uid;
		bean.applxt = lxt == null ? "" : lxt;
		bean.apppackagename = packageName;
		bean.appname = appName == null ? "" : appName;
		bean.judgeIsLogin();
		bean.isuseing = 1;
		bean.lastusingtime = System.currentTimeMillis();
		bean.iMessageCallBack = iCallBack;
		// Keyed by package name, so a client that registers again replaces its old bean and
		// callback.
		appMap.put(packageName, bean);
	}

	public void unregisterCallback(String appPackageName) {
		appMap.remove(appPackageName);
	}

	public Map<String, MsgAppBean> getAllMsgAppBeanMap() {
		return appMap;
	}

	/**
	 * 回调所有客户端
	 */
	public void callBackAll(int type, String msg) {
		// Iterating a ConcurrentHashMap tolerates the removals below without a
		// ConcurrentModificationException, and a removed entry is not visited again.
		for (MsgAppBean bean : appMap.values()) {
			if (bean.iMessageCallBack == null) {
				continue;
			}
			try {
				bean.iMessageCallBack.callback(type, msg);
			} catch (RemoteException e) {
				// A RemoteException is treated as a dead client and its registration is dropped.
				// Any other exception is only logged and the entry stays.
				appMap.remove(bean.apppackagename);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 群成员变化回调所有客户端
	 */
	public void callBackAll(int type, int groupid, int userid, String msg) {
		for (MsgAppBean bean : appMap.values()) {
			if (bean.iMessageCallBack == null) {
				continue;
			}
			try {
				bean.iMessageCallBack.callbackgroup(groupid, userid, msg);
			} catch (RemoteException e) {
				appMap.remove(bean.apppackagename);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 把帖子回复数回调给一个客户端
	 */
	public void callBackOne(String packagename, int count) {
		MsgAppBean bean = appMap.get(packagename);
		if (bean == null || bean.iMessageCallBack == null) {
			return;
		}
		// The count is stored on the bean before delivery is attempted.
		bean.replymsgcount = count;
		try {
			bean.iMessageCallBack.callbackreplycount(count);
		} catch (RemoteException e) {
			appMap.remove(packagename);
		}
	}

	public void finishAllCallBack() {
		appMap.clear();
	}
}
