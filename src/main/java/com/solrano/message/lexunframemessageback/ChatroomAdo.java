/*
 * Wraps the chat-room HTTP endpoints and the socket message queue for one chat room client. Every
 * list request goes through get_some_list, and every action request goes through a small helper,
 * to common.httpGet with a type code. Room lists and fetched messages are also written to the
 * local DBChatroom and DBChatroomMsg tables. Outgoing messages are first stored locally to get an
 * itemno, then serialised as a SocketMessage and pushed onto the MessageQueue. For media,
 * sendRoomMediaPre stores the row and starts the upload, and sendRoomMedia later wraps the
 * uploaded content in a tagged form and sends it.
 */
package com.solrano.message.lexunframemessageback;

import android.content.Context;
import android.text.TextUtils;

import com.solrano.common.utils.HTMLDecoder;
import com.solrano.common.utils.JsonUtil;
import com.solrano.message.frame.service.MessageQueue;
import com.solrano.message.frame.service.bean.SocketMessage;
import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.message.lexunframemessageback.bean.ChatroomBlackJsonBean;
import com.solrano.message.lexunframemessageback.bean.ChatroomJsonBean;
import com.solrano.message.lexunframemessageback.bean.ChatroomManagerJsonBean;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBean;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBeanAttach;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgJsonBean;
import com.solrano.message.lexunframemessageback.bean.ChatroomUserBean;
import com.solrano.message.lexunframemessageback.bean.ChatroomUserJsonBean;
import com.solrano.message.lexunframemessageback.cache.DBChatroom;
import com.solrano.message.lexunframemessageback.cache.DBChatroomMsg;
import com.solrano.message.lexunframeservice.control.MsgCallbackControler;

import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Process-wide singleton holding the Context used to open the local message and room tables.
 */
public class ChatroomAdo {
	private static ChatroomAdo _instance = null;
	private final Context mContext;

	/**
	 * Lazy creation with no locking; the Context from the first call is kept and later arguments
	 * are ignored.
	 */
	public static ChatroomAdo getInstance(Context mContext) {
		if (_instance == null) {
			_instance = new ChatroomAdo(mContext);
		}
		return _instance;
	}
	
	/**
	 * Returns null until getInstance(Context) has run once.
	 */
	public static ChatroomAdo getInstance(){
		return _instance;
	}
	
	public ChatroomAdo(Context mContext){
		this.mContext = mContext;
	}
	
	/**
	 * The local room table is filled only when the server reports errortype 0 and result 1, so a
	 * failed request leaves the cache as it was.
	 */
	public ChatroomJsonBean getChatroom() {
		ChatroomJsonBean bean = new ChatroomJsonBean();
		bean = get_some_list(1,0,0,0,0,bean);
		if(mContext != null && bean!= null && bean.errortype == 0 && bean.result == 1)
			new DBChatroom(mContext).insertList(bean.list);
		return bean;
	}
	public ChatroomUserJsonBean getOnlineUser(int roomid) {
		ChatroomUserJsonBean bean = new ChatroomUserJsonBean();
		return get_some_list(2,roomid,0,0,0,bean);
	}
	/**
	 * Passes uid as a filter to the online-user list and returns only its first entry, or null
	 * when the request failed or the list is empty.
	 */
	public ChatroomUserBean getUserBean(int uid, int roomid) {
		ChatroomUserJsonBean bean = new ChatroomUserJsonBean();
		bean = get_some_list(2,roomid,uid,0,0,bean);
		if(bean != null && bean.errortype == 0 && bean.result == 1 && bean.list != null && bean.list.size() > 0){
			return bean.list.get(0);
		}
		return null;
	}
	public ChatroomBlackJsonBean getBlackUser(int roomid) {
		ChatroomBlackJsonBean bean = new ChatroomBlackJsonBean();
		return get_some_list(3,roomid,0,0,0,bean);
	}

	public ChatroomManagerJsonBean getManager(int roomid) {
		ChatroomManagerJsonBean bean = new ChatroomManagerJsonBean();
		return get_some_list(4,roomid,0,0,0,bean);
	}
	/**
	 * Fetches a page of room messages and parses each content, stores the result locally and
	 * returns the same list; the result is null if the request or its list is null.
	 */
	public List<ChatroomMsgBeanAttach> getMsgList(int roomid,int minrid,int pagesize) {
		ChatroomMsgJsonBean bean = new ChatroomMsgJsonBean();
		bean = get_some_list(5,roomid,0,minrid,pagesize,bean);
		List<ChatroomMsgBeanAttach> list = null;
		if(bean != null){
			 list = bean.list;
		}
		if(list != null){
			for (ChatroomMsgBeanAttach cm : list) {

				/// <para> 1:文字|2:语音(录音)|3:图片|4:视频|5:定位|10:文件 </para>
				Pattern ptn = Pattern.compile("^\\((audio|img|video|file|position)/\\)([^;]+)(;(\\d+);(\\d+))?\\(/\\1\\)$",Pattern.CASE_INSENSITIVE);
				String content = HTMLDecoder.decode(cm.content);
				String inner = content;
				String filesize = "";
				String totalSec = "";
				int msgtype = 1;
				Matcher m = ptn.matcher(content);
				// Example: "(audio/)x.amr;1024;7(/audio)" gives content "x.amr", msgtype 2,
				// filesize 1024 and totalsec 7.
				if (m.find())
				{
					String sType = m.group(1);
					String url = m.group(2);
					inner = url;
					try {
						filesize =  m.group(4);
						totalSec =  m.group(5);;
					} catch (Exception e) {
	
					}
					if("audio".equals(sType)) msgtype = 2;
					else if("img".equals(sType)) msgtype = 3;
					else if("video".equals(sType)) msgtype = 4;
					else if("file".equals(sType)) msgtype = 10;
					else if("position".equals(sType)) msgtype = 5;
				}
				// When the optional part is absent, groups 4 and 5 are null, parseInt throws, and
				// both values stay 0.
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
				cm.content = inner;
				cm.filesize = _filesize;
				cm.totalsec = _totalsec;
				cm.msgtype2 = msgtype;
				cm.msgtype = msgtype;
				// Fetched messages are marked with send state 2; the row id returned by the insert
				// becomes the message's itemno.
				cm.sendstate = 2;
				cm.itemno = new DBChatroomMsg(mContext).insert(cm);
			}
		}
		return list;
	}
	/**
	 * The type code selects which list the callers want: 1 rooms, 2 users, 3 blacklist, 4
	 * managers, 5 messages; unused parameters are sent as 0.
	 */
	private <T extends BaseJsonBean> T get_some_list(int type,int roomid,int uid,int minrid,int pagesize,T bean) {
		String url = new StringBuilder(String.valueOf(common.URLPREFIX2)).append("chatroom/list.aspx").toString();
    	String param = "type="+type+"&roomid="+roomid+"&uid="+uid+"&minrid="+minrid+"&pagesize="+pagesize;
    	return common.httpGet(url, param, bean);
	}
	
	public BaseJsonBean Enter(int roomid) {
		return deal_enter_exit(1, roomid);
	}
	
	public BaseJsonBean Exit(int roomid) {
		return deal_enter_exit(2, roomid);
	}
	
	/**
	 * Type 1 is used for entering the room and 2 for leaving it.
	 */
	private BaseJsonBean deal_enter_exit(int type,int roomid) {
		String url = new StringBuilder(String.valueOf(common.URLPREFIX2)).append("chatroom/enter.aspx").toString();
    	String param = "type="+type+"&roomid="+roomid;
    	BaseJsonBean bean = new BaseJsonBean();
    	return common.httpGet(url, param, bean);
	}
	
	public BaseJsonBean doBlack(int roomid,int userid) {
		return deal_black(1, roomid,userid);
	}
	
	public BaseJsonBean doUnBlack(int roomid,int userid) {
		return deal_black(2, roomid,userid);
	}
	
	/**
	 * Type 1 blacklists the user and type 2 removes them from the blacklist.
	 */
	private BaseJsonBean deal_black(int type,int roomid,int userid) {
		String url = new StringBuilder(String.valueOf(common.URLPREFIX2)).append("chatroom/black.aspx").toString();
    	String param = "type="+type+"&roomid="+roomid+"&userid="+userid;
    	BaseJsonBean bean = new BaseJsonBean();
    	return common.httpGet(url, param, bean);
	}
	
	public BaseJsonBean isManager(int roomid) {
		String url = new StringBuilder(String.valueOf(common.URLPREFIX2)).append("chatroom/manager.aspx").toString();
    	String param = "roomid="+roomid;
    	BaseJsonBean bean = new BaseJsonBean();
    	return common.httpGet(url, param, bean);
	}
	
	public BaseJsonBean delOneMsg(int rid,int roomid) {
		return del_msg_deal(1, rid, 0, roomid);
	}
	
	public BaseJsonBean delUserMsg(int roomid,int uid) {
		return del_msg_deal(2, 0, uid, roomid);
	}
	
	/**
	 * Type 1 deletes one message by rid and type 2 deletes all messages of a user; the unused id
	 * is sent as 0.
	 */
	public BaseJsonBean del_msg_deal(int type,int rid,int uid,int roomid) {
		String url = new StringBuilder(String.valueOf(common.URLPREFIX2)).append("chatroom/delmsg.aspx").toString();
    	String param = "type="+type+"&roomid="+roomid+"&rid="+rid+"&uid="+uid;
    	BaseJsonBean bean = new BaseJsonBean();
    	return common.httpGet(url, param, bean);
	}
	
	/**
	 * The message is stored locally first so it has an itemno before it is sent; the current time
	 * in milliseconds, as a string, goes into addition on both the stored and the sent bean, so
	 * both carry the same value.
	 */
	public void sendRoomMessage(int userid,int roomid,String content){
		ChatroomMsgBeanAttach cm2 = new ChatroomMsgBeanAttach();
		cm2.userid = userid;
		cm2.roomid = roomid;
		cm2.content = content;
		cm2.addition = System.currentTimeMillis()+"";
		cm2.itemno = new DBChatroomMsg(mContext).insert(cm2);
		
		ChatroomMsgBean cm = new ChatroomMsgBean();
		cm.userid = userid;
		cm.roomid = roomid;
		cm.content = content;
		cm.addition = cm2.addition;
		String jsonmessage = JsonUtil.serialiseFromGson(cm);
		String msg = getSMJson(userid,jsonmessage);
		sendmsg(msg);
		//回调
		String str = JsonUtil.serialiseFromGson(cm2);
		if (!TextUtils.isEmpty(str)) {
			// Callback code 8 hands the locally stored message, as JSON, to every registered
			// listener.
			MsgCallbackControler.getInstance().callBackAll(8, str);
		}
	}
	/**
	 * @param userid
	 * @param roomid
	 * @param content 文字消息内容
	 * @param filesize 文件大小
	 * @param localpath 本地路径和名称
	 * @param uploadsize 文件上传的长度
	 * @param uploadstate 文件上传状态
	 * @param msgtype  1:文字|2:语音(录音)|3:图片|4:视频|5:定位|10:文件
	 * @param totalsec 语音|视频 播放总时间
	 */
	public ChatroomMsgBeanAttach sendRoomMediaPre(int userid,int roomid,String content,int filesize,
			String localpath,
			int uploadsize,int uploadstate,
			int msgtype,int totalsec){
		// Stores the media message locally before any upload, so the upload can be tied to this
		// row's itemno.
		ChatroomMsgBeanAttach cm2 = new ChatroomMsgBeanAttach();
		cm2.userid = userid;
		cm2.roomid = roomid;
		cm2.content = content;
		cm2.msgtype = msgtype;
		cm2.writetime = System.currentTimeMillis();
		cm2.addition =  cm2.writetime+"";
		
		cm2.totalsec = totalsec;
		
		cm2.filesize = filesize;
		cm2.localpath = localpath;
		cm2.uploadsize = uploadsize;
		cm2.uploadstate = uploadstate;
		
		cm2.msgtype2 = msgtype;
		Long itemno = new DBChatroomMsg(mContext).insert(cm2);
		cm2.itemno = itemno;
		
 		// The bracketed label is the text passed to the upload for each media type; type 1 text
 		// keeps an empty label.
 		String _content="";
 		if(msgtype==2)//语音
 		{
 			_content="[语音]";
 		}
 		else if(msgtype==3)//图片
 		{
 			_content="[图片]";
 		}
 		else if(msgtype==4)//视频
 		{
 			_content="[视频]";
 		}
 		else if(msgtype==5)//定位
 		{
 			_content="[位置]";
 		}
 		else if(msgtype==10)//文件
 		{
 			_content="[文件]";
 		}
		// The upload starts only for media types and only when the local insert returned a
		// positive row id.
		if(itemno > 0 && msgtype > 1){
			UploadManager up =UploadManager.getInstance(mContext);
			if (up != null) {
				up.chatRoomUpLoad(localpath, _content, userid, itemno+"");
			}	
		}
		return cm2;
	}
	
	/**
	 * Called once the media content is ready; returns false without sending when the message was
	 * never stored (itemno 0).
	 */
	public Boolean sendRoomMedia(ChatroomMsgBeanAttach cm2){
		if(cm2 == null || cm2.itemno == 0){
			return false;
		}else {
			String content = cm2.content;
			DBChatroomMsg db = new DBChatroomMsg(mContext);
			// The local row keeps the plain content; only the outgoing copy is wrapped in tags.
			db.updateMediaContent(cm2.itemno, content);
			// Example: content "a.mp4", filesize 2048 and totalsec 12 give "a.mp4;2048;12", sent
			// for type 4 as "(video/)a.mp4;2048;12(/video)".
			String innerStr = new StringBuilder(String.valueOf(content)).append(";").append(cm2.filesize).append(";").append(cm2.totalsec).toString();
			switch (cm2.msgtype) {
			case 10:// 文件
				content = new StringBuilder("(file/)").append(innerStr).append("(/file)").toString();
				break;
			case 2:// 录音
				content = new StringBuilder("(audio/)").append(innerStr).append("(/audio)").toString();
				break;
			case 3:// 图片
				// Images drop the size and seconds: a fixed image-viewer prefix is stripped and
				// the rest is URL-decoded before wrapping.
				innerStr = URLDecoder.decode(content.replace("http://c.solrano.com/showimg/?u=", ""));
				content = new StringBuilder("(img/)").append(innerStr).append("(/img)").toString();
				break;
			case 4:
				content = new StringBuilder("(video/)").append(innerStr).append("(/video)").toString();
				break;
			case 5:// 位置
				// Position content is wrapped as it is, without size or seconds; other types,
				// including text, are sent unchanged.
				content = new StringBuilder("(position/)").append(cm2.content).append("(/position)").toString();
				break;
			default:
				break;
			}
			ChatroomMsgBean cm = new ChatroomMsgBean();
			cm.userid = cm2.userid;
			cm.roomid = cm2.roomid;
			cm.content = content;
			cm.addition = cm2.addition;
			
			String jsonmsg = JsonUtil.serialiseFromGson(cm);
			String msg = getSMJson(cm2.userid,jsonmsg);
			sendmsg(msg);
			return true;
		}
	}
	
	/**
	 * Resets the send state to 0 in both the table and the bean and notifies listeners before
	 * resending.
	 */
	public void sendRoomMessageAgain(ChatroomMsgBeanAttach cm2){
		ChatroomMsgBean cm = new ChatroomMsgBean();
		cm.userid = cm2.userid;
		cm.roomid = cm2.roomid;
		cm.content = cm2.content;
		cm.addition = cm2.addition;
		String jsonmsg = JsonUtil.serialiseFromGson(cm);
		String msg = getSMJson(cm2.userid,jsonmsg);
		new DBChatroomMsg(mContext).updateMsgState(cm2.itemno,0);
		cm2.sendstate = 0;
		
		String str = JsonUtil.serialiseFromGson(cm2);
		if (!TextUtils.isEmpty(str)) {
			MsgCallbackControler.getInstance().callBackAll(8, str);
		}
		// Media messages are rewrapped through sendRoomMedia; the message built above is used only
		// for text.
		if (cm2.msgtype > 1) {
			sendRoomMedia(cm2);
		} else {
			sendmsg(msg);
		}
	}
	
	/**
	 * Every outgoing room message is sent with the command name "roomchat" and the sender's user
	 * id, with the message JSON nested as a string.
	 */
	private String getSMJson(int userid,String jsonmessage){
		SocketMessage socketMessage = new SocketMessage();
		socketMessage.cmd = "roomchat";
		socketMessage.jsonmessage = jsonmessage;
		socketMessage.userid = userid;
	    return JsonUtil.serialiseFromGson(socketMessage);
	}
	/**
	 * When no MessageQueue exists yet the message is dropped without error, though it stays stored
	 * locally.
	 */
	private void sendmsg(String msg){
		MessageQueue queue = MessageQueue.getInstance();
		if(queue != null){
			queue.sendMessage(msg);
		}
	}
}
