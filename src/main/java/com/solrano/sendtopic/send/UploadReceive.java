/*
 * Receives upload results from CSolranoUpLoad for the article being sent, through one shared
 * instance. Before queueing files, SendService sets the context, article and service handler and
 * fills the static uploadAdjunctMap, keyed by upload path. Each per-file result updates the
 * matching attachment's status and sizes in the database. A network error marks the article failed
 * and broadcasts flag 8 so SendService moves on. ALLFINISH starts SearchUploadThread, which posts
 * the content when every attachment has status 2. When mainHandler is set, each callback also
 * posts a recomputed progress value.
 */
package com.solrano.sendtopic.send;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solrano.sendtopic.SendingActivity;
import com.solrano.sendtopic.bean.Article;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.db.ado.ArticleAdo;
import com.solrano.sendtopic.util.LogUtil;
import com.solrano.socketuploadfile.UploadCallback;
import com.solrano.socketuploadfile.bean.UploadResult;
import com.solrano.socketuploadfile.bean.UploadState;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传 接收器
 * 
 * 单例
 * 
 * 1.接受 接收上传结果
 * 1)单个失败 就发送失败 2)上传完成后发送帖子 3)上传进度
 * 
 * 关于mainHandler的问题：不排除在调用send()时，发送队列Article article对象还没生成的情况，应该做进一步的判断
 */
public class UploadReceive  implements UploadCallback  {

	public final static String TAG = "UploadReceive";
	
	public static final int DWONLOAD_FINISH=2; //已完成
	public static final int DWONLOADING=1;	//下载中
	public static final int FAILER=-1;	//下载失败
	
	/**
	 * Attachments still waiting for a result, keyed by the path given to AddUploadFile. Entries
	 * are removed on a per-file success or error, and the map is cleared on a network error.
	 */
	public static Map<String, TopicAttachmentBean> uploadAdjunctMap = new HashMap<String, TopicAttachmentBean>(); 
	
	/**
	 * Receives failure messages from sendMsg2Main and progress messages; while it is null, neither
	 * is sent.
	 */
	public Handler mainHandler = null;
	public Context context = null; // 广播需要，
	public Handler serviceHandler=null;

	static UploadReceive task = new UploadReceive();

	/**
	 * Progress is uploaded/total scaled to this value, so a fully uploaded article shows 99.
	 */
	final int progress_scale = 99; // 进度最大值

	public static UploadReceive getInstance() { // 单例
		return task;
	}
	
	public Article article;
	public void setArticle(Article article){
		this.article=article;	
	}

	public void setContext(Context context) {
		this.context = context;
		// setContext also builds the ArticleAdo, so it must run before any callback that writes to
		// the database.
		ado =new ArticleAdo(context);
	}

	public void setMainHandler(Handler mainHandler) {
		this.mainHandler = mainHandler;
	}

	private UploadReceive() {
	}

	ArticleAdo ado;
	
	@Override
	public void callback(final UploadResult uploadResult) {
		
		Log.e(TAG, uploadResult.uploadstate+"  callback ->rate  : " + uploadResult.speed + " --"
				+ uploadResult.key+" -uploadsize-"+uploadResult.uploadsize);
		
		LogUtil.writeLog(TAG + "callback-->  " + uploadResult.uploadstate
				+ "  rate  : " + uploadResult.speed + " --"
				+ uploadResult.key+" -uploadsize-"+uploadResult.uploadsize);
		
		try {
			
		// Network error: the article is set to state 3 and saved, flag 8 is broadcast to
		// SendService, and the method returns before the progress update.
		if (uploadResult.uploadstate == UploadState.NETWORK_ERROR) { 
			
			//网络出错

			if (article != null) {
				
				Log.e(TAG, " article  id:" + this.article.topicBean.id);
				
				sendMsg2Main(39, this.article.topicBean.id, "", 0);
				
			} else {
				Log.e(TAG, " article  is  null:");
			}
			
			uploadAdjunctMap.clear();
			
			article.setArticleState(3);
			ado.updateDraft2TopicBean(article);
			
			
			Log.e(TAG, "uploadResult.uploadstate:" + uploadResult.uploadstate);
			LogUtil.writeLog(TAG + "callback-->   " + uploadResult.uploadstate
					+ "network error");

			// 先发送广播出去，到sendservice中，停止发送，
			// 处理本地信息
			SendHelper.sendBroadcast(context, SendService.MyBroadcastReciver.flg_fail_network,
					article.topicBean.id);
			
			// Code 39 reaches SendService.handler, which reports it as a failed send.
			SendHelper.sendHand(serviceHandler, 39, "网络错误", 5);
			
			return;
		} else if (uploadResult.uploadstate == UploadState.ALLFINISH) { // 7为全部上传完成

			Log.e(TAG, "ALLFINISH  uploadstate:" + uploadResult.uploadstate);
			LogUtil.writeLog(TAG + "callback-->  ALLFINISH "
					+ uploadResult.uploadstate);
			
			// The completion check runs on the pool, off the callback's thread.
			SendingActivity.pool.submit(new SearchUploadThread());
			return;
		}

		// Results whose key is not registered (already finished, or never queued) change nothing
		// here but still trigger the progress update below.
		TopicAttachmentBean attachment=uploadAdjunctMap.get(uploadResult.key);
		
		if (attachment != null) {
			
			if (uploadResult.uploadstate == UploadState.ONE_UPLOAD_SUCCESS) {
				
				Log.e(TAG, "callback  actpath:" + uploadResult.actpath);
				Log.e(TAG, "callback  prevpath:" + uploadResult.prevpath);
				
				LogUtil.writeLog(TAG + "callback-->  一个附件上传完成： " + uploadResult.key
						+ "  -  " + uploadResult.actpath);

				attachment.httpprevurl = uploadResult.prevpath;
				attachment.httpurl = uploadResult.actpath;
				// Status 2 is what send and SearchUploadThread count as uploaded; uploadsize is
				// set to filesize so this file counts in full toward progress.
				attachment.status = 2;
				attachment.exrid=uploadResult.exrid;
				attachment.uploadsize=attachment.filesize;
				
				ado.updateAttachment(attachment);
				
				uploadAdjunctMap.remove(uploadResult.key); // 一个附件下完成

			} else if (uploadResult.uploadstate == UploadState.ONE_UPLOAD_ERROR) { // 此附件上传失败
				
				Log.e(TAG, "result.uploadstate:" + uploadResult.uploadstate);
				LogUtil.writeLog(TAG + "callback-->  一个附件上传失败： " + uploadResult.key);
				
				// Status 3 stops SearchUploadThread from seeing every attachment as done, so the
				// article fails at ALLFINISH.
				attachment.status =3;
				
				ado.updateAttachment(attachment);
				
				uploadAdjunctMap.remove(uploadResult.key); // 一个附件下完成
			} else if(uploadResult.uploadstate == UploadState.UPLOADING){//上传中
				
				article.setArticleState(35);
				

				// A reported size above filesize is logged and the old value kept, so progress
				// cannot pass 99. Example: filesize 500 and a report of 600 leave uploadsize
				// unchanged.
				if(attachment.filesize>=uploadResult.uploadsize){
					attachment.uploadsize=uploadResult.uploadsize;
				}else{
					Log.e(TAG, " callback result.uploadsize> bean.filesize--->filesize:"+attachment.filesize+"  - uploadsize: "+uploadResult.uploadsize+"    path:"+attachment.localurl);
					LogUtil.writeLog(TAG + " callback result.uploadsize> bean.filesize--->filesize:"+attachment.filesize+"  - uploadsize: "+uploadResult.uploadsize+"    path:"+attachment.localurl);
				}
			}
		}
		
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLog(TAG + "callback-->" + " 异常： "+e.toString());
		}
		
		if ( mainHandler != null&&article!=null) {
			// 进度按所有附件的总大小计算
			
			mainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					
					int rate=0;
					
					synchronized(obj){
						
						// Sums cover every attachment, finished ones included. Example: files of
						// 1000 and 3000 bytes with 1000 and 1500 uploaded give 2500/4000*99 =
						// 61.875, truncated to 61.
						int allSize=0;
						int uploadSize=0;
						
						for(TopicAttachmentBean bean:article.adjunctMap.values()){							
							uploadSize=(int) (uploadSize + bean.uploadsize);
							allSize=(int) (allSize + bean.filesize);
							
							Log.i("mainHandler  callback", "  filesize :   "+bean.filesize+"   allSize:"+allSize+"   uploadSize:"+uploadSize);
							LogUtil.writeLog(TAG+"  mainHandler  callback "+"  filesize :   "+bean.filesize+"   allSize:"+allSize+"   uploadSize:"+uploadSize);
							
						}
						
						 // The float cast avoids integer division; the int cast then drops the
						 // fraction.
						 rate=(int) (((float)uploadSize/allSize)*progress_scale);
						
						 article.rate=rate;
							
						 Log.e("mainHandler  callback", "refesh  rate  :   "+rate+"   allSize:"+allSize+"   uploadSize:"+uploadSize);
						 LogUtil.writeLog(TAG+"mainHandler  callback "+" refesh  rate  :   "+rate+"   allSize:"+allSize+"   uploadSize:"+uploadSize);
						
						Message msg = new Message();
						
						System.out.println("进度是" + rate);
						msg.what = SendingActivity.MyHandler.MSG_UPLAOD_ING_STATE;// 此消息是给mainHandler 更新界面用的
						// The main handler gets the topic id in arg1 and the progress in arg2.
						msg.arg1 = article.topicBean.id;
						msg.arg2 = rate;
						mainHandler.sendMessage(msg);
					}
				}
			});
		}
	}

	Object obj = new Object();
	
	/**
	 * Runs on the pool after ALLFINISH and decides whether the article's content is posted or the
	 * article fails.
	 */
	public class SearchUploadThread  implements Runnable{

		@Override
		public void run() {
			
			System.out.println("开始查找上传完附件的帖子.....000.");
			LogUtil.writeLog(TAG + "SearchUploadThread-->" +" 开始查找上传完附件的帖子 ");

			// String literals are interned, so every thread running this locks the same object.
			synchronized("UploadReceive"){
							
			// 检查附件是否全部上传完成

			System.out.println("开始查找上传完附件的帖子......");

			boolean isover = true;
			for (TopicAttachmentBean at : article.adjunctMap.values()) {
				if (at.status != 2) {
					isover = false;
					break;
				}
			}

			if (isover) {
				
				Log.e(TAG, "附件都上传完成.................");

				// State 38 is broadcast and the content is posted with mode 0, with results going
				// to the service handler.
				SendHelper.sendBroadcast(context, 38, article.topicBean.id, "上传完成", article.topicBean.id);
				
				SendHelper.sendArticleContent(context, article, 0, serviceHandler);
				
				
			} else {
				Log.e(TAG, "其中某个附件上传失败.................");
				
				LogUtil.writeLog(TAG + "callback-->" +"  其中某个附件上传失败.： " );

				sendMsg2Main(39, article.topicBean.id, "", 0);

				// 更新DB
				article.setArticleState(3);
				// Any attachment not at status 2 marks the whole article as state 3 in the
				// database.
				ado.updateDraft2TopicBean(article);
			}
			
			}
		}
		
	}
	
	/**
	 * Builds a message with what, arg1 = id, arg2 = topic_id and obj = data, and drops it when
	 * mainHandler is null. Both callers pass the topic id as id and 0 as topic_id.
	 */
	public void sendMsg2Main(int what,int id,String data,int topic_id){
		
		System.out.println("...mainHandler....sendMsg2Main.................."+ what+"   id:"+id);
		LogUtil.writeLog(TAG + "sendMsg2Main-->  " + what+"   id:"+id);

		if (mainHandler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = id;
			msg.arg2=topic_id;
			msg.obj = data;
			mainHandler.sendMessage(msg);
		}
	}

	public Handler getServiceHandler() { 
		return serviceHandler;
	}

	public void setServiceHandler(Handler serviceHandler) {
		this.serviceHandler = serviceHandler;
	}

}
