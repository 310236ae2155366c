/*
 * Queues local files for socket upload on a shared fixed thread pool and copies each progress
 * report into the local message databases. upload handles private messages keyed by an integer
 * rid, and chatRoomUpLoad handles chat room messages keyed by a long id; each hands its own
 * callback to CSolranoUpLoad. On every report the callback saves size and state to the stored
 * record. When isok is 1 it sets the content to the uploaded path, marks the record finished and
 * passes it to the sender. Each report is then serialised to JSON and broadcast, unless
 * isStopCallBack is set.
 */
package com.solrano.message.lexunframemessageback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solrano.common.utils.JsonUtil;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBeanAttach;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.bean.MessageUser;
import com.solrano.message.lexunframemessageback.cache.DBChatroomMsg;
import com.solrano.message.lexunframemessageback.cache.DBMessage;
import com.solrano.message.lexunframeservice.control.MsgCallbackControler;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.solrano.socketuploadfile.UploadCallback;
import com.solrano.socketuploadfile.bean.UploadResult;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {
	private Context mContext = null;
	private ExecutorService  pool = null;
	/**
	 * Thread count of the fixed pool built in the constructor and passed to the uploader with
	 * every queued file.
	 */
	public final int MaxUpLoadTheadNum = 3;
	/**
	 * Sent as the business type with every file added to the uploader.
	 */
	public final int BusyNessType = 101;
	public final String LoginKey = "login_id";
	
	/**
	 * When true, the callbacks still write the database and send finished messages, but they skip
	 * the JSON broadcast to listeners.
	 */
	private boolean isStopCallBack = false;
	
	public boolean isStopCallBack() {
		return isStopCallBack;
	}

	public void setStopCallBack(boolean isStopCallBack) {
		this.isStopCallBack = isStopCallBack;
	}

	private static UploadManager _instance = null;
	/**
	 * Creates the instance lazily on the first call, and keeps that call's Context; Contexts
	 * passed on later calls are ignored.
	 */
	public static UploadManager getInstance(Context mContext){
		if(_instance == null)
			_instance = new UploadManager(mContext);
		return _instance;
	}
	
	private UploadManager(Context mContext){
		this.mContext = mContext;
		pool = Executors.newFixedThreadPool(MaxUpLoadTheadNum);
	}
	 /**upLoadTilte： 上传文件标题
		 upLoadKey：上传密钥（用于标示上传的是哪个文件）或消息rid*/
	public void upload(String localFilePath,String upLoadTitle,int userId,String upLoadKey){
		// A null or empty path returns before anything is queued or any record is marked.
		if(localFilePath == null || TextUtils.isEmpty(localFilePath))
			return;
		CSolranoUpLoad um = CSolranoUpLoad.getInstance(mContext,dUpLoadCallback,pool);
		um.AddUploadFile(new File(localFilePath),  upLoadTitle, BusyNessType, userId, upLoadKey);
		try{
			DBMessage dmsg = new DBMessage(mContext);
			// upLoadKey doubles as the message rid. A non-numeric key is caught below, so the file
			// stays queued but no record is marked as started.
			int rid = Integer.parseInt(upLoadKey);
			MessageBean bean = dmsg.getMessageByRid(rid);
			if(bean != null){
				// keep3 holds the upload state as text: "1" when queued, "2" when finished, and
				// otherwise the state the uploader last reported.
				bean.keep3 = "1";//标记为开始上传状态
				dmsg.updateMsgUpLoadState(bean);
			}
		}catch (NumberFormatException e) {
			e.printStackTrace();			
		}
	}
	public void chatRoomUpLoad(String localFilePath,String upLoadTitle,int userId,String upLoadKey){
		if(localFilePath == null || TextUtils.isEmpty(localFilePath))
			return;
		// Queues the file the same way as upload, but with the chat room callback, and marks no
		// record as started.
		CSolranoUpLoad um = CSolranoUpLoad.getInstance(mContext,chatRoomUpLoadCallBack,pool);
		um.AddUploadFile(new File(localFilePath),  upLoadTitle, BusyNessType, userId, upLoadKey);
		
	}
	
	private UploadCallback dUpLoadCallback = new UploadCallback() {
		@Override
		public void callback(UploadResult ur) {
			if(ur != null){
				DBMessage dmsg = new DBMessage(mContext);
				long totalsize = ur.filesize;
				long upLoadsize = ur.uploadsize;
				long speed = ur.speed;
				int downstate = ur.uploadstate;
				int time = ur.time;
				int isok = ur.isok;
				// key is the upLoadKey given when the file was queued, so it parses back to the
				// message rid.
				String key = ur.key;//rid
				String actPath = ur.actpath;//upload path
				String prevpath = ur.prevpath;

				Log.d("upload", "downstate: " + downstate);
				try{
					int rid = Integer.parseInt(key);
					MessageBean bean = dmsg.getMessageByRid(rid);
					if(bean != null){
						//标记成上传过程状态
						bean.keep2 = upLoadsize + "";//上传的大小
						bean.keep3 = downstate+ "";//上传状态
						bean.filesize = (int)totalsize;//文件的大小
						if(upLoadsize < 0)
							Log.d("upload", "upLoadsize = " + upLoadsize);
						Log.d("upload", "bean.keep3 = " + downstate);
						// Progress is saved before the completion branch, so the stored record
						// reflects this report even if sending throws later.
						dmsg.updateMsgUpLoadState(bean);
						if(isok == 1){//表示上传完毕成功可以发送消息了
							// For message types 5 and 10, the uploaded path is appended after
							// "|||" to the existing content, so "hi" with path "x/y" becomes
							// "hi|||x/y". For other types the path replaces the content.
							if(bean.msgtype == 5 || 
									bean.msgtype == 10){
								bean.content = bean.content + "|||" + actPath;
							}else{
								bean.content = actPath;
							}
							// These finished values are not written here with
							// updateMsgUpLoadState. They travel in the bean given to
							// sendMessageMedia and in the broadcast JSON.
							bean.keep3 = "2";//上传完毕
							bean.keep2 = totalsize+"";
							int userid = bean.senderid;
							MessageUser msu = MsgServiceControl.getInstance(mContext).getCurrentMsgUser();
							if(msu != null)
								userid = msu.userid;
							String lxt = "";
							// lxt stays empty when there is no current message user.
							if(msu != null)
								lxt = msu.lxt;
							CMessage.getInstance(mContext).sendMessageMedia(bean,lxt);
						}
						// The broadcast runs for every progress report, not only on completion.
						// Event code 1 marks private message updates.
						String str = JsonUtil.serialiseFromGson(bean);
						if(!TextUtils.isEmpty(str)){
							if(!isStopCallBack){
								MsgCallbackControler.getInstance().callBackAll(1,str);
							}
						}
					}
				}catch(Exception e){
					
				}
			}
		}		
	};
	private UploadCallback chatRoomUpLoadCallBack = new UploadCallback() {
		@Override
		public void callback(UploadResult ur) {
			if(ur != null){
				DBChatroomMsg dmsg = new DBChatroomMsg(mContext);
				long totalsize = ur.filesize;
				long upLoadsize = ur.uploadsize;
				long speed = ur.speed;
				int downstate = ur.uploadstate;
				int time = ur.time;
				int isok = ur.isok;
				String key = ur.key;//rid
				String actPath = ur.actpath;//upload path
				String prevpath = ur.prevpath;
				Log.d("upload", "downstate: " + downstate);
				try{
					// The chat room key is parsed as a long id. A bad key throws, and the catch
					// below drops the report.
					ChatroomMsgBeanAttach bean = dmsg.getOne(Long.parseLong(key));
					if(bean != null){
						//标记成上传过程状态
						bean.uploadsize = (int)upLoadsize;
						bean.uploadstate = downstate;
						bean.filesize = (int)totalsize;
						// Progress is stored with updateSome before completion is handled, the
						// same order as in the private message callback.
						dmsg.updateSome(bean);
						if(isok == 1){//表示上传完毕成功可以发送消息了
							if(bean.msgtype == 5 || 
									bean.msgtype == 10){
								bean.content = bean.content + "|||" + actPath;
							}else{
								bean.content = actPath;
							}
							//上传完毕		
							bean.uploadstate = 2;
							bean.uploadsize = (int)totalsize;
							int userid = bean.userid;
							MessageUser msu = MsgServiceControl.getInstance(mContext).getCurrentMsgUser();
							if(msu != null)
								userid = msu.userid;
							String lxt = "";
							if(msu != null)
								lxt = msu.lxt;
							ChatroomAdo.getInstance(mContext).sendRoomMedia(bean);
						}
						String str = JsonUtil.serialiseFromGson(bean);
						if(!TextUtils.isEmpty(str)){
							if(!isStopCallBack){
								// Event code 8 tells listeners this is a chat room record rather
								// than a private message (code 1).
								MsgCallbackControler.getInstance().callBackAll(8,str);
							}
						}
					}
				}catch(Exception e){
					
				}
			}
		}		
	};
}
