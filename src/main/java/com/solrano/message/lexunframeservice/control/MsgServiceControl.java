/*
 * Runs on the client side of the message service. It starts and binds the service, keeps the
 * MsgConnectInterface once connected, and forwards calls, using Gson JSON wherever beans are
 * involved. Service callbacks arrive on messageCallBack and are dispatched by type to every
 * registered MsgUICallBack, while reply counts are rebroadcast through
 * UpdateUnreadMsgCountReceiver. msgConnect and isBinding are the shared connection state. A call
 * made before connection starts or binds the service and returns a default value instead of
 * waiting. Each new connection pushes the logged-in user and registers the callback.
 */
package com.solrano.message.lexunframeservice.control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solrano.common.user.UserBean;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBeanAttach;
import com.solrano.message.lexunframemessageback.bean.GroupSendBean;
import com.solrano.message.lexunframemessageback.bean.GroupSendListBean;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.bean.MessageUser;
import com.solrano.message.lexunframemessageback.cache.DBMessage;
import com.solrano.message.lexunframemessageback.cache.DBMsgLoginUser;
import com.solrano.message.util.SystemUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 客户端：启动、绑定消息服务CSolranoCommService，通过MsgConnectInterface调用服务，
 * 并把服务的回调分发给注册的界面
 */
public class MsgServiceControl {
	/** 与CSolranoCommService.Msg_Service_Action_Name一致 */
	public static final String Msg_Service_Action_Name = "com.solrano.publicmsg.service.action";

	private static MsgServiceControl instance;
	private Context context;
	/**
	 * Null until onServiceConnected delivers a local binder, and set back to null on disconnect or
	 * unbind; every forwarding method checks it first.
	 */
	private MsgConnectInterface msgConnect = null;
	/**
	 * True from a successful bindService call until the connection is made, lost or unbound, so
	 * repeated start calls do not bind twice.
	 */
	private boolean isBinding = false;
	/**
	 * Copy-on-write lets a UI callback add or remove itself while a service callback is iterating
	 * the list.
	 */
	private final List<MsgUICallBack> uiCallBacks = new CopyOnWriteArrayList<MsgUICallBack>();
	private final Gson gson = new Gson();

	private MsgServiceControl(Context context) {
		this.context = context;
	}

	/**
	 * Same singleton rule as the service side: a later context is stored only if the kept one is
	 * null.
	 */
	public static synchronized MsgServiceControl getInstance(Context context) {
		if (instance == null) {
			instance = new MsgServiceControl(context);
		} else if (instance.context == null) {
			instance.context = context;
		}
		return instance;
	}

	private final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			isBinding = false;
			msgConnect = MsgConnectInterface.Stub.asInterface(service);
			if (msgConnect != null) {
				// force is true, so the user is pushed to the service on every fresh connection
				// even when its current user id already matches, and the callback is registered
				// afterwards.
				onresumePageData(true);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			isBinding = false;
			msgConnect = null;
		}
	};

	/**
	 * 服务回调：分发给界面
	 */
	private final IMessageCallBack.Stub messageCallBack = new IMessageCallBack.Stub() {
		@Override
		public void callback(int type, String msg) {
			for (MsgUICallBack cb : uiCallBacks) {
				try {
					switch (type) {
					case 1:
						cb.callback(msg);
						break;
					case 2:
						cb.callbackoffline(msg);
						break;
					case 3:
						cb.callbackmsgtip(msg);
						break;
					case 4:
						cb.callbackrelate(msg);
						break;
					case 5:
						cb.callbacknearby(msg);
						break;
					case 7:
						cb.callbackfriendeidt(msg);
						break;
					case 8:
						cb.callbackroom(msg);
						break;
					case 9:
						cb.callbackroomError(msg);
						break;
					// Types without a case here, such as 6 or 10, reach no UI callback.
					default:
						// 11:数据库重建，服务与客户端同进程，服务端已重建
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void callbackgroup(int groupid, int userid, String msg) {
			for (MsgUICallBack cb : uiCallBacks) {
				try {
					cb.callbackgroup(groupid, userid, msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void callbackreplycount(int count) {
			// Reply counts are not passed to UI callbacks; they are broadcast as type 2 so that
			// every UpdateUnreadMsgCountReceiver gets them.
			UpdateUnreadMsgCountReceiver.sendUpdateUnreadMsgCountMsg(2, context, count);
		}
	};

	private Intent getServiceIntent() {
		Intent intent = new Intent(Msg_Service_Action_Name);
		// Limiting the intent to this app's package makes the service lookup resolve inside the
		// client's own package.
		intent.setPackage(context.getPackageName());
		return intent;
	}

	private String getAppName() {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			// Falls back to an empty string if the label cannot be read.
			return String.valueOf(context.getPackageManager().getApplicationLabel(info));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 首次启动：启动并绑定服务
	 */
	public void firstStartOrBindService() {
		startMyService();
	}

	/**
	 * 启动服务，把当前客户端和登录用户带给服务；未绑定时同时绑定
	 */
	public void startMyService() {
		// The extras carry the client's package, label and sid and the static UserBean fields, so
		// the service learns about the caller before any binding exists.
		try {
			Intent intent = getServiceIntent();
			intent.putExtra(MsgConstants.Start_Service_Intent.LEXUNPACKAGENAME, context.getPackageName());
			intent.putExtra(MsgConstants.Start_Service_Intent.LEXUNAPPNAME, getAppName());
			intent.putExtra(MsgConstants.Start_Service_Intent.LEXUNAPPSID, SystemUtil.getSid(context));
			intent.putExtra(MsgConstants.Start_Service_Intent.LEXUNUSERID, UserBean.userid);
			intent.putExtra(MsgConstants.Start_Service_Intent.LEXUNLXT, UserBean.lxt);
			intent.putExtra(MsgConstants.Start_Service_Intent.LEXUNNICK, UserBean.nick);
			intent.putExtra(MsgConstants.Start_Service_Intent.LEXUNUSERFACE, UserBean.userface);
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Binding is still attempted when starting failed, because the exception above is
		// swallowed.
		bindMyService();
	}

	private void bindMyService() {
		// Skips binding when already connected or when a bind is still pending.
		if (msgConnect != null || isBinding) {
			return;
		}
		try {
			// bindService returns false when no service matches. That leaves isBinding false, so a
			// later call can retry.
			isBinding = context.bindService(getServiceIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			isBinding = false;
			e.printStackTrace();
		}
	}

	public void unBindMyService() {
		if (msgConnect == null && !isBinding) {
			return;
		}
		try {
			// unbindService may throw if nothing is bound; the state below is reset either way.
			context.unbindService(serviceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		msgConnect = null;
		isBinding = false;
	}

	/**
	 * 确认回调已注册，服务未绑定则先绑定
	 */
	public void confirmRegistCallBack() {
		// Without a connection nothing is registered now; onServiceConnected registers the
		// callback once binding completes.
		if (msgConnect == null) {
			firstStartOrBindService();
			return;
		}
		registCallBack();
	}

	private void registCallBack() {
		try {
			msgConnect.registerCallback(SystemUtil.getSid(context), UserBean.userid, UserBean.lxt,
					context.getPackageName(), getAppName(), messageCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unBindCallBack() {
		if (msgConnect == null) {
			return;
		}
		try {
			msgConnect.unregisterCallback(context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onresumePageData() {
		onresumePageData(false);
	}

	/**
	 * 页面显示时把当前登录用户告诉服务（用户变了或force时），并注册回调
	 */
	public void onresumePageData(boolean force) {
		if (msgConnect == null) {
			firstStartOrBindService();
			return;
		}
		try {
			// The user is sent only when logged in (userid above 0 and a non-empty lxt) and the
			// call is either forced or the service holds a different user. For example, service
			// user 0 with UserBean.userid 42 triggers an update, while 42 against 42 without force
			// does not.
			if (UserBean.userid > 0 && !TextUtils.isEmpty(UserBean.lxt)
					&& (force || msgConnect.getCurrentUserId() != UserBean.userid)) {
				msgConnect.updateUserbean(SystemUtil.getSid(context), context.getPackageName(), UserBean.userid,
						UserBean.nick, UserBean.lxt, UserBean.userface, UserBean.userfacesmall);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Registration runs even when the user check is skipped or throws.
		registCallBack();
	}

	public void notifyMsgServiceLogout() {
		if (msgConnect == null) {
			return;
		}
		try {
			msgConnect.notifyServiceLogout(context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setIsShowNotifyOnStatus(boolean flag) {
		if (msgConnect == null) {
			return;
		}
		try {
			msgConnect.setIsShowNotifyOnStatus(flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param type 12:帖子回复已查看
	 */
	public void updateMsgCount(int type) {
		if (msgConnect == null) {
			return;
		}
		try {
			msgConnect.updateMsgCount(type, context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新统计未读站内信数并广播
	 */
	public void updateUreadMsgCount() {
		// Counts locally through DBMessage rather than through the service, so it does not need a
		// connection.
		new DBMessage(context).sendUnReadMessageBroadCast();
	}

	public void clearStatusNotifyMsg(int type) {
		if (msgConnect == null) {
			return;
		}
		try {
			msgConnect.clearStatusNotifyMsg(type, SystemUtil.getSid(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMsgServiceCallback(MsgUICallBack callBack) {
		// Null and already-present callbacks are ignored, so registering the same one twice still
		// gives one delivery per event.
		if (callBack != null && !uiCallBacks.contains(callBack)) {
			uiCallBacks.add(callBack);
		}
	}

	public void setMsgServiceCallbackEmpty(MsgUICallBack callBack) {
		uiCallBacks.remove(callBack);
	}

	/**
	 * 通知服务重建数据库
	 * @param type 1:消息库 2:队列库 3:好友库
	 */
	public void initMsgDB(int type) {
		if (msgConnect == null) {
			return;
		}
		try {
			msgConnect.callbackinitmsgdatabase(type);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public MessageUser getCurrentMsgUser() {
		return new DBMsgLoginUser(context).getLoginUser();
	}

	public void setCurrentUser(MessageUser messageUser) {
		new DBMsgLoginUser(context).insert(messageUser);
	}

	public void sendRead(int userid, int objuserid) {
		if (msgConnect == null) {
			return;
		}
		try {
			msgConnect.sendRead(userid, objuserid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Long sendMessage(int userid, int receiverid, String receivername, String content, String userface,
			String lxt, String userface2, int isgroup) {
		// When unbound, the send is not queued: binding starts and 0 is returned. 0 is also
		// returned when the remote call throws.
		if (msgConnect == null) {
			firstStartOrBindService();
			return 0L;
		}
		try {
			return msgConnect.sendMessage(userid, receiverid, receivername, content, userface, lxt, userface2,
					isgroup);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0L;
	}

	public int sendMessageGroup(int userid, List<GroupSendBean> list, String content, String userface, String lxt,
			String userface2) {
		if (msgConnect == null) {
			firstStartOrBindService();
			return 0;
		}
		try {
			// The recipient list is wrapped in a GroupSendListBean and sent as its Gson JSON,
			// because the interface takes a String.
			GroupSendListBean bean = new GroupSendListBean();
			bean.list = list;
			return msgConnect.sendMessageGroup(userid, gson.toJson(bean), content, userface, lxt, userface2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void sendMessageagain(MessageBean message, String lxt, int receiverid) {
		if (msgConnect == null) {
			firstStartOrBindService();
			return;
		}
		try {
			// The message bean crosses the interface as Gson JSON.
			msgConnect.sendMessageagain(gson.toJson(message), lxt, receiverid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean sendMessageMedia(MessageBean message, String lxt) {
		if (msgConnect == null) {
			firstStartOrBindService();
			return false;
		}
		try {
			return msgConnect.sendMessageMedia(gson.toJson(message), lxt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public MessageBean getMessageBean(String content, int receiverid, String receivername, int userid,
			String userface, int fileSize, String localPath, int upLoadSize, int upLoadState, long lTotalSec,
			int msgType, int isgroup) {
		if (msgConnect == null) {
			firstStartOrBindService();
			return null;
		}
		try {
			String json = msgConnect.getMessageBean(content, receiverid, receivername, userid, userface, fileSize,
					localPath, upLoadSize, upLoadState, lTotalSec, msgType, isgroup);
			// A null or empty reply yields null, and so do a missing connection and any failure in
			// the call or in parsing.
			if (!TextUtils.isEmpty(json)) {
				return gson.fromJson(json, MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public MessageBean sendMessageMediaGroup(int userid, List<GroupSendBean> list, String content,
			String userface, String lxt, String userface2, int fileSize, String localPath, int upLoadSize,
			int upLoadState, long lTotalSec, int msgType) {
		if (msgConnect == null) {
			firstStartOrBindService();
			return null;
		}
		try {
			GroupSendListBean bean = new GroupSendListBean();
			bean.list = list;
			String json = msgConnect.sendMessageMediaGroup(userid, gson.toJson(bean), content, userface, lxt,
					userface2, fileSize, localPath, upLoadSize, upLoadState, lTotalSec, msgType);
			if (!TextUtils.isEmpty(json)) {
				return gson.fromJson(json, MessageBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void sendRoomMessage(int userid, int roomid, String content) {
		if (msgConnect == null) {
			firstStartOrBindService();
			return;
		}
		try {
			msgConnect.sendRoomMessage(userid, roomid, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ChatroomMsgBeanAttach sendRoomMediaPre(int userid, int roomid, String content, int filesize,
			String localpath, int uploadsize, int uploadstate, int msgtype, int totalsec) {
		if (msgConnect == null) {
			firstStartOrBindService();
			return null;
		}
		try {
			String json = msgConnect.sendRoomMediaPre(userid, roomid, content, filesize, localpath, uploadsize,
					uploadstate, msgtype, totalsec);
			if (!TextUtils.isEmpty(json)) {
				return gson.fromJson(json, ChatroomMsgBeanAttach.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void stopUploadCallback() {
		if (msgConnect == null) {
			return;
		}
		try {
			msgConnect.stopUploadCallBack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopDowndloadCallback() {
		if (msgConnect == null) {
			return;
		}
		try {
			msgConnect.stopDowndloadCallBack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
