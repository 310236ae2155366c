/*
 * Shows the outbox: a list of unsent draft topics read from the local database, with live send and
 * upload state for each row. The static articleList and articleMap are shared with other classes
 * through the static add and remove helpers, and the adapter reads articleList directly. On every
 * resume the activity installs its handler in UploadReceive and SendHelper and starts InitDataTask
 * unless a load is already running. InitDataTask builds Article objects off the UI thread, then on
 * the UI thread refills the list and map, broadcasts the count and refreshes the adapter. State
 * messages from the broadcast receiver and the send helpers arrive at MyHandler, which passes them
 * to the adapter.
 */
package com.solrano.sendtopic;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.sendtopic.adapter.DraftBoxAdpter;
import com.solrano.sendtopic.bean.Article;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.bean.TopicDraftBean;
import com.solrano.sendtopic.db.PhoneTopicAdo;
import com.solrano.sendtopic.db.TopicDAO;
import com.solrano.sendtopic.send.SendHelper;
import com.solrano.sendtopic.send.SendResultBroadcastReciver;
import com.solrano.sendtopic.send.UploadReceive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SendingActivity extends BaseActivity implements View.OnClickListener {
	ListView listview;
	ImageButton btn_back;
	TextView headText;

	public static final int POOL_NUM = 4;
	public static final int TO_EDIT_ACT_TAG = 999;

	/**
	 * The same list object is handed to DraftBoxAdpter in initData, so changes made by the static
	 * helpers show up at the adapter's next notifyDataSetChanged.
	 */
	public static List<Article> articleList = new ArrayList<Article>();
	/**
	 * Keyed by topicBean.id; each put with an existing id replaces the older entry.
	 */
	public static Map<Integer, Article> articleMap = new HashMap<Integer, Article>();
	/**
	 * A fixed pool of four threads shared by the class, created at class load; onCreate only
	 * builds a new one if the field is null.
	 */
	public static ExecutorService pool = Executors.newFixedThreadPool(POOL_NUM);

	DraftBoxAdpter draftAdapter;
	SendResultBroadcastReciver sendResultReciver;

	/**
	 * Created during activity construction, so it is bound to the main thread's looper and
	 * handleMessage may touch views.
	 */
	Handler handler = new MyHandler();

	/**
	 * Stops a second InitDataTask from starting while one is in progress; set in doInBackground
	 * and cleared in onPostExecute.
	 */
	private boolean isLoadingDraft = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ace_post_outbox_g3);
		initView();
		initData();
		initEvent();
		registerMyReceiver();
		if (pool == null) {
			pool = Executors.newFixedThreadPool(POOL_NUM);
		}
	}

	public void registerMyReceiver() {
		// The receiver is given this activity's handler so that results broadcast under the action
		// below can reach MyHandler.
		sendResultReciver = new SendResultBroadcastReciver(handler);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.solrano.action.broad.result");
		registerReceiver(sendResultReciver, filter);
	}

	@Override
	public void initView() {
		listview = (ListView) findViewById(R.id.ace_post_list_out_box_id);
		btn_back = (ImageButton) findViewById(R.id.phone_act_head_imbtn_back_id);
		btn_back.setOnClickListener(this);
		headText = (TextView) findViewById(R.id.phone_act_head_title_text_id);
	}

	@Override
	public void initData() {
		if (headText != null) {
			headText.setText("发件箱");
		}
		draftAdapter = new DraftBoxAdpter(this, articleList);
		listview.setAdapter(draftAdapter);
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onClick(View v) {

		int mid = v.getId();
		if (mid == R.id.phone_act_head_imbtn_back_id) { // 返回
			System.out.println(TAG + "     back  ");
			finish();
		}
	}

	@Override
	protected void onResume() {
		// Reinstalled on each resume so progress from uploads and sends is delivered to this
		// instance's adapter.
		UploadReceive.getInstance().setMainHandler(handler);
		SendHelper.mainHandler = handler;

		// Reloads the outbox every time the screen returns to the front, unless the previous load
		// has not finished.
		getSendingTask();

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 注销监听广播
		if (sendResultReciver != null) {
			unregisterReceiver(sendResultReciver);
		}
		super.onDestroy();

	}

	private void getSendingTask() {
		try {
			if (!isLoadingDraft) {
				new InitDataTask().execute();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化发件箱列表
	 * 
	 */
	private class InitDataTask extends AsyncTask<Void, Void, String[]> {
		List<Article> infoList = new ArrayList<Article>();

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				isLoadingDraft = true;
 
					System.out.println("初始化草稿箱列表...............start..");
					TopicDAO topicDao = new TopicDAO(mContext);
					PhoneTopicAdo phoneTopicAdo = new PhoneTopicAdo(mContext);
					// Loads the current user's drafts; each draft becomes one Article, and all of
					// its attachments are added to it in stored order.
					List<TopicDraftBean> draftList = topicDao
							.getNewDraftTopicList(UserBean.userid, 0);
					Log.e(TAG, "draft size: " + draftList.size());
					for (TopicDraftBean bean : draftList) {
						Article article = new Article();
						article.topicBean = bean;
						List<TopicAttachmentBean> attachmentList = phoneTopicAdo
								.getAttachmentList(bean.id);
						for(TopicAttachmentBean b:attachmentList){
							article.add(b);
						}  
						infoList.add(article);
					}
 

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The return value is unused; the loaded articles reach onPostExecute through the
			// infoList field.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			System.out.println(TAG + " 初始化native数据-->Complete " + "----size:"
					+ infoList.size());
			// If the load produced nothing, whether the table is empty or an exception stopped it,
			// articleList is not cleared and its previous entries stay on screen; articleMap is
			// never cleared here, only overwritten id by id.
			if (null != infoList && infoList.size() > 0) {
				articleList.clear();
				for (Article bean : infoList) {
					if (null != bean) { 
						articleMap.put(bean.topicBean.id, bean);
 						articleList.add(bean);
					}
				}
			}

			// The count is broadcast even when it is zero.
			SendHelper.sendSizeBroadcast(mContext, infoList.size(), -1);
			draftAdapter.notifyDataSetChanged();
			// Cleared only after the adapter is refreshed, so the next onResume can start a fresh
			// load.
			isLoadingDraft = false;
			super.onPostExecute(result);
		}
	}

	public class MyHandler extends Handler {
		public static final int MSG_GETDATA_FINISH = 1;
		public static final int MSG_GETDATA_EMPTY = 4;
		public static final int MSG_GETDATA_NEW = 5;
		public static final int MSG_GETDATA_NEW_NO = 6;
		public static final int MSG_GETDATA_NETWORK_NO = 7;
		public static final int SEND_ARTICLE_SUCCESS = 11;
		public static final int STOP_SPLASH = 10;

		public static final int MSG_NO_SEND_STATE = 31;
		public static final int MSG_SEND_WAIT_STATE = 32;
		public static final int MSG_YASUO_ING_STATE = 33;
		public static final int MSG_YASUO_END_STATE = 34;
		public static final int MSG_UPLAOD_ING_STATE = 35;
		public static final int MSG_SEND_PUSE_STATE = 36;
		public static final int MSG_NOFILE_SENDING_STATE = 37;
		public static final int MSG_FILE_SENDING_STATE = 38;
		public static final int MSG_SEND_FAIL_STATE = 39;
		public static final int MSG_NOFILE_LOACL_STATE = 40;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.e(TAG, "handler msg.what：" + msg.what);
			// Each state message passes arg1 and the matching state constant unchanged to the
			// adapter; codes with no branch here, such as MSG_SEND_PUSE_STATE, are ignored.
			if (msg.what == MSG_NOFILE_LOACL_STATE) {
				draftAdapter.upArticlestatu(msg.arg1, MSG_NOFILE_LOACL_STATE);
			} else if (msg.what == MSG_SEND_FAIL_STATE) {
				draftAdapter.upArticlestatu(msg.arg1, MSG_SEND_FAIL_STATE);
			} else if (msg.what == MSG_NO_SEND_STATE) {
				draftAdapter.upArticlestatu(msg.arg1, MSG_NO_SEND_STATE);
			} else if (msg.what == MSG_SEND_WAIT_STATE) {
				draftAdapter.upArticlestatu(msg.arg1, MSG_SEND_WAIT_STATE);
			} else if (msg.what == MSG_YASUO_ING_STATE) {
				draftAdapter.upArticlestatu(msg.arg1, MSG_YASUO_ING_STATE);
			} else if (msg.what == MSG_YASUO_END_STATE) {
				draftAdapter.upArticlestatu(msg.arg1, MSG_YASUO_END_STATE);
			} else if (msg.what == MSG_NOFILE_SENDING_STATE) {
				draftAdapter.upArticlestatu(msg.arg1, MSG_NOFILE_SENDING_STATE);
			} else if (msg.what == MSG_FILE_SENDING_STATE) {
				draftAdapter.upArticlestatu(msg.arg1, MSG_FILE_SENDING_STATE);
			} else if (msg.what == MSG_UPLAOD_ING_STATE) {
				// Upload progress passes both arg1 and arg2; any exception is caught so a bad
				// progress message cannot stop the main thread.
				try {
					draftAdapter.upuploadpro(msg.arg1, msg.arg2);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (msg.what == SEND_ARTICLE_SUCCESS) {
				// Only redraws the list; nothing here removes the sent article from articleList.
				draftAdapter.notifyDataSetChanged();

			}
		}

	}

	public static void addArticle2List(Article info) {
		// Inserted at index 0 so the newest article is shown first; adding an id twice leaves two
		// list entries but only one map entry.
		articleList.add(0, info);
		articleMap.put(new Integer(info.topicBean.id), info);
	}

	public static void deleArticle2List(int id) {
		// The scan keeps the last match, and only that one entry is removed from the list, the map
		// and SendHelper.pusemap.
		Article deleInfo = null;
		for (Article bean : articleList) {
			if (bean.topicBean.id == id) {
				deleInfo = bean;
			}
		}
		if (deleInfo != null) {
			articleList.remove(deleInfo);
			articleMap.remove(id);// tid
			SendHelper.pusemap.remove(Integer.valueOf(id));
		}
	}

	/**
	 * Lock shared by removeArticle2List and removeArticleByTopicId.
	 */
	private static Object object=new Object();
	public static void removeArticle2List(Article info) {
		synchronized(object){
		try {
			if ( null == info || null == info.topicBean )
				return;

			// The scan keeps the last matching id; the map entry is removed even when no list
			// entry matched.
			Article deleInfo = null;
			for (Article bean : articleList) {
				if (null != bean.topicBean
						&& bean.topicBean.id == info.topicBean.id) {
					deleInfo = bean;
				}
			}
			if (null != deleInfo) {
				articleList.remove(deleInfo);
			}

			articleMap.remove(info.topicBean.id);// tid
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	public static void removeArticleByTopicId(int darftTopicId) {
		synchronized(object){
		try {
			
			// The map decides: if the id is not in the map, the list is left unchanged even when
			// it holds an article with that id; otherwise the first list entry with that id is
			// removed.
			Article article = articleMap.remove(darftTopicId);
			if(null!=article){
				int deletPos=-1;
				for(int i=0;i<articleList.size();i++){
					Article art=articleList.get(i);
					if(null!=art&&art.topicBean.id==article.topicBean.id){
						deletPos=i;
						break;
					}
				}

				if(deletPos>=0 ){
					articleList.remove(deletPos);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		}
	}
}
