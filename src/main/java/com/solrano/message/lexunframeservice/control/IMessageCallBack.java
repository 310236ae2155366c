/*
 * Declares the callbacks a service pushes to a client over Binder: a typed message, a group-member
 * change and a reply count. The nested Stub is the receiving side; it attaches itself under
 * DESCRIPTOR so asInterface can hand that same object back to a caller in the same process.
 */
package com.solrano.message.lexunframeservice.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 服务回调客户端的binder接口
 */
public interface IMessageCallBack extends IInterface {

	/**
	 * @param type 1:消息 2:下线 3:提示 4:关联 5:附近 7:好友 8:聊天室 9:聊天室发送失败 11:数据库重建
	 */
	public void callback(int type, String msg) throws RemoteException;

	/** 群成员变化 */
	public void callbackgroup(int groupid, int userid, String msg) throws RemoteException;

	/** 帖子回复数 */
	public void callbackreplycount(int count) throws RemoteException;

	public static abstract class Stub extends Binder implements IMessageCallBack {
		private static final String DESCRIPTOR = "com.solrano.message.lexunframeservice.control.IMessageCallBack";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IMessageCallBack asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Only a local object registered under this descriptor is returned; any other binder
			// yields null, and no cross-process proxy is built here.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IMessageCallBack) {
				return (IMessageCallBack) iin;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
