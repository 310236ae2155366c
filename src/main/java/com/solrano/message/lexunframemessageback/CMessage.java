/*
 * Bridges the message socket and the local message store. As a CDispatch.OnMessageReceive listener
 * it parses each incoming or sent SocketMessage by its cmd and updates the local DB helpers. It
 * then notifies the UI through MsgCallbackControler.callBackAll with a numeric code. The public
 * send methods store the outgoing message first, then wrap it as MessageSend inside a
 * SocketMessage and hand it to MessageQueue through sendmsg. mMulti is the shared factor that
 * packs a receiver id and a local row id into one key when sending and splits it again when a
 * confirmation arrives. getInstance(Context) must run before the no-argument getInstance returns
 * anything but null.
 */
package com.solrano.message.lexunframemessageback;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solrano.common.utils.HTMLDecoder;
import com.solrano.common.utils.JsonUtil;
import com.solrano.message.frame.service.CDispatch;
import com.solrano.message.frame.service.MessageQueue;
import com.solrano.message.frame.service.bean.MessageConfirm;
import com.solrano.message.frame.service.bean.MessageLocation;
import com.solrano.message.frame.service.bean.MessageNear;
import com.solrano.message.frame.service.bean.MessageOffline;
import com.solrano.message.frame.service.bean.MessageRead;
import com.solrano.message.frame.service.bean.MessageReceive;
import com.solrano.message.frame.service.bean.MessageRelate;
import com.solrano.message.frame.service.bean.MessageSend;
import com.solrano.message.frame.service.bean.MessageUserInfo;
import com.solrano.message.frame.service.bean.SocketMessage;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBean;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBeanAttach;
import com.solrano.message.lexunframemessageback.bean.GroupSendBean;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.bean.SessionBean;
import com.solrano.message.lexunframemessageback.cache.DBBlackUser;
import com.solrano.message.lexunframemessageback.cache.DBChatroomMsg;
import com.solrano.message.lexunframemessageback.cache.DBDraft;
import com.solrano.message.lexunframemessageback.cache.DBGroupMessage;
import com.solrano.message.lexunframemessageback.cache.DBGroupSend;
import com.solrano.message.lexunframemessageback.cache.DBGroupUser;
import com.solrano.message.lexunframemessageback.cache.DBMessage;
import com.solrano.message.lexunframemessageback.cache.DBMessageUser;
import com.solrano.message.lexunframemessageback.cache.DBMsgLoginUser;
import com.solrano.message.lexunframemessageback.cache.DBPushSetting;
import com.solrano.message.lexunframemessageback.cache.DBSession;
import com.solrano.message.lexunframeservice.control.MsgCallbackControler;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.system.SolranoPmsgSystemSetting;
import com.solrano.message.util.SystemUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class CMessage implements CDispatch.OnMessageReceive {
	private static CMessage _instance = null;
	/**
	 * Packing factor for send keys: key = receiverid * mMulti + local row id, so row ids must stay
	 * below 100000000 for the two parts to separate cleanly.
	 */
	private Long mMulti = 100000000L;
	private final Context mContext;
	/**
	 * 气泡显示
	 */
	private boolean isShowNotifyOnStatus = true;

	/**
	 * Registers this object with the dispatcher once, so every socket event reaches the three
	 * callbacks below for as long as it is not removed by distory.
	 */
	private CMessage(Context context) {
		mContext = context;
		CDispatch.getInstance().addMessageListener(this);
	}

	/**
	 * Lazily creates the single instance; the first context passed is kept and any later context
	 * argument is ignored.
	 */
	public static CMessage getInstance(Context context) {
		if (_instance == null)
			_instance = new CMessage(context);
		return _instance;
	}

	/**
	 * Returns null until getInstance(Context) has created the instance.
	 */
	public static CMessage getInstance() {
		return _instance;
	}

	public boolean isShowNotifyOnStatus() {
		return isShowNotifyOnStatus;
	}

	public void setShowNotifyOnStatus(boolean isShowNotifyOnStatus) {
		this.isShowNotifyOnStatus = isShowNotifyOnStatus;
	}

	/**
	 * 接收消息
	 *
	 */
	@Override
	public void onReceiveMessage(final String msg) {
		// Parses the raw frame as a SocketMessage and branches on cmd; each branch updates its
		// tables and then calls callBackAll with a code (1 message or session change, 2 forced
		// offline, 4 relation removed, 5 nearby result, 6 group member removed, 8 chatroom
		// message). Frames that fail to parse or carry an unknown cmd are dropped.
		LogUtil.writeLog("接收到的消息:" + msg);
		SocketMessage socketMessage = JsonUtil.deserialiseFromGson(msg,
				SocketMessage.class);
		if (socketMessage != null) {
			// cmd is lowercased once, so the equals and equalsIgnoreCase tests below compare the
			// same text and both accept any letter case.
			String cmd = socketMessage.cmd.toLowerCase();
			if ("userinfo".equalsIgnoreCase(cmd)) {// 交互用户信息后返回
				// Answer to a USERINFO request built by requestUserInfo; the session row is
				// updated and listeners are told to refresh with code 1 and an empty payload.
				MessageUserInfo aInfo = JsonUtil.deserialiseFromGson(
						socketMessage.jsonmessage, MessageUserInfo.class);
				if (aInfo != null) {
					DBSession dbSession = new DBSession(mContext);
					dbSession.updateSession(aInfo);
					MsgCallbackControler.getInstance().callBackAll(1, "");
				}
			} else if ("relatedelete".equals(cmd)) {
				String jsonmsg = socketMessage.jsonmessage;
				// Payload is "mainId;relateId" split at the first semicolon, e.g. "100;200" gives
				// main 100 and relate 200; without a semicolon nothing happens.
				int _ix = jsonmsg.indexOf(";");
				if (_ix != -1) {
					String _mainUserid = jsonmsg.substring(0, _ix);
					String _relateUserid = jsonmsg.substring(_ix + 1,
							jsonmsg.length());
					DBMessageUser dbUser = new DBMessageUser(mContext);
					dbUser.deleteUsers(_relateUserid);
					MessageRelate mt = new MessageRelate();
					mt.mainUserid = _mainUserid;
					mt.relateUserid = _relateUserid;
					mt.msg = "ID:" + _relateUserid + "在别处登录,解除了关联";
					String jsonStr = JsonUtil.serialiseFromGson(mt);
					if (!TextUtils.isEmpty(jsonStr)) {
						MsgCallbackControler.getInstance().callBackAll(4,
								jsonStr);
					}
				}
			} else if ("offline".equals(cmd)) {
				// Forced logout: stored login users are wiped, the service callback is unbound and
				// logout is announced before listeners get code 2 with the raw payload.
				if (!TextUtils.isEmpty(socketMessage.jsonmessage)) {
					MessageOffline mo = JsonUtil.deserialiseFromGson(
							socketMessage.jsonmessage, MessageOffline.class);
					if (mo != null) {
						if (mContext != null) {
							DBMsgLoginUser logUser = new DBMsgLoginUser(mContext);
							logUser.deleteAll(mContext);
							MsgServiceControl.getInstance(mContext).unBindCallBack();
							MsgServiceControl.getInstance(mContext).notifyMsgServiceLogout();
						}
						MsgCallbackControler.getInstance().callBackAll(2,
								socketMessage.jsonmessage);
					}
				}
			} else if ("msgconfirm".equalsIgnoreCase(cmd)) {
				MessageConfirm mc = JsonUtil.deserialiseFromGson(
						socketMessage.jsonmessage, MessageConfirm.class);
				if (mc != null) {
					// Splits the confirmation key with mMulti, the inverse of the packing in
					// getMessageSendJson: key 2500000007 gives row id 7 and receiver 25. A
					// non-numeric key leaves both at 0.
					Long rid = 0L;
					int rece_userid = 0;
					try {
						Long _keyid = Long.parseLong(mc.keyid);
						rid = _keyid % mMulti;
						rece_userid = (int) (_keyid / mMulti);
					} catch (Exception e) {
						LogUtil.writeLog("onReceiveMessage error:" + e.toString());
					}
					DBMessage dbMessage = new DBMessage(mContext);
					int state = mc.state;
					// A state of 0 is stored as 1, and -2 is routed to serverSendFail with the
					// server text; every other value is written through unchanged.
					if (state == 0)
						state = 1;
					if (state == -2) {
						dbMessage.serverSendFail(rid, mc.message, rece_userid);
					} else {
						dbMessage.updateMsgState(rid, state, rece_userid);
					}
					// The group-send table is updated as well, because a group-send row is keyed
					// by the same row id plus the individual receiver.
					DBGroupMessage dbg = new DBGroupMessage(mContext);
					dbg.updateSendState(rid, rece_userid, state, mc.message);
					// The row is read back by its id so listeners get the stored message with its
					// new state; the id always fits an int because it is a remainder of mMulti.
					String jsonStr = JsonUtil.serialiseFromGson(dbMessage
							.getMessageByRid(Integer.parseInt(rid + "")));
					if (!TextUtils.isEmpty(jsonStr)) {
						MsgCallbackControler.getInstance().callBackAll(1,
								jsonStr);
					}
				}
			} else if ("near".equalsIgnoreCase(cmd)) {
				// Nearby results are not stored; the payload goes straight to listeners with code
				// 5.
				MsgCallbackControler.getInstance().callBackAll(5,
						socketMessage.jsonmessage);
			} else if ("grouprefresh".equalsIgnoreCase(cmd)) {
				int _type = 0, _groupid = 0, _userid = 0;
				String _msg = "";
				// Payload form is "type;groupid;userid;text", e.g. "1;20;30;left" gives type 1,
				// group 20, user 30 and text "left"; a number too large for int leaves its field
				// at 0.
				Pattern _p = Pattern.compile("(\\d+);(\\d+);(\\d+);(.*)");
				Matcher m = _p.matcher(socketMessage.jsonmessage);
				if (m.find()) {
					try {
						_type = Integer.parseInt(m.group(1));
						_groupid = Integer.parseInt(m.group(2));
						_userid = Integer.parseInt(m.group(3));
						_msg = m.group(4);
					} catch (Exception e) {
					}
				}
				// Any zero field, from a failed match or a failed parse, skips both the delete and
				// the code 6 callback.
				if (_userid != 0 && _groupid != 0 && _type != 0) {
					// 删除群成员
					DBGroupUser db = new DBGroupUser(mContext);
					db.delUserGroup(_type, _groupid, _userid);
					MsgCallbackControler.getInstance().callBackAll(6,
							_groupid, _userid, _msg);
				}
			} else if ("pushstatechange".equalsIgnoreCase(cmd)) {
				String json = socketMessage.jsonmessage;
				Pattern pattern = Pattern
						.compile("uid:(\\d+);pushsender:(\\d+);flag:(\\d+)");
				Matcher matcher = pattern.matcher(json);
				if (matcher.find()) {
					int _uid = 0, _pushsender = 0, _flag = 0;
					try {
						_uid = Integer.parseInt(matcher.group(1));
						_pushsender = Integer.parseInt(matcher.group(2));
						_flag = Integer.parseInt(matcher.group(3));
					} catch (Exception e) {
					}
					DBPushSetting db = new DBPushSetting(mContext);
					db.update(_uid, _pushsender, _flag, "");
				}
			}

			else if ("roomchat".equalsIgnoreCase(cmd)) {
				ChatroomMsgBeanAttach cm = JsonUtil.deserialiseFromGson(
						socketMessage.jsonmessage,
						ChatroomMsgBeanAttach.class);
				if (cm != null) {
					DBChatroomMsg db = new DBChatroomMsg(mContext);
					// When updateMyLastMsg returns true, the bean is only forwarded with code 8
					// (an empty string if serialisation fails). Otherwise it is parsed as a new
					// room message, inserted, forwarded and possibly queued for media download.
					if (db.updateMyLastMsg(cm)) {
						String jsonStr = JsonUtil.serialiseFromGson(cm);
						if (TextUtils.isEmpty(jsonStr))
							jsonStr = "";
						MsgCallbackControler.getInstance().callBackAll(8,
								jsonStr);
					} else {
						// Media content is wrapped as "(type/)url;size;seconds(/type)" with a
						// matching closing tag (the \1 back-reference). For example
						// "(img/)a.jpg;2048;0(/img)" gives type 3, content "a.jpg", size 2048 and
						// seconds 0. Unmatched text stays type 1 with its decoded content.
						Pattern ptn = Pattern
								.compile(
										"^\\((audio|img|video|file|position)/\\)([^;]+)(;(\\d+);(\\d+))?\\(/\\1\\)$",
										Pattern.CASE_INSENSITIVE);
						// 1 文本, 2 语音, 3 图片, 4 视频, 5 位置, 10 文件
						int msgtype = 1;
						String content = HTMLDecoder.decode(cm.content);
						String filesize = "";
						String totalSec = "";
						Matcher m = ptn.matcher(content);
						if (m.find()) {
							String sType = m.group(1);
							String url = m.group(2);
							// When the ";size;seconds" part is absent, groups 4 and 5 are null;
							// the parseInt calls below then throw and the sizes stay 0.
							try {
								filesize = m.group(4);
								totalSec = m.group(5);
							} catch (Exception e) {
							}
							content = url;
							if ("audio".equals(sType)) {
								msgtype = 2;
							} else if ("img".equals(sType)) {
								msgtype = 3;
							} else if ("video".equals(sType)) {
								msgtype = 4;
							} else if ("file".equals(sType)) {
								msgtype = 10;
							} else if ("position".equals(sType)) {
								msgtype = 5;
							}
						}
						int _filesize = 0;
						int _totalsec = 0;
						try {
							_filesize = Integer.parseInt(filesize);
						} catch (Exception e) {
						}
						try {
							_totalsec = Integer.parseInt(totalSec);
						} catch (Exception e) {
						}
						cm.content = content;
						cm.filesize = _filesize;
						cm.totalsec = _totalsec;
						cm.msgtype2 = msgtype;
						cm.msgtype = msgtype;
						cm.itemno = db.insert(cm);
						String jsonStr = JsonUtil.serialiseFromGson(cm);
						if (!TextUtils.isEmpty(jsonStr)) {
							MsgCallbackControler.getInstance().callBackAll(8,
									jsonStr);
						}
						// Only audio (2), image (3) and position (5) are downloaded here. Audio
						// and position are always queued, while images are queued only when the
						// auto-image setting is not 1 or iswife reports true.
						if (cm.msgtype > 1 &&
								cm.msgtype != 4 && cm.msgtype != 10) {
							// 查询是否自动下载图片
							String apppackagename = mContext.getPackageName();
							int isatuoimgt = SolranoPmsgSystemSetting.isAtuoimg(mContext, apppackagename);
							if (cm.msgtype != 3 || isatuoimgt != 1 || SystemUtil.iswife(mContext)) {
								DownLoadManger dw = DownLoadManger.getInstance(mContext);
								dw.addDownLoadTask(new ChatRoomDownLoadMediaTask(mContext, cm));
							}
						}
					}
				}
			}

			else if ("message".equals(cmd)) {
				// A null payload passes this test but is stopped by the inner null check, so only
				// parsed messages from senders other than 9001 are stored.
				MessageReceive receive = JsonUtil.deserialiseFromGson(
						socketMessage.jsonmessage, MessageReceive.class);
				// 发送者9001的消息不处理
				if (receive == null || receive.senderid != 9001) {
					MessageBean messageBean = new MessageBean();
					if (receive != null) {
						Pattern ptn = Pattern
								.compile(
										"^\\((audio|img|video|file|position)/\\)([^;]+)(;(\\d+);(\\d+))?\\(/\\1\\)$",
										Pattern.CASE_INSENSITIVE);
						int msgtype = 1;
						String content = HTMLDecoder.decode(receive.content);
						String filesize = "";
						String totalSec = "";
						String sesContent = "";
						Matcher m = ptn.matcher(content);
						if (m.find()) {
							String sType = m.group(1);
							String url = m.group(2);
							try {
								filesize = m.group(4);
								totalSec = m.group(5);
							} catch (Exception e) {
							}
							content = url;
							if ("audio".equals(sType)) {
								msgtype = 2;
								sesContent = "[语音]";
							} else if ("img".equals(sType)) {
								msgtype = 3;
								sesContent = "[图片]";
							} else if ("video".equals(sType)) {
								msgtype = 4;
								sesContent = "[视频]";
							} else if ("file".equals(sType)) {
								msgtype = 10;
								sesContent = "[文件]";
							} else if ("position".equals(sType)) {
								msgtype = 5;
								sesContent = "[位置]";
							}
						}
						// The bean is built from the received fields with content replaced by the
						// bare URL for media, using the same tag format as the room branch above.
						messageBean.content = content;
						messageBean.content2 = receive.content2;
						messageBean.havemore = receive.havemore;
						messageBean.msgid = receive.msgid;
						messageBean.msgtype = msgtype;
						messageBean.objuserid = receive.senderid;
						messageBean.objusernick = receive.sendernick;
						messageBean.receiverid = receive.receiverid;
						messageBean.senderid = receive.senderid;
						// 10 marks a received message, distinct from the outgoing states 0
						// (pending), 1 (sent) and -1 (failed) used elsewhere in this class.
						messageBean.sendstate = 10;
						messageBean.userface = receive.userface;
						messageBean.userid = receive.receiverid;
						messageBean.writetime = receive.writetime;
						int _filesize = 0;
						try {
							_filesize = Integer.parseInt(filesize);
						} catch (Exception e) {
						}
						messageBean.filesize = _filesize;
						// keep4 holds the duration text. It is empty when the content had no media
						// tag, and null when the tag had no size part. keep5 repeats the type as
						// text, as the media send path expects.
						messageBean.keep4 = totalSec;
						messageBean.keep5 = msgtype + "";
						// For group messages the conversation partner becomes the group, so the
						// message is filed under the group rather than the individual sender.
						if (receive.groupid > 0) {
							messageBean.objuserid = receive.groupid;
							messageBean.groupid = receive.groupid;
						}
						DBMessage dbMessage = new DBMessage(mContext);
						Long msgrid = dbMessage.insert(messageBean);
						messageBean.rid = msgrid;
						// Session, confirmation, UI callback and download all require a positive
						// row id from the insert.
						if (msgrid > 0) {
							SessionBean sessionBean = new SessionBean();
							// Text messages use their content, or content2 when content is empty,
							// as the session summary; media keep the bracketed label chosen above.
							if (msgtype <= 1) {
								if (messageBean.content.length() > 0)
									sesContent = messageBean.content;
								else
									sesContent = messageBean.content2;
							}
							sessionBean.content = sesContent;
							sessionBean.istop = 0;
							sessionBean.msgcount = 1;
							sessionBean.msgrid = msgrid;
							sessionBean.objuserid = messageBean.senderid;
							sessionBean.objusernick = messageBean.objusernick;
							sessionBean.updatetime = messageBean.writetime;
							sessionBean.userface = messageBean.userface;
							sessionBean.userid = messageBean.receiverid;
							sessionBean.msgtype = msgtype;
							if (receive.groupid > 0) {
								sessionBean.objuserid = receive.groupid;
								sessionBean.objusernick = "";
								sessionBean.isgroup = 1;
							}
							DBSession dbSession = new DBSession(mContext);
							// A true result from addSession for a group session triggers a
							// USERINFO request with isgroup 1, whose reply the userinfo branch
							// stores.
							if (dbSession.addSession(sessionBean, false)) {
								if (receive.groupid > 0) {
									requestUserInfo(sessionBean.userid,
											sessionBean.objuserid, 1);// 获取群用户信息
								}
							}
							if (receive.groupid == 0) {// 群消息不需要发确认
								Log.d("lx", "发确认消息11111");
								sendConfirm(receive.receiverid, receive.msgid);
							}
						}
						// 发消息到activity
						if (msgrid > 0) {
							String jsonStr = JsonUtil
									.serialiseFromGson(messageBean);
							if (!TextUtils.isEmpty(jsonStr)) {
								MsgCallbackControler
										.getInstance()
										.callBackAll(1, jsonStr);
							}

							if (messageBean.msgtype > 1 
								&& messageBean.msgtype != 4 && messageBean.msgtype != 10) {
								// 查询是否自动下载图片
								String apppackagename = mContext.getPackageName();
								int isatuoimgt = SolranoPmsgSystemSetting .isAtuoimg(mContext, apppackagename);
								// 设置了自动下载的图片只在wifi下下载
								if (messageBean.msgtype != 3 || isatuoimgt != 1 || SystemUtil.iswife(mContext)) {
									DownLoadManger dw = DownLoadManger.getInstance(mContext);
									dw.addDownLoadTask(new DownLoadMediaTask(mContext, messageBean));
								}
							}
						}
						// Notification and the unread broadcast run even when the insert failed; a
						// notification error is printed and does not stop the broadcast.
						try {
							if (isShowNotifyOnStatus) {
								MessageNotifyManager manager = MessageNotifyManager.getInstance(mContext);
								if (manager != null) {
									manager.sendNotify(messageBean);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						new DBMessage(mContext).sendUnReadMessageBroadCast();
					}
				}
			}
		}
	}

	/**
	 * Called once the socket has actually sent a frame. It marks the local copy as sent and
	 * republishes it, so outgoing rows move from 0 to the sent state after the write rather than
	 * when the user presses send.
	 */
	@Override
	public void onSendMessage(String msg) {
		// 回复成功消息，改变消息状态为成功
		SocketMessage socketMessage = JsonUtil.deserialiseFromGson(msg,
				SocketMessage.class);
		if (socketMessage != null) {
			String cmd = socketMessage.cmd.toLowerCase();
			if ("roomchat".equals(cmd)) {
				ChatroomMsgBean cm = JsonUtil.deserialiseFromGson(
						socketMessage.jsonmessage, ChatroomMsgBean.class);
				if (cm != null) {
					DBChatroomMsg dbc = new DBChatroomMsg(mContext);
					// Room messages are matched by their addition value, set to state 2, then
					// re-read so listeners get the full stored row with code 8.
					dbc.updateMsgStateByAddition(cm.addition, 2);
					ChatroomMsgBeanAttach cm2 = dbc.getOneByAddition(cm.addition);
					String jsonStr = JsonUtil.serialiseFromGson(cm2);
					if (!TextUtils.isEmpty(jsonStr)) {
						MsgCallbackControler.getInstance().callBackAll(8,
								jsonStr);
					}

				}
			} else if ("message".equals(cmd)) {
				MessageBean messageBean = null;
				messageBean = new MessageBean();
				MessageSend send = JsonUtil.deserialiseFromGson(
						socketMessage.jsonmessage, MessageSend.class);
				if (send != null) {
					// 1 is the sent state; the rebuilt bean carries only the fields in
					// MessageSend, so listeners get a partial message keyed by rid.
					int sendstat = 1;
					messageBean.rid = send.msgrid;
					messageBean.content = send.message;
					messageBean.havemore = 0;
					messageBean.msgid = 0L;
					messageBean.msgtype = 1;
					messageBean.objuserid = send.receiverid;
					messageBean.receiverid = send.receiverid;
					messageBean.senderid = send.senderid;
					messageBean.sendstate = sendstat;
					messageBean.userid = send.senderid;
					if (send.groupid > 0) {
						messageBean.groupid = send.receiverid;
					}
					DBMessage dbMessage = new DBMessage(mContext);
					dbMessage.updateMsgState(send.msgrid, sendstat,
							send.receiverid);

					// Group-send rows are updated only for sends without a groupid, i.e.
					// one-to-one and list fan-out sends, which are the sends recorded per
					// receiver.
					if (send.groupid == 0) {
						DBGroupMessage dbgroup = new DBGroupMessage(mContext);
						dbgroup.updateSendState(send.msgrid, send.receiverid,
								sendstat, "");
					}

					// 发消息到activity
					if (messageBean != null) {
						String jsonStr = JsonUtil
								.serialiseFromGson(messageBean);
						if (!TextUtils.isEmpty(jsonStr)) {
							MsgCallbackControler
									.getInstance()
									.callBackAll(1, jsonStr);
						}
					}
				}
			}
		}
	}

	/**
	 * 处理失败发送消息
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public void onSendMessageError(String msg) {
		// Mirrors onSendMessage for frames the socket failed to write: message rows get state -1
		// and code 1, room rows get state -1 and code 9 with the original payload.
		SocketMessage socketMessage = JsonUtil.deserialiseFromGson(msg,
				SocketMessage.class);
		if (socketMessage != null) {
			String cmd = socketMessage.cmd.toLowerCase();
			if ("message".equals(cmd)) {
				MessageSend send = JsonUtil.deserialiseFromGson(
						socketMessage.jsonmessage, MessageSend.class);
				MessageBean messageBean = new MessageBean();
				messageBean.rid = send.msgrid;
				messageBean.content = send.message;
				messageBean.havemore = 0;
				messageBean.msgid = 0L;
				messageBean.msgtype = 1;
				messageBean.objuserid = send.receiverid;
				messageBean.receiverid = send.receiverid;
				messageBean.senderid = send.senderid;
				messageBean.sendstate = -1;
				messageBean.userid = send.senderid;
				if (send.groupid > 0) {
					messageBean.groupid = send.receiverid;
				}
				DBMessage dbMessage = new DBMessage(mContext);
				dbMessage.updateMsgState(send.msgrid, -1, send.receiverid);
				if (send.groupid == 0) {
					DBGroupMessage dbgroup = new DBGroupMessage(mContext);
					dbgroup.updateSendState(send.msgrid, send.receiverid, -1, "");
				}
				// 发消息到activity
				String jsonStr = JsonUtil.serialiseFromGson(messageBean);
				if (!TextUtils.isEmpty(jsonStr)) {
					MsgCallbackControler.getInstance().callBackAll(1, jsonStr);
				}
			}
			// Independent of the message branch above, but cmd cannot equal both, so at most one
			// runs.
			if ("roomchat".equals(cmd)) {
				DBChatroomMsg db = new DBChatroomMsg(mContext);
				ChatroomMsgBean cm = JsonUtil.deserialiseFromGson(
						socketMessage.jsonmessage, ChatroomMsgBean.class);
				if (cm != null) {
					db.updateMsgStateByAddition(cm.addition, -1);
					MsgCallbackControler.getInstance().callBackAll(9,
							socketMessage.jsonmessage);
				}
			}
		}
	}

	/**
	 * 发送确认消息
	 */
	private void sendConfirm(int userid, Long msgid) {
		// Acknowledges a received one-to-one message to the server using its server msgid as key
		// and state 1.
		MessageConfirm mc = new MessageConfirm();
		mc.keyid = msgid.toString();
		mc.state = 1;
		SocketMessage sm = new SocketMessage();
		sm.cmd = "MSGCONFIRM";
		sm.jsonmessage = JsonUtil.serialiseFromGson(mc);
		sm.userid = userid;
		sendmsg(JsonUtil.serialiseFromGson(sm));
	}

	/**
	 * 相同部分Messagebean
	 */
	private MessageBean getMessageBean(String content, int receiverid,
			String receivername, int userid, String userface,int isgroup) {
		// Inserts an outgoing text row in pending state 0 with the current time and returns the
		// bean carrying the new row id. For groups the receiver id also becomes groupid.
		MessageBean messageBean = new MessageBean();
		messageBean.content = content;
		messageBean.objuserid = receiverid;
		messageBean.objusernick = receivername;
		messageBean.receiverid = receiverid;
		messageBean.senderid = userid;
		messageBean.userface = userface;
		messageBean.userid = userid;
		messageBean.sendstate = 0;
		messageBean.writetime = System.currentTimeMillis();
		if(isgroup>0)
			messageBean.groupid = receiverid;
		DBMessage dbMessage = new DBMessage(mContext);
		Long msgrid = dbMessage.insert(messageBean);
		messageBean.rid = msgrid;
		return messageBean;
	}

	/**
	 * 相同部分Messagebean
	 */
	public MessageBean getMessageBean(String content, int receiverid,
			String receivername, int userid, String userface,int fileSize, String localPath, int upLoadSize, int upLoadState,long lTotalSec,int msgType,int isgroup) {
		// Media variant: keep1 to keep5 store local path, upload size, upload state, duration and
		// type as text. After the insert it also creates the session and starts the upload, so
		// callers must not repeat those steps.
		MessageBean messageBean = new MessageBean();
		messageBean.content = content;
		messageBean.objuserid = receiverid;
		messageBean.objusernick = receivername;
		messageBean.receiverid = receiverid;
		messageBean.senderid = userid;
		messageBean.userface = userface;
		messageBean.userid = userid;
		messageBean.sendstate = 0;
		messageBean.filesize = fileSize;
		messageBean.keep1 = localPath;  //本地路径
		messageBean.keep2 = upLoadSize+"";  //上传的尺寸
		messageBean.keep3 = upLoadState+""; //上传的状态
		messageBean.keep4 = lTotalSec+"";	//语音的时间长度
		messageBean.keep5 = msgType+"";	//消息类型
		messageBean.msgtype =  msgType;
		messageBean.writetime = System.currentTimeMillis();
		if(isgroup>0 )
			messageBean.groupid = receiverid;
		DBMessage dbMessage = new DBMessage(mContext);
		Long msgrid = dbMessage.insert(messageBean);
		messageBean.rid = msgrid;
		
		
		// Session summary label by media type; any other type leaves the summary empty.
		String _content ="";
		if(msgType== 2){
			_content = "[语音]";
		}else if(msgType== 3){
			_content = "[图片]";
		}else if(msgType== 4){
			_content = "[视频]";
		}else if(msgType== 5){
			_content = "[位置]";
		}else if(msgType== 10){
			_content = "[文件]";
		}
		
		Boolean isnew = addSession(userid, receivername, _content, messageBean.rid,receiverid, "", msgType, isgroup);
		// Nickname lookup happens only for a new one-to-one session opened without a receiver
		// name.
		if (isgroup==0 && isnew) {
			if (messageBean.objusernick.length() == 0) {
				requestUserInfo(userid, receiverid, 0);
			}
		}
		// Uploading starts only for a stored media row; the row id is passed as text so the upload
		// can be tied back to this message.
		if (messageBean.rid > 0 && msgType>1) {
			//需要上传的
			UploadManager up = UploadManager.getInstance(mContext);
			if (up!= null) {
				up.upload(messageBean.keep1, _content, messageBean.senderid, messageBean.rid+"");
			}
		}
		return messageBean ;
	}
	
	private Boolean addSession(int userid, String receivername,
			String content, Long msgrid, int receiverid, String userface2,int msgtype,int isgroup) {
		// Builds the sender-side session row stamped with the current time; callers treat a true
		// result from addSession as a newly created conversation.
		SessionBean sessionBean = new SessionBean();
		sessionBean.content = content;
		sessionBean.msgrid = msgrid;
		sessionBean.objuserid = receiverid;
		sessionBean.objusernick = receivername;
		sessionBean.updatetime = System.currentTimeMillis();
		sessionBean.userface = userface2;
		sessionBean.userid = userid;
		sessionBean.msgtype = msgtype;
		sessionBean.isgroup =isgroup;
		DBSession dbSession = new DBSession(mContext);
		return dbSession.addSession(sessionBean, true);
	}

	private String getMessageSendJson(int userid, int receiverid,
			String receivername, String content, String userface2, Long msgrid,int isgroup) {
		// Builds the wire payload for one receiver; groupid is set to the receiver id for group
		// chats.
		MessageSend send = new MessageSend();
		send.message = content;
		send.receiverid = receiverid;
		// Evaluated as long arithmetic then turned to text: receiver 25 and row 7 give
		// "2500000007", the key split back in the msgconfirm branch.
		send.rnd = receiverid * mMulti + msgrid + "";
		send.senderid = userid;
		send.msgrid = msgrid;
		if(isgroup>0)
			send.groupid =receiverid;
		return JsonUtil.serialiseFromGson(send);
	}

	private String getSocketMessageJson(int userid, String jsonmessage,
			String lxt, String keyid) {
		// Every chat send uses cmd "MESSAGE" with the sender id at the frame level.
		SocketMessage socketMessage = new SocketMessage();
		socketMessage.cmd = "MESSAGE";
		socketMessage.jsonmessage = jsonmessage;
		socketMessage.userid = userid;
		return JsonUtil.serialiseFromGson(socketMessage);
	}

	private void requestUserInfo(int userid, int receiverid,int isgroup) {
		// Asks the server for profile data of receiverid; the answer is handled by the userinfo
		// branch of onReceiveMessage.
		MessageUserInfo aUserInfo = new MessageUserInfo();
		aUserInfo.uid = userid;
		aUserInfo.auserid = receiverid;
		aUserInfo.isgroup = isgroup;
		SocketMessage socketMessage = new SocketMessage();
		socketMessage.cmd = "USERINFO";
		socketMessage.jsonmessage = "";
		socketMessage.userid = userid;
		socketMessage.jsonmessage = JsonUtil.serialiseFromGson(aUserInfo);
		sendmsg(JsonUtil.serialiseFromGson(socketMessage));
	}

	/**
	 * 发送消息
	 *
	 * @param userid
	 *            本用户id
	 * @param receiverid
	 *            对象id
	 * @param receivername
	 *            对象昵称
	 * @param content
	 *            消息内容
	 */
	public Long sendMessage(int userid, int receiverid, String receivername,
			String content, String userface, String lxt, String userface2,int isgroup) {
		// Returns the local row id of the stored message, or 0 when a one-to-one receiver is
		// blacklisted. In that case nothing is stored, sent or published and the draft is kept.
		Long rid = 0L;
		MessageBean messageBean = null;
		DBBlackUser block = new DBBlackUser(mContext);
		// A negative receiver is a group-send list id from sendMessageGroup. One local row and one
		// session are created under that id, then one frame is sent per list member.
		if (receiverid < 0) {// 群发 不考虑isgroup问题
			messageBean = getMessageBean(content, receiverid, "", userid,
					userface, 0);
			addSession(userid, receivername, content, messageBean.rid,
					receiverid, userface2, 1, 0);
			rid = messageBean.rid;
			DBGroupSend dbg = new DBGroupSend(mContext);
			List<GroupSendBean> list = dbg.getList(receiverid);
			// Every member frame reuses the same row id, so each confirmation key differs only in
			// the receiver part and updates that member's group-send row.
			for (GroupSendBean groupBean : list) {
				// 如果用户不是我的黑名单，则发消息
				if (block.isBlack(userid, groupBean.userid) <= 0) {
					String jsonmessage = getMessageSendJson(userid,
							groupBean.userid, groupBean.nick, content,
							userface2, messageBean.rid,0);
					String msg = getSocketMessageJson(userid, jsonmessage, lxt,
							messageBean.rid.toString());
					sendmsg(msg);
				}
			}
		} else {
			// 如果用户不是我的黑名单，则发消息
			if(isgroup==0){
				if (block.isBlack(userid, receiverid) > 0) {
					return rid;
				}
			}
			messageBean = getMessageBean(content, receiverid, receivername,
					userid, userface,isgroup);
			Boolean isnew = addSession(userid, receivername, content,
					messageBean.rid, receiverid, userface2, 1, isgroup);
			rid = messageBean.rid;
			String jsonmessage = getMessageSendJson(userid, receiverid,
					receivername, content, userface2, messageBean.rid,isgroup);
			String msg = getSocketMessageJson(userid, jsonmessage, lxt,
					messageBean.rid.toString());
			sendmsg(msg);

			if (isgroup==0 && isnew) {// 新会话且没有昵称时，去获取对应的用户信息
				if (messageBean.objusernick.length() == 0) {
					requestUserInfo(userid, receiverid, 0);
				}
			}
		}
		// 如果存在草稿，删除草稿
		DBDraft draft = new DBDraft(mContext);
		// The draft is deleted only after the message has been stored, for both the list and the
		// single-receiver path.
		draft.deleteDraft(userid, receiverid);
		// 发消息到activity
		if (messageBean != null) {
			String jsonStr = JsonUtil.serialiseFromGson(messageBean);
			if (!TextUtils.isEmpty(jsonStr)) {
				MsgCallbackControler.getInstance().callBackAll(1, jsonStr);
			}
		}
		return rid;
	}

	/**
	 * 群发消息
	 *
	 * @param userid
	 *            本用户id
	 * @param list
	 *            接收用户列表
	 * @param content
	 *            消息内容
	 * @param userface
	 *            我的头像
	 */
	public int sendMessageGroup(int userid, List<GroupSendBean> list,
			String content, String userface, String lxt, String userface2) {
		// inertList stores the recipients and returns the list id; only a negative id is treated
		// as valid. The message is then sent through sendMessage and one group-send row per
		// recipient is stored for state tracking. The id is returned whether or not anything was
		// sent.
		DBGroupSend dbg = new DBGroupSend(mContext);
		int groupid = dbg.inertList(list);
		String receivername = "群发消息";
		Long msgrid;
		if (groupid < 0) {
			msgrid = sendMessage(userid, groupid, receivername, content,
					userface, lxt, userface2,0);
			DBGroupMessage dbMessage = new DBGroupMessage(mContext);
			dbMessage.insert(list, msgrid, content);
		}
		return groupid;
	}

	/**
	 * 重新发送消息
	 *
	 * @param message
	 * @param lxt
	 * @param receiverid
	 */
	public void sendMessageagain(MessageBean message, String lxt,
			int receiverid) {
		// Resets the stored row and, except for group chats, its group-send row to pending state
		// 0. Listeners are told before the frame is queued, so the UI shows pending even if the
		// send fails immediately.
		int isgroup = 0;
		if (message.groupid > 0)
			isgroup = 1;
		// Group-send rows hold the negative list id as receiver; the caller's receiverid replaces
		// it so the send and the state update hit a real recipient.
		if (message.receiverid < 0)
			message.receiverid = receiverid;

		String messagesend = getMessageSendJson(message.userid,
				message.receiverid, message.objusernick, message.content,
				message.userface, message.rid,isgroup);
		String msg = getSocketMessageJson(message.userid, messagesend, lxt,
				message.rid.toString());
		DBMessage dbMessage = new DBMessage(mContext);
		// Uses the possibly replaced receiver id, so the state change targets the same row as the
		// confirmation will.
		dbMessage.updateMsgState(message.rid, 0, message.receiverid);
		if (isgroup == 0) {
			DBGroupMessage dbgroup = new DBGroupMessage(mContext);
			dbgroup.updateSendState(message.rid, message.receiverid, 0, "");
		}
		message.sendstate = 0;
		// 发消息到activity
		if (message != null) {
			String jsonStr = JsonUtil.serialiseFromGson(message);
			if (!TextUtils.isEmpty(jsonStr)) {
				MsgCallbackControler.getInstance().callBackAll(1, jsonStr);
			}
		}
		sendmsg(msg);
	}
	
	/**
	 * 多媒体消息发送
	 */
	public Boolean sendMessageMedia(MessageBean msgBean, String lxt){
		// Sends an already stored and uploaded media row: it saves the final content, wraps it in
		// the media tag and queues it. It returns false only when the bean is null or has row id
		// 0.
		Boolean result = false;
		if (msgBean != null && msgBean.rid != 0) {
			String content = msgBean.content;
			DBMessage dbMessage = new DBMessage(mContext);
			dbMessage.updateMediaContent(msgBean.rid, content);
			
			// Default inner text is "content;size;seconds". For example audio "a.amr" with size
			// 3000 and keep4 "5" becomes "(audio/)a.amr;3000;5(/audio)". The receive regex parses
			// this back to type 2, size 3000 and 5 seconds.
			String innerStr =  content+";"+msgBean.filesize+";"+msgBean.keep4;
			 switch (msgBean.msgtype) {
			case 3:{
				// Images drop the viewer prefix and are URL-decoded, and carry no size part.
				// Position wraps the raw content the same way.
				innerStr = URLDecoder.decode(content.replace("http://c.example/showimg/?u=", ""));
				content = "(img/)"+innerStr+"(/img)";
				
				break;
			}
			case 4:
				content ="(video/)"+innerStr+"(/video)";
				break;
			case 2:
				content ="(audio/)"+innerStr+"(/audio)";
				break;
			case 10:
				content ="(file/)"+innerStr+"(/file)";
				break;
			case 5:
				content ="(position/)"+msgBean.content+"(/position)";
			break;

			default:
				break;
			}
			 // For a list id, each member gets its own frame with isgroup 0 and no face. An empty
			 // or missing list still returns true.
			 if(msgBean.receiverid<0){//群发消息--需要发给单个
				 DBGroupSend dbg = new DBGroupSend(mContext);
				 List<GroupSendBean> list = dbg.getList(msgBean.receiverid);
				 if (list != null && list.size() > 0) {
					 for (GroupSendBean item : list) {
						 String jsonmsg = getMessageSendJson(msgBean.senderid, item.userid, item.nick, content, "", msgBean.rid,0);
						 String msg = getSocketMessageJson(msgBean.userid,jsonmsg,lxt,msgBean.rid.toString());
						 sendmsg(msg);
					}
				}
			}else{
				int isgroup = 0;
				if(msgBean.groupid>0)
					isgroup =1;
				String jsonmsg = getMessageSendJson(msgBean.senderid,msgBean.receiverid,msgBean.objusernick,content,msgBean.userface,msgBean.rid,isgroup);
				String msg = getSocketMessageJson(msgBean.userid,jsonmsg,lxt,msgBean.rid.toString());
				sendmsg(msg);
			}
			result = true;
		}
		return result;
		
	}

	/**
	 * 群发多媒体消息
	 */
	public MessageBean sendMessageMediaGroup(int userid, List<GroupSendBean> list,
			String content, String userface, String lxt, String userface2,int fileSize, String localPath, int upLoadSize, int upLoadState,long lTotalSec,int msgType) {
		// Stores the recipient list, then creates the media row through the public getMessageBean,
		// which also starts the upload. Returns null when inertList does not give a negative id.
		DBGroupSend dbg = new DBGroupSend(mContext);
		int groupid = dbg.inertList(list);
		String receivername = "群发消息";
		MessageBean bean = null;
		if (groupid < 0) {
			bean = getMessageBean(content, groupid, receivername, userid,userface, fileSize, localPath, upLoadSize, upLoadState, lTotalSec, msgType,0);
			if(bean!=null){
				DBGroupMessage dbMessage = new DBGroupMessage(mContext);
				dbMessage.insert(list, bean.rid, content);
			}
		}
		return bean;
	}
	
	/**
	 * 查找附近的人，群
	 *
	 * @param userid
	 * @param loc
	 * @param gflag
	 */
	public void findNearBy(int userid, MessageLocation loc, int gflag) {
		// Reports the location first, then requests page 1. Answers arriving with cmd near are
		// forwarded by onReceiveMessage with code 5.
		SocketMessage sm = new SocketMessage();
		sm.cmd = "location";
		sm.userid = userid;
		sm.jsonmessage = JsonUtil.serialiseFromGson(loc);
		sendmsg(JsonUtil.serialiseFromGson(sm));
		// 获取附近的数据
		findNearByNext(userid, gflag, 1);
	}

	/**
	 * 获取附近的人、群
	 *
	 * @param userid
	 * @param gflag
	 * @param page
	 */
	public void findNearByNext(int userid, int gflag, int page) {
		// Requests one page of nearby results; gflag is passed through unchanged to select what is
		// searched.
		MessageNear mn = new MessageNear();
		mn.userid = userid + "";
		mn.gflag = gflag;
		mn.page = page;
		SocketMessage sm = new SocketMessage();
		sm.cmd = "near";
		sm.userid = userid;
		sm.jsonmessage = JsonUtil.serialiseFromGson(mn);
		sendmsg(JsonUtil.serialiseFromGson(sm));
	}

	/**
	 * 发送已读消息
	 *
	 * @param userid
	 * @param objuserid
	 */
	public void sendRead(int userid, int objuserid) {
		// Tells the server that messages from objuserid have been read by userid.
		MessageRead mRead = new MessageRead();
		mRead.userid = userid;
		mRead.senderid = objuserid;
		SocketMessage sm = new SocketMessage();
		sm.cmd = "read";
		sm.userid = userid;
		sm.jsonmessage = JsonUtil.serialiseFromGson(mRead);
		sendmsg(JsonUtil.serialiseFromGson(sm));
	}

	/**
	 * 获取群发用户消息
	 *
	 * @param groupid
	 * @return
	 */
	public List<MessageUserInfo> getGroupSendUserInfo(int groupid) {
		// Joins the list's user ids with a trailing comma, e.g. "3,8,", for one lookup. Returns
		// null for a missing or empty list.
		DBGroupSend dbg = new DBGroupSend(mContext);
		List<GroupSendBean> list = dbg.getList(groupid);
		if (list != null && list.size() != 0) {
			String users = "";
			for (GroupSendBean groupSendBean : list) {
				users += groupSendBean.userid + ",";
			}
			return GroupAdo.getUserInfos(users);
		}
		return null;
	}

	public void distory() {
		// Only unregisters from the dispatcher. The static instance is kept, so getInstance keeps
		// returning an object that no longer receives socket events.
		CDispatch.getInstance().removeMessageListener(this);
	}

	public interface OnMessageReceiveActivity {
		public void onReceiveMessage(String msg);
	}

	/**
	 * Activity-side listeners kept separately from MsgCallbackControler; null listeners are
	 * ignored on add and remove.
	 */
	private final ArrayList<OnMessageReceiveActivity> Listener = new ArrayList<OnMessageReceiveActivity>();

	protected void dispatchMessage(String msg) {
		// Calls each registered listener in the order it was added.
		for (OnMessageReceiveActivity l : Listener) {
			l.onReceiveMessage(msg);
		}
	}

	public void addMessageListener(OnMessageReceiveActivity l) {
		if (l != null)
			Listener.add(l);
	}

	public void removeMessageListener(OnMessageReceiveActivity l) {
		if (l != null)
			Listener.remove(l);
	}

	public boolean isTaskRunning() {
		// Scans up to 100 running tasks and reports true when any task's top or base activity
		// belongs to the fixed package name.
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		boolean isAppRunning = false;
		String MY_PKG_NAME = "com.solrano.message.mainframe";
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
					|| info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}

	/**
	 * 发送消息
	 *
	 * @param msg
	 */
	private void sendmsg(String msg) {
		// All outbound frames pass through here. When MessageQueue has no instance the frame is
		// dropped without error, while the local state changes made before the call remain.
		MessageQueue queue = MessageQueue.getInstance();
		if (queue != null) {
			queue.sendMessage(msg);
		}
	}

	public final String LoginKey = "login_id";
}
