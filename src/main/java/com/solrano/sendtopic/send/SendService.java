/*
 * Runs a background service that takes articles one at a time from the static queue and posts each
 * one, uploading its attachments first when needed. onStartCommand submits one SendThread to
 * SendingActivity.pool when the queue is not empty and isSending is false, then sets isSending.
 * send takes one of three paths. Articles without attachments and cid 32 articles post their
 * content at once. Other articles hand each attachment not yet at status 2 to CSolranoUpLoad, with
 * the UploadReceive singleton as the callback that later posts the content. MyBroadcastReciver
 * clears isSending on each outcome broadcast and restarts the service so the next queued article
 * is taken, while handler turns send results into toasts and size broadcasts.
 */
package com.solrano.sendtopic.send;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.solrano.common.user.UserBean;
import com.solrano.sendtopic.SendingActivity;
import com.solrano.sendtopic.bean.Article;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.db.ado.ArticleAdo;
import com.solrano.sendtopic.util.LogUtil;
import com.solrano.sendtopic.util.StringUtils;
import com.solrano.sendtopic.view.ToastUtil;
import com.solrano.socketuploadfile.CSolranoUpLoad;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class SendService extends Service {
	/**
	 * The receiver registered in onCreate listens for this action and reads the "send" and
	 * "topicid" extras from it.
	 */
	public static final String action_name = "com.solrano.action.broadcast.bbs";

	public final static String TAG = "SendService";

	MyBroadcastReciver myBroadcastReciver;

	/**
	 * Used as the success flag of the size broadcasts sent from handler; SEND_FAIL marks a failed
	 * send.
	 */
	public static final int SEND_SUCCESS = 2;
	public static final int SEND_FAIL = 3;

	/**
	 * The service ID passed with every file given to AddUploadFile.
	 */
	final int sid = 106; // 服务ID

	// 发送队列
	public static Queue<Article> queue = new LinkedList<Article>();

	// 发送失败的帖子
	public static Map<Integer, Article> failMap = new HashMap<Integer, Article>();

	// 是否暂停
	public static boolean ispuse = false;

	// 正在发送
	public static boolean isSending = false;

	// 是否出现串联问题
	public static boolean ischulian = false;

	/**
	 * Created lazily: in send when attachments need uploading, or in the receiver when a stop
	 * request comes before any upload.
	 */
	CSolranoUpLoad uploadManager; // 上传帖子、附件的管理

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.writeLog(TAG
				+ "SendService-->onCreate  ");
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(action_name);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the service.
		this.registerReceiver(myBroadcastReciver, intentFilter);

		System.out.println("service 的oncreat被调用");

		// Cleared on creation so a new service instance does not treat a send as already running
		// and skip the queue.
		isSending = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v(TAG, "Queue size:" + queue.size() + "   isSending:" + isSending);
		LogUtil.writeLog(TAG
				+ "SendService-->onStartCommand  ");

		// Android can restart a sticky service with a null intent; in that case the queue is left
		// untouched.
		if (intent != null) {
			// 启动了服务
			ArticleAdo ado = new ArticleAdo(getApplicationContext());
			
			boolean ishavesend=ado.ishavesend();

			// When ado.ishavesend() returns false, isSending is cleared so a leftover true flag
			// cannot keep the check below from starting a thread.
			if (!ishavesend) {
				isSending = false;
			}

			boolean resend = intent.getBooleanExtra("reSend", false);
			Log.v(TAG, "resend:" + resend);

			// isSending is tested and set together under obj. Example: with two queued articles
			// and isSending false, one thread is submitted and the flag becomes true, so a second
			// start only rebroadcasts the count.
			synchronized (obj) {

				if (queue.size() > 0 && !isSending) {
					SendThread thread = new SendThread();
					SendingActivity.pool.submit(thread);
					isSending = true;
				}
				// Sends the pending count with -1 as the success flag; SendSizeBroadcastReciver
				// copies a flag into arg1 only when it is 0 or more.
				SendHelper.sendSizeBroadcast(this,
						SendingActivity.articleList.size(), -1);

				Log.e(TAG,
						"SendingActivity.articleList.size:  "
								+ SendingActivity.articleList.size());
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		this.unregisterReceiver(myBroadcastReciver);
		super.onDestroy();
	}

	/**
	 * Handles per-article outcome broadcasts. Each matching broadcast clears isSending and
	 * restarts the service, so onStartCommand can move on to the next article.
	 */
	public class MyBroadcastReciver extends BroadcastReceiver {
		
		/**
		 * Values of the "send" extra: UploadReceive sends 8 on a network error, and 9 asks to stop
		 * the running upload. flg_success has no branch of its own and only leads to the restart.
		 */
		public static final int flg_success=1;
		public static final int flg_fail_network=8;
		public static final int flg_stop_upload=9;

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Log.d(TAG, "MyBroadcastReciver 接受到广播： ");
				
				LogUtil.writeLog(TAG
						+ "MyBroadcastReciver 接受到广播：send over  " + action_name);

				String action = intent.getAction();

				if (action != null && action.equals(action_name)) {

					int flg = intent.getIntExtra("send", -1);

					int topicid = intent.getIntExtra("topicid", 0);

					// Cleared before the branches, so the startService call below can submit
					// another SendThread whatever the outcome.
					isSending = false;

					if (flg == flg_fail_network) {

						ToastUtil.showToast(context, "网络错误，发送失败");
						SendHelper.sendBroadcast(context, 39, topicid, "网络错误",
								topicid);

					} else if (flg == flg_stop_upload) { // 接收到停止上传的广播
						
						// A stop request can arrive before send has created the upload manager, so
						// one is obtained here with a null callback.
						if(uploadManager==null){
							uploadManager = CSolranoUpLoad.getInstance(SendService.this, null,SendingActivity.pool);
						}
						uploadManager.stopUpLoad();
						
						Log.e(TAG, "MyBroadcastReciver 接受到广播：停止上传...article  ");

					}
					Intent serviceIntent = new Intent(context, SendService.class);
					context.startService(serviceIntent);
				}

			} catch (Exception e) {
				// Exceptions are printed and swallowed so one bad broadcast does not escape
				// onReceive.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Guards the queue check in onStartCommand; SendThread locks failMap instead.
	 */
	final Object obj = new Object();

	/**
	 * Takes one article from the queue on a pool thread and sends it.
	 */
	public class SendThread implements Runnable {

		@Override
		public void run() {
			synchronized (failMap) { // 加锁，直到从Queue里取出一个Article

				Article article = queue.poll();
				if (article != null) {
					Log.e(TAG, "开始发送帖子");

					// failMap is keyed by topic id, so a retried article stops counting as failed;
					// any exception from remove is ignored.
					if (!failMap.isEmpty()) {
						try {
							failMap.remove(article.topicBean.id);
						} catch (Exception e) {
						}
					}
					// send runs while the failMap lock is still held, so SendThreads execute send
					// one at a time.
					send(article);
				}
			}
		}
	}

	/**
	 * 发送帖子内容
	 * 
	 * @param article
	 */
	private void send(final Article article) {

		// Without attachments the article is marked state 37, saved, and its content posted with
		// mode 0.
		if (article.adjunctMap.size() == 0) {// 无需上传附件
			SendHelper.sendBroadcast(this, 37, article.topicBean.id, "",
					article.topicBean.id);
			article.setArticleState(37);// 准备发发帖子内容

			ArticleAdo ado = new ArticleAdo(getApplicationContext());
			ado.updateDraft2TopicBean(article);

			System.out.println("SendService "+" 无附件  传帖子内容...............");
			SendHelper.sendArticleContent(this, article, 0, handler);

		} else { // 需要上传附件,网盘贴不需要上传附件，可以直接上传内容

			// Any cid other than 32 goes through the attachment checks; cid 32 goes to the final
			// else, which posts the content without uploading.
			if (article.topicBean.cid != 32) {

				// Status 2 means uploaded, as UploadReceive sets on success. Example: statuses {2,
				// 3} make this false at the second attachment.
				boolean isAllTatchUploadFinish = true; // 检查是否全都上传完成
				for (TopicAttachmentBean attath : article.adjunctMap.values()) {
					if (attath.status != 2) {
						isAllTatchUploadFinish = false;
						break;
					}
				}

				// Stays false if every pending attachment is skipped (empty localurl or missing
				// file); the content is then posted directly below.
				boolean isSendAdjunct = false; // 记录是否发送了附件 ，如果没有发送附件，直接发送内容
				System.out.println("-----isAllTatchUploadFinish:"
						+ isAllTatchUploadFinish);

				if (!isAllTatchUploadFinish) { // 没有上传完
					// If SendHelper.yasuoPic returns false, send returns without queueing uploads
					// or posting content.
					if (!SendHelper.yasuoPic(this, article)) { // 压缩图片，
						return;
					}

					// 派发任务
					final UploadReceive callback = UploadReceive.getInstance();// 接收上传结果的返回信息的接口，
																				// 单例
					callback.setContext(this);

					// The map is static and shared by every send, so keys left over from an
					// earlier article are dropped before this article's files are registered.
					UploadReceive.uploadAdjunctMap.clear();

					callback.setArticle(article);
					// The callback keeps the article and this service's handler for use on network
					// errors and after ALLFINISH.
					callback.setServiceHandler(handler);

					uploadManager = CSolranoUpLoad.getInstance(this, callback,
							SendingActivity.pool);
				
					try {
						// 开始上传
						for (TopicAttachmentBean attach : article.adjunctMap
								.values()) {

							String path = attach.localurl;
							
							// Attachments without a local path are not uploaded and do not set
							// isSendAdjunct.
							if (TextUtils.isEmpty(path)) {
								//本地url为空时不进行上传
								continue;
								
							}
							//图片使用预览图上传
							if (attach.status != 2) {
									
									// For picture files the upload path becomes httpprevurl. That
									// path is both the file uploaded and the key stored in
									// uploadAdjunctMap.
									if(StringUtils.isPicFile(attach.localurl)){
										path=attach.httpprevurl;
									}

								
									File file = new File(path);
									// A missing file is only logged; it is neither queued nor
									// added to the map.
									if (!file.exists()) {
										Log.e("send", path + " 不存在 或 已上传完成");
										LogUtil.writeLog(TAG+"此附件已上传或不存在："+path+"   id:"+article.topicBean.id+"-title:"+article.topicBean.title);
									} else {

										System.out.println("添加一附件：title-"
												+ attach.title + "      "
												+ path+"   exfiletype:"+attach.exfiletype+"   filesize:"+attach.filesize+"   localurl:"+attach.localurl);

										uploadManager.AddUploadFile(file,
												attach.title, sid,
												UserBean.userid, path);

										
										Log.e("send.....", path+" MyAplication.uid:"+UserBean.userid);

										// Stored under the same path string given to
										// AddUploadFile, so UploadReceive can find the attachment
										// through uploadResult.key.
										UploadReceive.uploadAdjunctMap.put(path, attach);
										isSendAdjunct = true;
										
										Log.e(TAG, "um.AddUploadFile title-"+ attach.title + "      "
												+ path);
										
										LogUtil.writeLog(TAG+"添加一附件：title-"
												+ attach.title + "      "
												+ path+"   exfiletype:"+attach.exfiletype+"   filesize:"+attach.filesize+"   localurl:"+attach.localurl);
									}
								} 
							}

						// State 35 is broadcast and saved once the loop ends, even when no file
						// was queued.
						SendHelper.sendBroadcast(getApplicationContext(), 35,
								article.topicBean.id, "", 0);

						(article).setArticleState(35);

						ArticleAdo ado = new ArticleAdo(
								getApplicationContext());
						ado.updateDraft2TopicBean(article);

					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.writeExceptionLog(e);
					}
					
				}else{
					
					// All attachments are already uploaded: state 35 is broadcast but state 38 is
					// stored, only the status is saved, and the content is then posted below with
					// mode 1.
					SendHelper.sendBroadcast(getApplicationContext(), 35,
							article.topicBean.id, "", 0);

					(article).setArticleState(38);

					ArticleAdo ado = new ArticleAdo(
							getApplicationContext());
					ado.updateDraftOnlyStatus(article);
					
				}

				// Reached both when nothing was queued and when every attachment was already
				// uploaded.
				if (!isSendAdjunct) { // 没有需要上传的附件，直接发送内容

					SendHelper.sendArticleContent(this, article, 1, handler);
					if (uploadManager != null) {
						// Nothing is pending, so any running upload manager is stopped.
						uploadManager.stopUpLoad();
					}
					
					System.out.println("未发附件   --> um.stopUpLoad()");

					// No upload callback will follow on this path, so the flag is cleared here and
					// the next start can take another article.
					isSending = false;
					
					LogUtil.writeLog(TAG+"无附件发送：id-"
							+ article.topicBean.id + "-title:"
							+ article.topicBean.title);

				}
			} else { // 网盘贴
				System.out.println("发送网盘贴");
				SendHelper.sendBroadcast(this, 37, article.topicBean.id, "",
						article.topicBean.id);

				article.setArticleState(37);// 准备发发帖子内容
				ArticleAdo ado = new ArticleAdo(getApplicationContext());
				ado.updateDraft2TopicBean(article);

				System.out.println("SendService "+" 网盘贴 无需上传压缩  传帖子内容...............");
				SendHelper.sendArticleContent(this, article, 0, handler);
			}
		}
	}

	/**
	 * Bound to the looper of the thread that builds the service. Code 39 is a failure and 11 a
	 * success; arg1 picks the toast text (1 means an edit, 5 means an error).
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.e(TAG, "handler msg.what：" + msg.what);
			if (msg.what == 39) {
				// Passes -1 as the count together with the result flag, so
				// SendSizeBroadcastReciver can forward the result in arg1.
				SendHelper.sendSizeBroadcast(SendService.this, -1, SEND_FAIL);
				if (msg.arg1 == 1) {
					ToastUtil.showToast(SendService.this, "编辑失败: " + msg.obj
							+ "");
				} else if(msg.arg1==5){
					ToastUtil.showToast(SendService.this, "错误:" + msg.obj + "");
				}else{
					ToastUtil.showToast(SendService.this, "发送失败: " + msg.obj
							+ "");
				}

			} else if (msg.what == 11) {
				SendHelper.sendSizeBroadcast(SendService.this, -1, SEND_SUCCESS);
				if (msg.arg1 == 1) {
					ToastUtil.showToast(SendService.this, "编辑成功");
				} else {
					ToastUtil.showToast(SendService.this, "发送成功");
				}
			}
		}
	};

}
