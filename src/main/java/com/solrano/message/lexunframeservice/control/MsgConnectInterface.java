/*
 * Declares the calls a client makes into the message service: session setup (user update, callback
 * registration, logout), message and chat-room sending, counters and notification state, and
 * stopping upload and download callbacks. Complex values cross as strings. MsgServiceControl
 * serializes group recipient lists to JSON and parses JSON replies into message beans. The nested
 * Stub is the service-side object, and asInterface returns it only when the binder is local to
 * this process.
 */
package com.solrano.message.lexunframeservice.control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 客户端与消息服务CSolranoCommService之间的binder接口
 */
public interface MsgConnectInterface extends IInterface {

	public String isConnect() throws RemoteException;

	public void updateUserbean(int sid, String packagename, int userid, String nick, String lxt, String userface,
			String userfacesmall) throws RemoteException;

	public void notifyServiceLogout(String apppackagename) throws RemoteException;

	public int getCurrentUserId() throws RemoteException;

	public int getCurrentSid() throws RemoteException;

	public void registerCallback(int appSid, int uid, String lxt, String packageName, String appName,
			IMessageCallBack iCallBack) throws RemoteException;

	public void unregisterCallback(String appPackageName) throws RemoteException;

	public void updateMsgCount(int type, String packagename) throws RemoteException;

	public void clearStatusNotifyMsg(int type, int sid) throws RemoteException;

	public void stopMyService() throws RemoteException;

	public void stopUploadCallBack() throws RemoteException;

	public void stopDowndloadCallBack() throws RemoteException;

	public void sendRead(int userid, int objuserid) throws RemoteException;

	public void sendMessageagain(String message, String lxt, int receiverid) throws RemoteException;

	/**
	 * MsgServiceControl passes the returned long straight back to its caller, and reports 0 when
	 * there is no connection or the call throws.
	 */
	public long sendMessage(int userid, int receiverid, String receivername, String content, String userface,
			String lxt, String userface2, int isgroup) throws RemoteException;

	/**
	 * list carries the JSON of a GroupSendListBean that the client builds from its recipient list.
	 */
	public int sendMessageGroup(int userid, String list, String content, String userface, String lxt,
			String userface2) throws RemoteException;

	public boolean sendMessageMedia(String message, String lxt) throws RemoteException;

	public void sendRoomMessage(int userid, int roomid, String content) throws RemoteException;

	public boolean sendRoomMedia(String message) throws RemoteException;

	public void sendRoomMessageAgain(String message) throws RemoteException;

	public void setIsShowNotifyOnStatus(boolean flag) throws RemoteException;

	/**
	 * Returns a JSON string. The client parses it into a MessageBean and treats a null or empty
	 * string as no result.
	 */
	public String getMessageBean(String content, int receiverid, String receivername, int userid, String userface,
			int fileSize, String localPath, int upLoadSize, int upLoadState, long lTotalSec, int msgType, int isgroup)
			throws RemoteException;

	public String sendMessageMediaGroup(int userid, String list, String content, String userface, String lxt,
			String userface2, int fileSize, String localPath, int upLoadSize, int upLoadState, long lTotalSec,
			int msgType) throws RemoteException;

	/**
	 * Returns JSON that the client parses into a ChatroomMsgBeanAttach; an empty result means
	 * none.
	 */
	public String sendRoomMediaPre(int userid, int roomid, String content, int filesize, String localpath,
			int uploadsize, int uploadstate, int msgtype, int totalsec) throws RemoteException;

	public void callbackinitmsgdatabase(int type) throws RemoteException;

	/**
	 * 服务端实现；服务与客户端同进程，客户端拿到的就是这个对象
	 */
	public static abstract class Stub extends Binder implements MsgConnectInterface {
		private static final String DESCRIPTOR = "com.solrano.message.lexunframeservice.control.MsgConnectInterface";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static MsgConnectInterface asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Only a local object under this descriptor is returned. A binder from another process
			// yields null, and MsgServiceControl then stays unconnected.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof MsgConnectInterface) {
				return (MsgConnectInterface) iin;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
