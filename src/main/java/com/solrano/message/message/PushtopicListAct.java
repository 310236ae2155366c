/*
 * Lists the stored topic push records for the current soft id and opens the matching screen when
 * one is tapped. getData loads the rows once into datalist, which the adapter shares, so every
 * change to that list is followed by notifyDataSetChanged. A tap dispatches on typeid to a topic,
 * a notice page or a special page, using intent actions built from a constant plus the package
 * name. A long press asks for confirmation, and OnDeleteMsgListener then removes the row from the
 * database and afterwards from the list.
 */
package com.solrano.message.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrano.common.config.BaseGlobal;
import com.solrano.common.user.UserBean;
import com.solrano.message.adapter.PushtopicListAdpter;
import com.solrano.message.lexunframemessageback.bean.TopicPushBean;
import com.solrano.message.lexunframemessageback.cache.DBMsgTopicPush;
import com.solrano.message.lexunframeservice.control.MsgConstants;
import com.solrano.message.lexunframeservice.control.ToastUtil;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

import java.util.ArrayList;
import java.util.List;

public class PushtopicListAct extends MessageBaseActivity {
	private PushtopicListAdpter adpter;
	private ListView list;
	private int PAGE_SIZE = 20;
	/**
	 * Shared with the adapter by reference, so it is only filled or changed together with a
	 * notifyDataSetChanged call.
	 */
	private List<TopicPushBean> datalist = new ArrayList<TopicPushBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_message_push_topic_main);
		initViews();
		initEvents();
		initDatas();
	}

	protected void initViews() {
		super.initViews();
		list = (ListView) findViewById(R.id.push_list);
	}

	protected void initEvents() {
		super.initEvents();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				try {
					// position indexes datalist directly, so the list must stay in the same order
					// the adapter shows.
					TopicPushBean bean = datalist.get(position);
					if (bean != null) {
						if (bean.typeid == 1 && !TextUtils.isEmpty(bean.content)) {
							//查看帖子详情
							Intent intent = new Intent(
									MsgConstants.Act_Actions_Head.TOPIC_DETAIL
											+ mContext.getPackageName());
							// Falls back to 0 when content is not a whole number, so "12a" sends
							// topicid 0.
							int id = 0;
							try {
								id = Integer.parseInt(bean.content);
							} catch (Exception e) {}
							intent.putExtra("topicid", id);
							startActivity(intent);
						} else if (bean.typeid == 2 && !TextUtils.isEmpty(bean.content)) {
							//查看公告
							try {
								Intent topic_msg_intent = new Intent(
										MsgConstants.Act_Actions_Head.NOTICE_WEBVIEW_OPEN
												+ mContext.getApplicationContext()
														.getPackageName());
								// 拼接lxt
								if (!TextUtils.isEmpty(UserBean.lxt)) {
									// Joins lxt with & when the URL already has a query and with ?
									// otherwise. For example, "page?b=1" becomes "page?b=1&lxt=…"
									// and "page" becomes "page?lxt=…". The bean's content is
									// changed in place.
									if (bean.content.contains("?")) {
										bean.content = bean.content + "&lxt="
												+ UserBean.lxt;
									} else {
										bean.content = bean.content + "?lxt="
												+ UserBean.lxt;
									}
								}
								topic_msg_intent.putExtra("url", bean.content);
								startActivity(topic_msg_intent);
							} catch (Exception e) {
								e.getMessage();
							}
						} else if (bean.typeid == 3 && bean.id > 0) {
							//查看专题
							try {
								Intent it = new Intent(
										MsgConstants.Act_Actions_Head.SPECIAL_DETAIL
												+ getPackageName());
								int pageid = Integer.parseInt(bean.content);
								it.putExtra("pageid", pageid);
								startActivity(it);
							} catch (Exception e) {
								ToastUtil.show(act, "获取专题数据失败");
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				try {
					TopicPushBean bean = datalist.get(position);
					if (bean != null) {
						// sid, id and position are captured when the dialog opens, so the confirm
						// button deletes that exact row.
						SystemUtil.ShowSystemDialog(
								mContext,
								new OnDeleteMsgListener(bean.sid, bean.id, position),
								null,
								mContext.getString(R.string.message_delete_yes_label),
								mContext.getString(R.string.message_delete_no_label),
								"确定删除该推送记录？",
								null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});
	}

	protected void initDatas() {
		super.initDatas();
		adpter = new PushtopicListAdpter(mContext, datalist);
		list.setAdapter(adpter);
		getData();
	}
	
	private void getData(){
		DBMsgTopicPush db = new DBMsgTopicPush(mContext);
		// The soft id must parse as an int; otherwise parseInt throws out of onCreate.
		List<TopicPushBean> p_list = db.getTopicPushList(Integer.parseInt(BaseGlobal.getSoftId()));
		// A null result leaves the list empty and the adapter untouched.
		if(p_list != null){
			datalist.addAll(p_list);
			adpter.notifyDataSetChanged();
		}
	}

	/**
	 * Confirm callback for one row, created anew on each long press.
	 */
	class OnDeleteMsgListener implements View.OnClickListener {
		int sid;
		int id;
		int position;

		public OnDeleteMsgListener(int sid, int id, int position) {
			this.sid = sid;
			this.id = id;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			try {
				DBMsgTopicPush db = new DBMsgTopicPush(mContext);
				// The in-memory row is removed only after the database reports success, so a
				// failed delete keeps the list and the store matching.
				if (db.removePushTopic(sid, id)) {
					datalist.remove(position);
					adpter.notifyDataSetChanged();
					ToastUtil.show(mContext, "删除成功");
				} else {
					ToastUtil.show(mContext, "删除失败");
				}
			} catch (Exception e) {
				ToastUtil.show(mContext, "删除失败");
				e.printStackTrace();
			}
		}
	}
}
