/*
 * Lets a moderator act on one topic passed in through the launching Intent. initprama turns the
 * topic's int fields into boolean flags, initView uses canmanage and ismyself to hide buttons, and
 * initEvent wires the listeners. Each toggle button starts a BzEditTask; its callback updates the
 * matching flag, refreshes the buttons, broadcasts the new state and sets the activity result. The
 * zt and qt flows first fetch a list, let the user pick in RuZuanAndZongTanAct for a result, then
 * send the request from onActivityResult. The back button returns the current flags to the caller.
 */
package com.solrano.sqlt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.QtClassJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicContentEditJsonBean;
import com.solrano.lexunbbs.jsonbean.ZtJsonBean;
import com.solrano.sendtopic.WriteTopicActivity;
import com.solrano.sqlt.DialogBox.OnDialogBoxButtonClick;
import com.solrano.sqlt.task.BzDeletTopicTask;
import com.solrano.sqlt.task.BzDeletTopicTask.BzDeleteTopicListener;
import com.solrano.sqlt.task.BzEditTask;
import com.solrano.sqlt.task.BzEditTask.BzEditTopicListener;
import com.solrano.sqlt.task.DoTuiruZongTanTask;
import com.solrano.sqlt.task.DoTuiruZongTanTask.BzTuiruZongtanListener;
import com.solrano.sqlt.task.GetQtClassTask;
import com.solrano.sqlt.task.GetQtClassTask.GetQtClassListener;
import com.solrano.sqlt.task.GetTopicDetailTask;
import com.solrano.sqlt.task.GetTopicDetailTask.GetTopicDetailListener;
import com.solrano.sqlt.task.GetTopicZitTask;
import com.solrano.sqlt.task.GetTopicZitTask.GetTopicZitListener;
import com.solrano.sqlt.task.TopicRuZhuanTask;
import com.solrano.sqlt.task.TopicRuZhuanTask.TopicRuZhuantaskListener;
import com.solrano.sqlt.util.Msg;

import java.util.Random;

/**
 * 版务管理
 * 
 */
public class BwManageAct extends BaseActivity implements OnClickListener {

	/**
	 * Request codes for RuZuanAndZongTanAct: TOZT opens it with type 0 and a qt list, TORZ with
	 * type 1 and a zt list; onActivityResult uses them to choose which request to send.
	 */
	public static final int TOZT = 100;
	public static final int TORZ = 200;

	/**
	 * Local copies of the topic's flags, each true when the matching TopicBean int is nonzero.
	 * They change only when a BzEditTask callback reports a nonzero result, and leave as 1/0
	 * extras.
	 */
	private boolean isgood = false;
	private boolean istop = false;
	private boolean islock = false;
	private boolean isfreezing = false;
	private boolean isbottom = false;
	/**
	 * True when topic.ztid is nonzero; chooses between removing from and adding to a zt, and the
	 * tzrz button's text.
	 */
	private boolean iszt = false;
	private boolean isroll = false;
	/**
	 * Copied from topic.canmanage; zero or below hides the switch layout and the blacklist, tzrz
	 * and trzt buttons.
	 */
	private int canmanage;

	TopicBean topic;
	/**
	 * From the "ismyself" extra, false when absent; shows the edit button and lets trzt be shown
	 * again.
	 */
	private boolean ismyself;
	private int iscaizi;

	private View luntan_set_bwgl_layout_kglayout_id;// 开关布局
	// 话题精
	private Button luntan_set_bwgl_btn_tzjj_id;
	// 置顶贴子
	private Button luntan_set_bwgl_btn_ztzd_id;
	// 贴子归底
	private Button luntan_set_bwgl_btn_tzgd_id;
	// 话题加锁
	private Button luntan_set_bwgl_btn_tzjs_id;
	// 冻结贴子
	private Button luntan_set_bwgl_btn_djtz_id;
	// 摇入滚动
	private Button luntan_set_bwgl_btn_yrgd_id;
	// 加入黑名单
	private Button luntan_set_bwgl_btn_jhtz_id;
	// 话题入专
	private Button luntan_set_bwgl_btn_tzrz_id;
	// 推入总坛
	private Button luntan_set_bwgl_btn_trzt_id;
	// 删除话题
	private Button luntan_set_bwgl_btn_sctz_id;
	// 编辑话题
	private Button luntan_set_bwgl_btn_bjtz_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.luntan_set_bwgl_page);
		backkeyExit = false;
		// initView must run before initEvent, which attaches listeners to the buttons that
		// initView finds.
		initView();
		initEvent();
		initData();
	}

	protected void initView() {
		super.initView();
		// Runs first because the visibility checks below read canmanage, ismyself and topic.
		initprama();

		luntan_set_bwgl_layout_kglayout_id = this
				.findViewById(R.id.luntan_set_bwgl_layout_kglayout_id);
		luntan_set_bwgl_btn_tzjj_id = (Button) findViewById(R.id.luntan_set_bwgl_btn_tzjj_id);
		luntan_set_bwgl_btn_ztzd_id = (Button) findViewById(R.id.luntan_set_bwgl_btn_ztzd_id);
		luntan_set_bwgl_btn_tzgd_id = (Button) findViewById(R.id.luntan_set_bwgl_btn_tzgd_id);
		luntan_set_bwgl_btn_tzjs_id = (Button) findViewById(R.id.luntan_set_bwgl_btn_tzjs_id);
		luntan_set_bwgl_btn_djtz_id = (Button) findViewById(R.id.luntan_set_bwgl_btn_djtz_id);
		luntan_set_bwgl_btn_yrgd_id = (Button) findViewById(R.id.luntan_set_bwgl_btn_yrgd_id);
		luntan_set_bwgl_btn_jhtz_id = (Button) findViewById(R.id.luntan_set_bwgl_btn_jhtz_id);

		luntan_set_bwgl_btn_tzrz_id = (Button) findViewById(R.id.luntan_set_bwgl_btn_tzrz_id);
		luntan_set_bwgl_btn_trzt_id = (Button) findViewById(R.id.luntan_set_bwgl_btn_trzt_id);
		luntan_set_bwgl_btn_sctz_id = (Button) findViewById(R.id.luntan_set_bwgl_btn_sctz_id);
		luntan_set_bwgl_btn_bjtz_id = (Button) findViewById(R.id.luntan_set_bwgl_btn_bjtz_id);

		// Example: canmanage 0 hides the switch layout and three buttons, but the check below
		// still runs afterwards.
		if (canmanage <= 0) {
			luntan_set_bwgl_layout_kglayout_id.setVisibility(View.GONE);
			luntan_set_bwgl_btn_jhtz_id.setVisibility(View.GONE);
			luntan_set_bwgl_btn_tzrz_id.setVisibility(View.GONE);
			luntan_set_bwgl_btn_trzt_id.setVisibility(View.GONE);
		}

		if (!ismyself) {
			luntan_set_bwgl_btn_bjtz_id.setVisibility(View.GONE);
		}

		// Because it runs after the canmanage check, trzt comes back for the topic's own user when
		// issavanttoqt is positive, even with canmanage 0.
		if (topic.issavanttoqt > 0 && ismyself) {
			luntan_set_bwgl_btn_trzt_id.setVisibility(View.VISIBLE);
		}

		initButtonselectstat();
	}

	/**
	 * Sets each toggle's selected state from its flag and the tzrz text from iszt; called at setup
	 * and after each successful edit.
	 */
	private void initButtonselectstat() {
		luntan_set_bwgl_btn_yrgd_id.setSelected(isroll);
		luntan_set_bwgl_btn_tzjj_id.setSelected(isgood);
		luntan_set_bwgl_btn_ztzd_id.setSelected(istop);
		luntan_set_bwgl_btn_tzgd_id.setSelected(isbottom);
		luntan_set_bwgl_btn_tzjs_id.setSelected(islock);
		luntan_set_bwgl_btn_djtz_id.setSelected(isfreezing);
		if (iszt) {
			luntan_set_bwgl_btn_tzrz_id.setText("点击将帖子从 " + topic.ztname
					+ " 中移出");
		} else {
			luntan_set_bwgl_btn_tzrz_id.setText("帖子入专");
		}
	}

	/**
	 * Any nonzero field counts as set, e.g. isgood 2 gives true. If reading the extras throws, the
	 * trace is printed and flags not yet reached keep their false defaults.
	 */
	private void initprama() {
		try {
			Intent data = this.getIntent();
			ismyself = data.getBooleanExtra("ismyself", false);
			topic = (TopicBean) data.getSerializableExtra("topic");
			canmanage = topic.canmanage;
			if (topic.isgood == 0) {
				isgood = false;
			} else {
				isgood = true;
			}
			if (topic.islock == 0) {
				islock = false;
			} else {
				islock = true;
			}
			if (topic.istop == 0) {
				istop = false;
			} else {
				istop = true;
			}
			if (topic.isfreezing == 0) {
				isfreezing = false;
			} else {
				isfreezing = true;
			}
			if (topic.isbottom == 0) {
				isbottom = false;
			} else {
				isbottom = true;
			}

			if (topic.ztid != 0) {
				iszt = true;
			} else {
				iszt = false;
			}
			if (topic.isroll != 0) {
				isroll = true;
			} else {
				isroll = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initEvent() {
		// The six toggle buttons share this activity's onClick; the other buttons get their own
		// listeners below.
		super.initEvent();
		luntan_set_bwgl_btn_tzjj_id.setOnClickListener(this);
		luntan_set_bwgl_btn_ztzd_id.setOnClickListener(this);
		luntan_set_bwgl_btn_tzgd_id.setOnClickListener(this);
		luntan_set_bwgl_btn_tzjs_id.setOnClickListener(this);
		luntan_set_bwgl_btn_djtz_id.setOnClickListener(this);
		luntan_set_bwgl_btn_yrgd_id.setOnClickListener(this);

		// Opens the blacklist screen with the forum id, the topic author's user id and the topic
		// id; no result is awaited.
		luntan_set_bwgl_btn_jhtz_id.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BwManageAct.this,
						BzUsertoBlackAct.class);
				intent.putExtra("bid", topic.bid);
				intent.putExtra("topicuserid", topic.userid);
				intent.putExtra("topicid", topic.id);
				System.out.println(topic.id);
				BwManageAct.this.startActivity(intent);
			}
		});

		// Returns RESULT_OK with the current flags as 1/0, the zt fields and deleoredit 3, the
		// same shape as the edit broadcast.
		backprev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("topcid", topic.id);
				intent.putExtra("isgood", isgood ? 1 : 0);
				intent.putExtra("istop", istop ? 1 : 0);
				intent.putExtra("isbottom", isbottom ? 1 : 0);
				intent.putExtra("islock", islock ? 1 : 0);
				intent.putExtra("isfreezing", isfreezing ? 1 : 0);
				intent.putExtra("isroll", isroll ? 1 : 0);
				intent.putExtra("ztid", topic.ztid);
				intent.putExtra("ztname", topic.ztname);
				intent.putExtra("deleoredit", 3);
				BwManageAct.this.setResult(Activity.RESULT_OK, intent);
				BwManageAct.this.finish();
			}
		});

		luntan_set_bwgl_btn_tzrz_id.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In a zt, the removal request goes out at once with last argument 1; otherwise
				// the forum's zt list is fetched, the user picks one, and onActivityResult sends
				// the request with 0.
				if (iszt) {
					TopicRuZhuanTask ruZhuanTask = new TopicRuZhuanTask(act);
					ruZhuanTask.setparam(topic.bid, topic.id, topic.ztid, 1)
							.setListener(topicruZhuantaskListener).exec();
				} else {
					GetTopicZitTask zitTask = new GetTopicZitTask(act);
					zitTask.setForumid(topic.bid).setListener(gettopiczitlistener)
							.exec();
				}
			}
		});

		// Assigned after the click handlers above, which read these fields only when clicked, so
		// they are set by then.
		gettopiczitlistener = new GetTopicZitListener() {
			@Override
			public void onOver(ZtJsonBean result) {
				Intent intent = new Intent();
				intent.setClass(BwManageAct.this, RuZuanAndZongTanAct.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ztlist", result);
				intent.putExtra("type", 1);
				intent.putExtras(bundle);
				startActivityForResult(intent, TORZ);
			}
		};

		// 话题入专回调
		topicruZhuantaskListener = new TopicRuZhuantaskListener() {
			@Override
			public void onOver(BaseJsonBean result) {
				Msg.show(act, result.msg);
				// iszt is flipped only when the result is nonzero, so the button text follows each
				// successful request. When the topic leaves its zt, ztid and ztname are reset so
				// the back result and broadcasts report no zt.
				if (result.result == 0) {
					// A failed request leaves iszt unchanged; if the topic was not in a zt, the
					// ztid and ztname that onActivityResult stored before the request are cleared.
					if (!iszt) {
						topic.ztname = "";
						topic.ztid = 0;
					}
					return;
				}
				iszt = !iszt;
				if (iszt) {
					luntan_set_bwgl_btn_tzrz_id.setText("点击将帖子从 "
							+ topic.ztname + " 中移出");

				} else {
					luntan_set_bwgl_btn_tzrz_id.setText("帖子入专");
					topic.ztname = "";
					topic.ztid = 0;
				}
			}
		};

		luntan_set_bwgl_btn_trzt_id.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fetches qt classes for this forum and topic; the callback opens the picker with
				// type 0 under TOZT.
				GetQtClassTask qtClassTask = new GetQtClassTask(act);
				qtClassTask.setparam(topic.bid, topic.id).setListener(getqtclasslistener)
						.exec();
			}
		});

		getqtclasslistener = new GetQtClassListener() {

			@Override
			public void onOver(QtClassJsonBean result) {
				Intent intent = new Intent();
				intent.setClass(BwManageAct.this, RuZuanAndZongTanAct.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("qtlist", result);
				intent.putExtra("type", 0);
				intent.putExtras(bundle);
				startActivityForResult(intent, TOZT);
			}
		};

		// 推入总坛回调
		bztuiruzongtanListener = new BzTuiruZongtanListener() {
			@Override
			public void onOver(BaseJsonBean result) {
				// As in the other callbacks, a nonzero result counts as success; no local state
				// changes here.
				if (result.result != 0) {
					Msg.show(act, "推入总坛成功");
				} else {
					Msg.show(act, result.msg);
				}
			}
		};

		luntan_set_bwgl_btn_bjtz_id.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((BaseActivity) act).showLoading();
				// Loading is shown before the request and hidden first thing in the callback;
				// setMyAct(null) and setTopicItemPos(0) come back to the callback as myAct and
				// itemPos.
				GetTopicDetailTask mGetTopicDetailTask = new GetTopicDetailTask(
						act);
				mGetTopicDetailTask.setTopicInfo(topic).setMyAct(null)
						.setTopicItemPos(0).setTopicid(topic.id)
						.setListener(new GetTopicDetailListener() {
							@Override
							public void onOver(
									TopicContentEditJsonBean result,
									TopicBean info, int itemPos, MyListAct myAct) {
								try {
									hideLoading();
									// A null result, a result other than exactly 1, or any
									// exception all end in a message and leave this screen open.
									if (result == null) {
										Msg.show(act, "很抱歉，暂时无法编辑帖子");
										return;
									}
									// Stricter than the other callbacks: only 1 passes, and an
									// empty server message is replaced with a default text.
									if (result.result != 1) {
										if (TextUtils.isEmpty(result.msg)) {
											result.msg = "很抱歉，暂时无法编辑帖子";
										}
										Msg.show(act, result.msg);
										return;
									}

									Intent intent = new Intent(act,
											WriteTopicActivity.class);
									intent.putExtra("forumid", info.bid);
									intent.putExtra("intent", 10);
									intent.putExtra("topicid", info.id);
									intent.putExtra("topiccid", info.typeflag);
									intent.putExtra("topictitle", info.title);
									// Only typeflag 8 topics get rlytips and flag from
									// result.postinfo; content is passed only when present.
									if (info.typeflag == 8) {
										intent.putExtra("rlytips",
												result.postinfo.rlytips);
										intent.putExtra("flag",
												result.postinfo.flag);
									}
									if (result.content != null) {
										intent.putExtra("topiccontent",
												result.content.msg);
									}
									intent.putExtra("postion", itemPos);
									act.startActivity(intent);

									// This result code tells the caller this screen closed to edit,
									// the same code used after a delete.
									setResult(DetailAct.EDIT_SC_TOPIC_INTENT);
									finish();
								} catch (Exception e) {
									e.printStackTrace();
									Msg.show(act, "很抱歉，暂时无法编辑帖子");
								}
							}
						});
				mGetTopicDetailTask.exec();
			}
		});

		luntan_set_bwgl_btn_sctz_id.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The delete request starts only after the user confirms; cancel just closes the
				// dialog.
				final DialogBox deletdialog = new DialogBox(act, "确定要删除帖子吗?");
				deletdialog.setCancelText("取消");
				deletdialog.setOkText("确定");
				deletdialog
						.setListener(new OnDialogBoxButtonClick() {
							@Override
							public void onOk() {
								deletdialog.dialogMiss();
								BzDeletTopicTask deletBwTopicTask = new BzDeletTopicTask(
										act);
								deletBwTopicTask
										.setsetParams(topic.bid, topic.id)
										.setListener(bzdeletetopiclistener)
										.exec();
								// The screen finishes right after the request starts, without
								// waiting for its callback, so the caller receives
								// EDIT_SC_TOPIC_INTENT.
								act.setResult(DetailAct.EDIT_SC_TOPIC_INTENT);
								finish();
							}

							@Override
							public void onCancel() {
								deletdialog.dialogMiss();
							}
						});
			}
		});

		// 板务删除贴子
		bzdeletetopiclistener = new BzDeleteTopicListener() {
			@Override
			public void onOver(BaseJsonBean result) {
				// On success, broadcasts deleoredit 2 with only the topic id and sets the same
				// intent as the result.
				if (result.result != 0) {
					Msg.show(act, "删除成功");
					String broadcastIntent = "com.solrano.sqlt.deleoredit";
					Intent intent = new Intent(broadcastIntent);
					intent.putExtra("topcid", topic.id);
					intent.putExtra("deleoredit", 2);
					act.sendBroadcast(intent);
					setResult(Activity.RESULT_OK, intent);
				} else {
					Msg.show(act, result.msg);
				}
			}
		};

		// 板务编辑贴子回调
		bzedittopilistener = new BzEditTopicListener() {

			@Override
			public void onOver(BaseJsonBean result, int operate, int operatetype) {
				System.out.println(result.result + "    " + result.msg);
				// operate picks the flag (1 good, 2 top, 3 bottom, 4 lock, 5 freezing, 6 roll);
				// operatetype 1 sets it, 0 clears it. Example: locking an unlocked topic sends
				// operate 4, type 1; on success islock becomes true and the lock button shows
				// selected. Any other operatetype changes no flag but still refreshes and
				// broadcasts.
				if (result.result != 0) {
					// operatetype 1 设置 0 取消
					if (operatetype == 1) {
						// 精品帖
						if (operate == 1) {
							isgood = true;
						}
						// 置顶贴
						if (operate == 2) {
							istop = true;
						}
						if (operate == 3) {
							isbottom = true;
						}
						if (operate == 4) {
							islock = true;
						}
						if (operate == 5) {
							isfreezing = true;
						}
						if (operate == 6) {
							isroll = true;
						}
					} else if (operatetype == 0) {
						if (operate == 1) {
							isgood = false;
						}
						if (operate == 2) {
							istop = false;
						}
						if (operate == 3) {
							isbottom = false;
						}
						if (operate == 4) {
							islock = false;
						}
						if (operate == 5) {
							isfreezing = false;
						}
						if (operate == 6) {
							isroll = false;
						}

					}

					// Refreshes the buttons before broadcasting, so this screen and its receivers
					// both show the new state.
					initButtonselectstat();
					Msg.show(act, result.msg);
					String broadcastIntent = "com.solrano.sqlt.deleoredit";
					// Receivers of "com.solrano.sqlt.deleoredit" use deleoredit to tell an edit (3,
					// with every flag as 0/1) from a delete (2, with only the topic id). The
					// "topcid" key spelling must stay as it is for receivers to match.
					Intent intent = new Intent(broadcastIntent);
					intent.putExtra("topcid", topic.id);
					intent.putExtra("isgood", isgood ? 1 : 0);
					intent.putExtra("istop", istop ? 1 : 0);
					intent.putExtra("isbottom", isbottom ? 1 : 0);
					intent.putExtra("islock", islock ? 1 : 0);
					intent.putExtra("isfreezing", isfreezing ? 1 : 0);
					intent.putExtra("isroll", isroll ? 1 : 0);
					intent.putExtra("ztid", topic.ztid);
					intent.putExtra("ztname", topic.ztname);
					intent.putExtra("deleoredit", 3);
					act.sendBroadcast(intent);
					setResult(Activity.RESULT_OK, intent);
				} else {
					Msg.show(act, result.msg);
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Nothing happens when topic is null. Each toggle sends its operate code with type 0 when
		// its flag is set and 1 when not; the flag changes only in the callback, so a second click
		// before the reply sends the same request again.
		int id = v.getId();
		if (null != topic) {
			if (id == R.id.luntan_set_bwgl_btn_tzjj_id) {
				// 精品帖
				if (isgood) {

					// Each task gets a new random int, made here for every request.
					BzEditTask m = new BzEditTask(act, new Random().nextInt());
					m.setListener(bzedittopilistener);
					m.setsetParams(topic.bid, topic.id, 1, 0).exec();

				} else {
					BzEditTask m = new BzEditTask(act, new Random().nextInt());
					m.setListener(bzedittopilistener);
					m.setsetParams(topic.bid, topic.id, 1, 1).exec();

				}
			} else if (id == R.id.luntan_set_bwgl_btn_ztzd_id) {
				if (istop) {
					// 置顶贴
					BzEditTask m = new BzEditTask(act, new Random().nextInt());
					m.setListener(bzedittopilistener);
					m.setsetParams(topic.bid, topic.id, 2, 0).exec();

				} else {
					BzEditTask m = new BzEditTask(act, new Random().nextInt());
					m.setListener(bzedittopilistener);
					m.setsetParams(topic.bid, topic.id, 2, 1).exec();
				}
			} else if (id == R.id.luntan_set_bwgl_btn_tzgd_id) {
				if (isbottom) {
					// 置底贴
					BzEditTask m = new BzEditTask(act, new Random().nextInt());
					m.setListener(bzedittopilistener);
					m.setsetParams(topic.bid, topic.id, 3, 0).exec();

				} else {
					BzEditTask m = new BzEditTask(act, new Random().nextInt());
					m.setListener(bzedittopilistener);
					m.setsetParams(topic.bid, topic.id, 3, 1).exec();
				}
			} else if (id == R.id.luntan_set_bwgl_btn_tzjs_id) {
				// 贴子锁定
				if (islock) {

					BzEditTask m = new BzEditTask(act, new Random().nextInt());
					m.setListener(bzedittopilistener);
					m.setsetParams(topic.bid, topic.id, 4, 0).exec();

				} else {
					BzEditTask m = new BzEditTask(act, new Random().nextInt());
					m.setListener(bzedittopilistener);
					m.setsetParams(topic.bid, topic.id, 4, 1).exec();

				}
			} else if (id == R.id.luntan_set_bwgl_btn_djtz_id) {
				// 冻结贴子
				if (isfreezing) {
					BzEditTask m = new BzEditTask(act, new Random().nextInt());
					m.setListener(bzedittopilistener);
					m.setsetParams(topic.bid, topic.id, 5, 0).exec();

				} else {
					BzEditTask m = new BzEditTask(act, new Random().nextInt());
					m.setListener(bzedittopilistener);
					m.setsetParams(topic.bid, topic.id, 5, 1).exec();

				}
			} else if (id == R.id.luntan_set_bwgl_btn_yrgd_id) {
				// 滚动
				if (isroll) {
					// 滚动
					BzEditTask m = new BzEditTask(act, new Random().nextInt());
					m.setListener(bzedittopilistener);
					m.setsetParams(topic.bid, topic.id, 6, 0).exec();

				} else {
					BzEditTask m = new BzEditTask(act, new Random().nextInt());
					m.setListener(bzedittopilistener);
					m.setsetParams(topic.bid, topic.id, 6, 1).exec();

				}
			}
		}
	}

	/**
	 * Null until initEvent assigns them; the click handlers and onActivityResult read them when
	 * they start tasks.
	 */
	private BzEditTopicListener bzedittopilistener;

	private GetQtClassListener getqtclasslistener;
	private BzTuiruZongtanListener bztuiruzongtanListener;
	private TopicRuZhuantaskListener topicruZhuantaskListener;
	private GetTopicZitListener gettopiczitlistener;
	private BzDeleteTopicListener bzdeletetopiclistener;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled pick sends nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == TORZ) {
				// Stored before the request so the callback can show the zt name on success; the
				// callback clears them again on failure.
				topic.ztname = data.getStringExtra("ztname");
				topic.ztid = data.getIntExtra("ztid", 0);

				TopicRuZhuanTask ruZhuanTask = new TopicRuZhuanTask(act);
				ruZhuanTask.setparam(topic.bid, topic.id, topic.ztid, 0)
						.setListener(topicruZhuantaskListener).exec();
			} else if (requestCode == TOZT) {
				int qtid;
				// Defaults to 0 when the picker returns no qtid.
				qtid = data.getIntExtra("qtid", 0);
				DoTuiruZongTanTask tuirutask = new DoTuiruZongTanTask(act);
				tuirutask.setparam(topic.bid, topic.id, qtid)
						.setListener(bztuiruzongtanListener).exec();
			}
		}
	}

}
