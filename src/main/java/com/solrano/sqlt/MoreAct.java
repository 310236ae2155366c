/*
 * Shows a list of menu entries fetched by GetMoreListTask, routes taps on them by each entry's
 * type, and offers a share-app button. onCreate runs initLogin, initView, initEvent and initData
 * in that order. initData needs the views found in initView: it sets the button's visibility,
 * reads the profile identity from the Intent and then starts the first read. Each finished read
 * builds a fresh MoreListAdapter wired to onClickListener, so taps reach the type dispatch through
 * the row holder stored as the view tag. The share button builds a ShareBean from the link that
 * ShareAppTask returns.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.solrano.common.config.BaseGlobal;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.MoreMenuBean;
import com.solrano.lexunbbs.jsonbean.MoreMenuJsonBean;
import com.solrano.share.ShareHelper;
import com.solrano.share.bean.ShareBean;
import com.solrano.sqlt.adapter.MoreListAdapter;
import com.solrano.sqlt.task.GetMoreListTask;
import com.solrano.sqlt.task.ShareAppTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;
import com.zenritro.statistics.android.utils.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多页面
 */
public class MoreAct extends BaseActivity {
	final String TAG = "MoreAct";

	/** 用户id **/
	private int userid = 0;
	/** 昵称 **/
	private String nick = "";
	/** 头像 **/
	private String avatar = "";
	/** 是不是自己 **/
	private boolean ismyself = true;
	/** 判断当前的APP是不是乐讯论坛 */
	private boolean isSolranoForum = true;
	/** 分享应用按钮 */
	private View include_bottom_btn_share_app;

	private ListView listView;
	private MoreListAdapter adapter;

	private boolean isreading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_new_more);
		backkeyExit = false;
		initLogin();
		initView();
		initEvent();
		initData();
	}

	/** 读取更多菜单列表 */
	private void read() {
		try {
			if (!isreading) {
				GetMoreListTask task = new GetMoreListTask(act);
				task.setListener(new GetMoreListTask.GetMoreListListener() {

					@Override
					public void onOver(MoreMenuJsonBean result) {
						try {
							List<MoreMenuBean> list;

							// A result counts as success only when it is non-null and its menulist
							// holds at least one entry; anything else falls through to an empty
							// list plus a message.
							if (result != null && result.menulist.size() > 0) {// 读取成功
								list = result.menulist;
							} else {// 读取失败
								String msg = "";
								// The server's msg is used when present, and the fixed apology
								// only when result itself is null, so a non-null result with an
								// empty list and a blank msg shows an empty string.
								if (result != null
										&& !TextUtils.isEmpty(result.msg)) {
									msg = result.msg;
								} else {
									if (result == null) {
										msg = "很抱歉，获取数据失败";
									}
								}
								list = new ArrayList<MoreMenuBean>();
								Msg.show(act, msg);
							}

							// Runs on both paths, so the error layout is hidden and the list is
							// rebuilt, possibly empty, even after a failed read.
							hideError();
							// A new adapter replaces any earlier one on every completed read.
							adapter = new MoreListAdapter(act);
							adapter.setList(list);
							adapter.setItemOnclickListener(onClickListener);

							listView.setAdapter(adapter);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				task.exec();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 初始化View */
	protected void initView() {
		super.initView();
		listView = (ListView) findViewById(R.id.community_more_listview_id);
		include_bottom_btn_share_app = findViewById(R.id.include_bottom_btn_share_app);
	}

	/** 初始化监听 */
	protected void initEvent() {
		super.initEvent();

		this.setClickErrorLayoutListener(new BaseActivity.ClickErrorLayout() {

			@Override
			public void onClick() {
				try {
					// Drops the current adapter before re-reading; read() installs a new one when
					// the task returns.
					adapter = null;
					read();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		include_bottom_btn_share_app.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// 统计：点击“分享应用”
					StatisticsUtils.getInstance(context).userClickPage(28);
					readShareApp();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 初始化数据 */
	protected void initData() {
		super.initData();
		
		// The share button is shown only when SystemUtil reports the running app as the forum app.
		isSolranoForum = SystemUtil.judgeCurretAppIsSolranoForum(act.getApplicationContext());
		if(isSolranoForum) {
			include_bottom_btn_share_app.setVisibility(View.VISIBLE);
		}
		else {
			include_bottom_btn_share_app.setVisibility(View.GONE);
		}

		if (headtitle != null) {
			headtitle.setText(getString(R.string.community_text_more));
		}

		Intent intent = getIntent();
		if (intent != null) {
			// With no userid extra the default is the logged-in user's id, so ismyself becomes
			// true, as it also does for an extra equal to UserBean.userid.
			userid = intent.getIntExtra("userid", UserBean.userid);
			ismyself = (userid == UserBean.userid);

			if (ismyself) {// 自己
				nick = UserBean.nick;
				avatar = UserBean.userface;
			} else {
				// For another user, nick and avatar come only from the extras and are null when
				// those extras are absent.
				nick = intent.getStringExtra("nick");
				avatar = intent.getStringExtra("avatar");

				backkeyExit = false;
			}

		}

		// The first menu load starts only after the identity fields are set.
		read();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Rows carry their MoreListAdapter.MoreListHolder as the view tag; a click from
				// any other source is ignored.
				if (v == null || v.getTag() == null
						|| !(v.getTag() instanceof MoreListAdapter.MoreListHolder)) {
					return;
				}

				MoreListAdapter.MoreListHolder holder = (MoreListAdapter.MoreListHolder) v.getTag();
				MoreMenuBean bean = holder.moreMenuBean;
				// Without a bound bean nothing is counted or opened; otherwise a title match
				// records a click statistic first, independent of the type dispatch below.
				if (bean == null) {
					return;
				}
				// 统计点击
				if (bean.title.equals("乐讯社区")) {
					// 点击乐讯社区
					StatisticsUtils.getInstance(context).userClickPage(23);

				} else if (bean.title.equals("玩游戏")) {
					// 点击游戏中心
					StatisticsUtils.getInstance(context).userClickPage(25);

				} else if (bean.title.equals("挣币")) {
					// 点击挣币
					StatisticsUtils.getInstance(context).userClickPage(26);

				} else if (bean.title.equals("乐讯圈子")) {
					// 乐讯圈子
					StatisticsUtils.getInstance(context).userClickPage(24);

				}

				// Types handled: 1 opens bean.data as a web page, 2 opens SolranoAppAct, 3 only
				// counts a click, and -1 opens settings. Any other type does nothing.
				if (bean.type == 1) {// 打开网址

					// An empty data field shows an error instead of opening a page.
					if (TextUtils.isEmpty(bean.data)) {
						Msg.show(act, "很抱歉，获取网络地址失败");
					} else {

						SystemUtil.openWebSiteV2(act, bean.data);
					}

					return;
				}

				if (bean.type == 2) {// 打开乐讯应用页
					Intent intent = new Intent(act, SolranoAppAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(intent);

					return;
				}
				if (bean.type == 3) {// 游戏中心统计

					StatisticsUtils.getInstance(context).userClickPage(27);
					return;
				}

				if (bean.type == -1) {// 打开设置

					// When another user's menu is shown, the settings entry goes back instead of
					// opening SetUpAct.
					if (ismyself) {
						Intent intent = new Intent(context, SetUpAct.class);
						startActivity(intent);
					} else {
						goback();
					}

					return;
				}

			} catch (Exception e) {
				// Exceptions and errors are both printed and swallowed, so a failing tap leaves
				// the screen as it was.
				System.out.println(e);
			} catch (Error e) {
				System.out.println(e);
			}
		}
	};

	// / <summary>
	// / 读取分享App信息
	// / </summary>
	private void readShareApp() {
		// Loading is shown before the task starts and hidden in onOver.
		initLogin();
		showLoading();
		int sid = SystemUtil.getSid(getApplicationContext());
		// A missing or non-positive sid falls back to a fixed id, which is stored as the global
		// soft id before ShareAppTask runs.
		if (sid <= 0) {
			sid = 856;
		}
		BaseGlobal.setSoftId("" + sid);

		ShareAppTask task = new ShareAppTask(act);
		task.setShareType(2);
		task.setListener(new ShareAppTask.ShareAppTaskListener() {
			@Override
			public void onOver(String result) {
				hideLoading(1000);
				// An empty result means there is no share link; otherwise the result string
				// becomes the share target.
				if (TextUtils.isEmpty(result)) {
					Msg.show(act, "很抱歉，暂时无资源分享");
				} else {
					try {
						ShareBean sharebean = new ShareBean();

						sharebean.Style = 1;
                        sharebean.bmp = SystemUtil
                                .bmpToByteArray(BitmapFactory.decodeResource(
                                        context.getResources(),
                                        R.drawable.ic_launcher), 20);
						sharebean.targetUrl = result;
						sharebean.appName = getString(R.string.solrano_sql_app_name);
						sharebean.title = getString(R.string.community_share_app_title);
						sharebean.text = getString(R.string.community_share_app_content);

						sharebean.imageUrl = "http://cdn.forumsite.example/img/forum_logo_70_70.png";
						// 设置分享图片
						ArrayList<String> imglist = new ArrayList<String>();
						imglist.add("http://cdn.forumsite.example/img/forum_logo_70_70.png");
						imglist.add("http://bbs.forumsite.example/images/ex1_forum.png");
						imglist.add("http://bbs.forumsite.example/images/ex1_forum.png");

						sharebean.imageUrls = imglist;

						// Hands the filled bean to ShareHelper; a failure in any step of the build
						// is only printed.
						ShareHelper.getInstance(act).AddShare(sharebean);
						
						System.out.println("---分享url---" + sharebean.targetUrl);

					} catch (Exception ex) {

						ex.printStackTrace();
					}
				}
			}

		});
		task.exec();
	}
}
