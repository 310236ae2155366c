/*
 * Listens on the shared CDispatch socket channel and applies pushed friend changes to the local
 * friend table. The single instance registers itself as a listener when first created, so
 * getInstance must run before friend messages are handled, and the Context from that first call is
 * used for all later ones. Each JSON envelope whose cmd is friend is unpacked into a
 * FriendMessageBean: type 1 with info inserts the friend, type 0 deletes it, and every decoded
 * friend message then fires callback 7.
 */
package com.solrano.message.friendlib.message;

import android.content.Context;
import android.util.Log;

import com.solrano.common.utils.JsonUtil;
import com.solrano.message.frame.service.CDispatch;
import com.solrano.message.frame.service.bean.SocketMessage;
import com.solrano.message.friendlib.ado.FriendAdo;
import com.solrano.message.friendlib.bean.FriendMessageBean;
import com.solrano.message.lexunframeservice.control.MsgCallbackControler;

public class FriMessage implements CDispatch.OnMessageReceive {

	public static FriMessage getInstance(Context _context) {
		if (_instance == null) {
			_instance = new FriMessage(_context);
		}
		return _instance;
	}

	private static FriMessage _instance = null;

	private final Context mContext;

	@Override
	public void onSendMessage(String message) {

	}

	@Override
	public void onSendMessageError(String message) {

	}

	/**
	 * 接收到Socket消息的处理
	 * 
	 * @param jsonmessage
	 */
	@Override
	public void onReceiveMessage(String jsonmessage) {
		Log.d("xxx", "接收到的消息:" + jsonmessage);
		SocketMessage socketmessage = JsonUtil.deserialiseFromGson(jsonmessage,
				SocketMessage.class);
		if (socketmessage != null) {
			String cmd = socketmessage.cmd.toLowerCase();
			if ("friend".equalsIgnoreCase(cmd)) {
				FriendMessageBean message = JsonUtil.deserialiseFromGson(
						socketmessage.jsonmessage, FriendMessageBean.class);
				if (message != null) {
					// A userid of 0 or less skips the table change, but the callback below still
					// fires.
					if (message.userid > 0) {
						if (message.type == 1 && message.info != null) {
							FriendAdo ado = new FriendAdo(mContext);
							ado.insertFriendInfo(message.info);
						} else if (message.type == 0) {
							FriendAdo ado = new FriendAdo(mContext);
							ado.deleteFriendInfo(message.userid,
									message.friuserid);
						}
					}
					// 注册页面监听好友信息变化时，通知去更新
					MsgCallbackControler.getInstance().callBackAll(7, "");
				}
			}
		}
	}

	private FriMessage(Context _context) {
		mContext = _context;
		CDispatch.getInstance().addMessageListener(this);
	}
}
