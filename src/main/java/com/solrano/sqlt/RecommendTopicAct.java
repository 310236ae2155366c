/*
 * Lets the user send a link to a forum topic as a message, either to one friend or to a friend
 * group. onCreate resets the two static selections, finds the views, builds the message body from
 * the launching intent, and then wires the listeners. Picker buttons open a popup list, filled
 * from a cached list or, on first use, from a background task. The picked id is kept in a static
 * field. The two send buttons pass that id, or a typed friend ID, to a send task together with the
 * shared message body, and report the server's result in a toast.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.FriTypeInfoBean;
import com.solrano.lexunbbs.bean.OutboxInfoBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.FriTypeInfoJsonBean;
import com.solrano.lexunbbs.jsonbean.OutboxInfoJsonBean;
import com.solrano.sqlt.task.GetFriendGroupTask;
import com.solrano.sqlt.task.GetRecentFriendTask;
import com.solrano.sqlt.task.SendGroupMesTask;
import com.solrano.sqlt.task.SendSingMesTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.view.RecommendTopicFriendPopuWindow;

import java.util.List;

public class RecommendTopicAct extends BaseActivity {

	private EditText recommended_enter_text_user_id;
	private Button recommended_btn_chose_id;
	private TextView recommed_tips_text_id;
	private Button recommend_btn_recommend_now;
	private Button recommended_btn_chose_group_id;
	private Button recommend_btn_confirm_recommend;
	private View refreplytogone;

	/**
	 * Re-created on every picker click, so this always holds the popup opened last; the list
	 * callbacks use this field to dismiss it.
	 */
	private RecommendTopicFriendPopuWindow recommendTopicFriendPopuWindow;

	/**
	 * Filled by the first successful fetch and reused after that, so the network is only asked
	 * again while the list is null or empty.
	 */
	public List<OutboxInfoBean> friendlist;
	public List<FriTypeInfoBean> grouplist;

	/**
	 * Static fields, cleared in onCreate so each instance of this screen starts with no choice,
	 * matching the buttons.
	 */
	public static int friendselectid = -1;
	public static int groupselectid = -1;

	String topictitle;
	String content;
	int topicid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag belongs to BaseActivity; false is set before the layout loads.
		backkeyExit = false;
		friendselectid = -1;
		groupselectid = -1;
		// The layout must be set before initView, because findViewById returns null until then.
		setContentView(R.layout.sqlt_recommended_note_main);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initView() {
		super.initView();
		recommended_enter_text_user_id = (EditText) this
				.findViewById(R.id.recommended_enter_text_user_id);
		recommended_btn_chose_id = (Button) this
				.findViewById(R.id.recommended_btn_chose_id);
		recommed_tips_text_id = (TextView) this
				.findViewById(R.id.recommed_tips_text_id);
		recommend_btn_recommend_now = (Button) this
				.findViewById(R.id.recommend_btn_recommend_now);
		recommended_btn_chose_group_id = (Button) this
				.findViewById(R.id.recommended_btn_chose_group_id);
		recommend_btn_confirm_recommend = (Button) this
				.findViewById(R.id.recommend_btn_confirm_recommend);
		refreplytogone = this.findViewById(R.id.refreplytogone);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = this.getIntent();
		topictitle = intent.getStringExtra("title");
		if (!TextUtils.isEmpty(topictitle)) {
			recommed_tips_text_id.setText("推荐贴子“" + topictitle + "”给好友!");
		}
		// Defaults to 0 when the launching intent carries no topic id.
		topicid = intent.getIntExtra("topicid", 0);
		// message body: a link to the topic in the forum's markup
		content = "(url=http://bbs.example/detail.aspx?id=" + topicid
				+ ")" + topictitle + "(/url)";
		headtitle.setText("推荐帖子");
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		recommended_enter_text_user_id.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// typing an ID clears the friend picked from the list
				recommended_btn_chose_id.setText("点击选择好友");
				RecommendTopicAct.friendselectid = -1;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		recommended_btn_chose_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The type argument 1 is the mode that uses friend data; the group picker passes 2
				// with setGroupData.
				recommendTopicFriendPopuWindow = new RecommendTopicFriendPopuWindow(
						act, v, 1,
						new RecommendTopicFriendPopuWindow.RecommendTopicFriendPopuWindowListener() {

							@Override
							public void onclick(String name, int id) {
								// Clearing the field fires the TextWatcher, which resets the
								// button label and friendselectid. That is why the label and id
								// are set only after this call; the other order would wipe the
								// choice at once.
								recommended_enter_text_user_id.setText("");
								recommended_btn_chose_id.setText(name);
								friendselectid = id;
								recommendTopicFriendPopuWindow.dismiss();
								// Hides the backdrop view that was made visible when the popup
								// opened.
								refreplytogone.setVisibility(View.GONE);
							}
						});
				// Uses the cached list when it holds at least one entry. Otherwise it fetches
				// recent friends, showing the loading indicator until the task's callback runs.
				if (friendlist != null && friendlist.size() > 0) {
					recommendTopicFriendPopuWindow
							.setFriendData(friendlist);
					recommendTopicFriendPopuWindow
							.setOutsideTouchable(true);
					recommendTopicFriendPopuWindow.show(v, 0);
					recommendTopicFriendPopuWindow.setBacView(refreplytogone);
					refreplytogone.setVisibility(View.VISIBLE);
				} else {
					showLoading();
					GetRecentFriendTask task = new GetRecentFriendTask(
							act);
					task.setListener(new GetRecentFriendTask.GetRecentFriendListener() {

						@Override
						public void onOver(OutboxInfoJsonBean result) {
							hideLoading();
							if (result != null && result.list != null) {
								// A fresh list invalidates any earlier id, so the selection is
								// cleared before the popup is shown.
								RecommendTopicAct.friendselectid = -1;
								friendlist = result.list;
								recommendTopicFriendPopuWindow
										.setFriendData(friendlist);
								recommendTopicFriendPopuWindow
										.setOutsideTouchable(true);
								recommendTopicFriendPopuWindow.show(v, 0);
								recommendTopicFriendPopuWindow
										.setBacView(refreplytogone);
								refreplytogone.setVisibility(View.VISIBLE);
							} else {
								// A null result or a null list, such as from a network failure,
								// leaves friendlist unchanged, so the next click tries the fetch
								// again.
								Msg.show(act, "无法获取最近联系人");
							}
						}
					});
					task.exec();
				}
			}
		});

		recommended_btn_chose_group_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				recommendTopicFriendPopuWindow = new RecommendTopicFriendPopuWindow(
						act, v, 2,
						new RecommendTopicFriendPopuWindow.RecommendTopicFriendPopuWindowListener() {

							@Override
							public void onclick(String name, int id) {
								// This picker does not touch the ID text field, so a group choice
								// and a typed or picked friend can exist side by side.
								groupselectid = id;
								recommended_btn_chose_group_id.setText(name);
								recommendTopicFriendPopuWindow.dismiss();
								refreplytogone.setVisibility(View.GONE);
							}
						});
				if (grouplist != null && grouplist.size() > 0) {
					recommendTopicFriendPopuWindow
							.setGroupData(grouplist);
					recommendTopicFriendPopuWindow
							.setOutsideTouchable(true);
					recommendTopicFriendPopuWindow.show(v, 0);
					recommendTopicFriendPopuWindow.setBacView(refreplytogone);
					refreplytogone.setVisibility(View.VISIBLE);
				} else {
					showLoading();
					GetFriendGroupTask task = new GetFriendGroupTask(
							act);
					task.setListener(new GetFriendGroupTask.GetFriendGroupListener() {
						@Override
						public void onOver(FriTypeInfoJsonBean result) {
							hideLoading();
							if (result != null && result.list != null) {
								// Resets the group choice for the same reason as the friend fetch:
								// ids from an earlier list may not match the new one.
								groupselectid = -1;
								grouplist = result.list;
								recommendTopicFriendPopuWindow
										.setGroupData(grouplist);
								recommendTopicFriendPopuWindow
										.setOutsideTouchable(true);
								recommendTopicFriendPopuWindow.show(v, 0);
								recommendTopicFriendPopuWindow
										.setBacView(refreplytogone);
								refreplytogone.setVisibility(View.VISIBLE);
							} else {
								Msg.show(act, "无法获取分组数据");
							}
						}
					});
					task.exec();
				}
			}
		});

		recommend_btn_recommend_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int resultid = -1;
				// A positive id picked from the list takes priority over the text field. Any value
				// of 0 or below, including the -1 reset value, falls back to parsing the typed ID.
				if (RecommendTopicAct.friendselectid > 0) {
					resultid = RecommendTopicAct.friendselectid;
				} else {
					try {
						// parseInt throws on an empty field or on non-digits, for example "" or
						// "12a", and the handler then shows an error and returns before the
						// loading indicator appears. Input such as "123" becomes 123.
						resultid = Integer
								.parseInt(recommended_enter_text_user_id
										.getText().toString());
					} catch (Exception e) {
						Msg.show(act, "未选择好友，且输入的ID不合法");
						return;
					}
				}

				showLoading();
				SendSingMesTask task = new SendSingMesTask(act);
				// The empty string is passed as the task's second parameter; the body is the topic
				// link built in initData.
				task.setparams(resultid, "", content);
				task.setListener(new SendSingMesTask.SendSingMesListener() {
					@Override
					public void onOver(BaseJsonBean result) {
						hideLoading();
						// A null result marks a network or server failure. Otherwise result == 1
						// means success, and any other code shows the server's msg text.
						if (result == null) {
							Msg.show(act, "推荐失败:网络不稳定或服务器错误");
						} else {
							if (result.result == 1) {
								Msg.show(act, "推荐成功");
							} else {
								Msg.show(act, "推荐失败:" + result.msg);
							}
						}
					}
				});
				task.exec();
			}
		});

		recommend_btn_confirm_recommend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the -1 reset value, or another negative id, blocks sending. An id of 0
				// returned by the group popup would still be sent.
				if (RecommendTopicAct.groupselectid < 0) {
					Msg.show(act, "还未选择分组，请选择");
				} else {
					showLoading();
					SendGroupMesTask task = new SendGroupMesTask(act);
					// Reads the same static field as the check above; nothing else writes it on
					// the UI thread between the check and this call.
					task.setparams(groupselectid, "", content);
					task.setListener(new SendGroupMesTask.SendGroupMesListener() {
						@Override
						public void onOver(BaseJsonBean result) {
							hideLoading();
							if (result == null) {
								Msg.show(act, "推荐失败:网络不稳定或服务器错误");
							} else {
								if (result.result == 1) {
									Msg.show(act, "推荐成功");
								} else {
									Msg.show(act, "推荐失败:" + result.msg);
								}
							}
						}
					});
					task.exec();
				}
			}
		});

	}
}
