package com.solrano.sqlt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.common.share.ShareUtil;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.ClientConfigBean;
import com.solrano.lexunbbs.bean.FavforumBean;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.bean.XinqquCircleBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.ClientConfigJsonBean;
import com.solrano.lexunbbs.jsonbean.FavforumJsonBean;
import com.solrano.lexunbbs.jsonbean.XinqquCircleJsonBean;
import com.solrano.login.UpdateUserinfoActivity;
import com.solrano.login.task.OnTaskOverListener;
import com.solrano.loginlib.bean.json.LoginJsonBean;
import com.solrano.message.application.MsgAppBasicControler;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.lexunframeservice.control.UpdateUnreadMsgCountReceiver;
import com.solrano.message.message.MessageConversationList;
import com.solrano.sqlt.adapter.ForumViewPagerAdapter;
import com.solrano.sqlt.task.GetMyForumTask;
import com.solrano.sqlt.task.GetPricePackageTask;
import com.solrano.sqlt.task.GetTopicMsgTask;
import com.solrano.sqlt.task.GetXingquCircleTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.util.ViewPagerScroller;
import com.solrano.sqlt.view.ControlerPopuWindow;
import com.solrano.sqlt.view.MyLinearLayout;
import com.solrano.sqlt.util.UpdateSoftVersion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenritro.statistics.android.utils.StatisticsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultFistPageAct extends BaseActivity {
	private View lxsqxg_mtcfsy_my_xingqu_head_layout;
	private View lxsqxg_mtcfsy_new_men_head_xingqu_layout;
	private ViewPager lxsqxg_mtcfsy_my_xingqu_viewpager;
	private View lxsqxg_mtcfsy_first_page_head_layout;
	private View lxsqxg_mtcfsy_first_search_layout;
	private View lxsq_xqq_messagelayout_id;
	private TextView lxsq_xqq_message_hongdian_id;
	private TextView lxsqxg_mtcfsy_first_search_text;
	private View lxsqxg_mtcfsy_first_pg_libao_btn;
	private String toPricePackage = "";

	private ViewPagerScroller scroller;
	private int currentUserid;
	int oldidex;
	private ForumViewPagerAdapter forumViewPagerAdapter;
	private View.OnClickListener newMenXingquOnclickListener;
	private LinearLayout dianlayout;
	private List<ImageView> dianlist;
	int fouc;
	int nomrl;
	private UpdateSoftVersion updatesoft;
	private ViewGroup lxsqxg_mtcfsy_new_men_xingqu_layout;

	private View.OnClickListener myXingquOnclickListener;
	private UpdateUnreadMsgCountReceiver updateUnreadMsgCountReceiver;

	private View lxsq_xqq_menu_img_hongdian_id;
	private View btn_mtcfsy_shezhi_id;
	private ControlerPopuWindow controlerPopuWindow;
	private ControlerPopuWindow.ControlerPopuWindowListener controlerPopuWindowListener;

	static public Map<Integer, Bitmap> imgmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lxsq_xqq_index);
		super.addMainPageTag();
		initLogin();
		initView();
		initEvent();
		initData();
		initUpdate();
		registUpdateUnreadMsgCountReceiver();
	}

	private void registUpdateUnreadMsgCountReceiver() {
		try {
			updateUnreadMsgCountReceiver = new UpdateUnreadMsgCountReceiver(act,
					new UpdateUnreadMsgCountReceiver.OnreceiveListener() {
						@Override
						public void onReceiveUnReadMsg(int unreadMsgCount) {
							BaseApplication.msgCount = unreadMsgCount;
							setMsg(BaseApplication.msgCount);
						}

						@Override
						public void onReceiveTopicReply(int topicReplyCount) {
							BaseApplication.replyMsgCount = topicReplyCount;
							setMyMsgRedVisible();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initUpdate() {
		if (SystemUtil.judgeCurretAppIsSolranoForum(act)) {
			int sid = SystemUtil.getSid(act.getApplicationContext());
			if (sid <= 0) {
				sid = 856;
			}
			int version = SystemUtil.getVersionCode(act
					.getApplicationContext());
			String cd = new StringBuilder(String.valueOf(SystemUtil
					.getChannelid(act.getApplicationContext()))).toString();
			String scode = ShareUtil.getSolranoShareKey(act
					.getApplicationContext());
			try {
				updatesoft = new UpdateSoftVersion(this, true);
				updatesoft.check();
			} catch (Exception e) {
				e.printStackTrace();
			}
			isAddSpecal();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int forumid = intent.getIntExtra("forumid", 0);
		String forumname = intent.getStringExtra("forumname");
		if (forumid > 0) {
			Intent it = new Intent(act, HomeAct.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("forumid", forumid);
			bundle.putString("title", forumname);
			System.out.println(forumname);
			BaseApplication.bundles = bundle;
			act.startActivity(it);
		}
	}

	/**
	 * 根据启动参数跳转到帖子详情、圈子主页，或首次进入时跳转到上次退出时的圈子
	 */
	private void isAddSpecal() {
		try {
			Intent it = getIntent();
			int forumid = it.getIntExtra("forumid", 0);
			String forumname = it.getStringExtra("forumname");
			String savename = SystemConfig.getString(act, "EXIT_SAVA_FROUM_NAME", "");
			int savebid = SystemConfig.getInt(act, "EXIT_SAVA_FROUM_ID", 0);
			int topicid=it.getIntExtra("topicid", -1);
			if(topicid>0){
				Intent intent = new Intent(context, DetailAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("topicid", topicid);
				act.startActivity(intent);
			}else{
				
				if (SystemUtil.isSpecalForum(act)) {
					Intent intent = new Intent(context, DefaultNewAct.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(intent);
				} else {
					if (forumid > 0) {
						Intent intent = new Intent(act, HomeAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putInt("forumid", forumid);
						bundle.putString("title", forumname);
						System.out.println(forumname);
						BaseApplication.bundles = bundle;
						act.startActivity(intent);
					} else {
						if (BaseApplication.IS_FRIST_IN) {
							if (savebid != 0 && savename != "") {
								Intent intent = new Intent(act, HomeAct.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Bundle bundle = new Bundle();
								bundle.putInt("forumid", savebid);
								bundle.putString("title", savename);
								BaseApplication.bundles = bundle;
								BaseApplication.IS_FRIST_IN = false;
								act.startActivity(intent);
							}
						}
					}
				}
			}
			BaseApplication.IS_FRIST_IN = false;
			
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	private void readMyCircle() {
		try {
			lxsqxg_mtcfsy_my_xingqu_head_layout.setVisibility(View.GONE);
			lxsqxg_mtcfsy_my_xingqu_viewpager.setVisibility(View.GONE);
			if (!initLogin().isLogin()) {
				currentUserid = 0;
				return;
			} else {
				currentUserid = UserBean.userid;
			}
			GetMyForumTask task = new GetMyForumTask(act);
			task.setListener(new GetMyForumTask.GetMyForumListener() {

				@Override
				public void onOver(FavforumJsonBean result) {
					try {
						if ((result != null) && (result.list.size() > 0)) {
							dianlist=new ArrayList<ImageView>();
							oldidex=0;
							int size;
							if(result.list.size()%6!=0){
								size = result.list.size() / 6+1;
							}else{
								size = result.list.size() / 6;
							}
							for(int i=0;i<size;i++){
								ImageView img=new ImageView(act);
								LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
									-1, -2);
								layout.setMargins(5, 0, 0, 0);
								if(i==0){
									img.setBackgroundResource(fouc);
								}else{
									img.setLayoutParams(layout);
									img.setBackgroundResource(nomrl);
								}
								
								dianlist.add(img);	
							}
							
							dianlayout.removeAllViews();
							for(int i=0;i<dianlist.size();i++){
								dianlayout.addView(dianlist.get(i));
							}
							lxsqxg_mtcfsy_my_xingqu_head_layout
									.setVisibility(View.VISIBLE);
							lxsqxg_mtcfsy_my_xingqu_viewpager
									.setVisibility(View.VISIBLE);
							scroller = new ViewPagerScroller(act);
							scroller.initViewPagerScroll(lxsqxg_mtcfsy_my_xingqu_viewpager);
							// 加载可选择圈子列表
							forumViewPagerAdapter = new ForumViewPagerAdapter(
									act, result.list);
							forumViewPagerAdapter
									.setListner(myXingquOnclickListener);
							forumViewPagerAdapter
									.setViewpager(lxsqxg_mtcfsy_my_xingqu_viewpager);
							forumViewPagerAdapter
									.setOnchagepageHeightLisener(new ForumViewPagerAdapter.OnchagepageHeightLisener() {

										@Override
										public void OnChage(int h) {
											LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
													-1, h);
											lxsqxg_mtcfsy_my_xingqu_viewpager
													.setLayoutParams(params);
										}

									});

							lxsqxg_mtcfsy_my_xingqu_viewpager
									.setAdapter(forumViewPagerAdapter);

							lxsqxg_mtcfsy_my_xingqu_viewpager
									.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

										@Override
										public void onPageSelected(int position) {
											dianlayout.getChildAt(oldidex).setBackgroundResource(nomrl);
											dianlayout.getChildAt(position).setBackgroundResource(fouc);
											oldidex=position;
										}

										@Override
										public void onPageScrolled(int arg0,
												float arg1, int arg2) {

										}

										@Override
										public void onPageScrollStateChanged(
												int arg0) {

										}
									});
						} else {
							lxsqxg_mtcfsy_my_xingqu_head_layout
									.setVisibility(View.GONE);
							lxsqxg_mtcfsy_my_xingqu_viewpager
									.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}

				}
			});
			task.exec();
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}

	}

	private void refreshNewMenXinquContent() {
		try {
			if ((lxsqxg_mtcfsy_new_men_xingqu_layout != null)
					&& (lxsqxg_mtcfsy_new_men_xingqu_layout.getChildCount() <= 0)) {
				readNewMenXinqu();
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	private void readNewMenXinqu() {
		try {
			showLoading();
			GetXingquCircleTask task = new GetXingquCircleTask(act);
			task.setListener(new GetXingquCircleTask.GetXingquCircleListener() {

				@Override
				public void onOver(XinqquCircleJsonBean result) {
					try {
						hideLoading();
						if ((result != null)
								&& (result.circlehotlist.size() > 0)) {
							lxsqxg_mtcfsy_new_men_head_xingqu_layout
									.setVisibility(View.VISIBLE);
							imgmap = new HashMap<Integer, Bitmap>();
							filXingquCircleItems(result.circlehotlist);
						} else {
							lxsqxg_mtcfsy_new_men_head_xingqu_layout
									.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}
				}
			});
			task.start();
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	private void refreshXingquCircleList(List<XinqquCircleBean> circlehotlist) {
		try {
			if ((circlehotlist == null) || (circlehotlist.size() <= 0)) {
				return;
			}
			int cid = SystemUtil.getChannelid(act);
			int pos = -1;
			for (int i = 0; i < circlehotlist.size(); i++) {
				XinqquCircleBean bean = circlehotlist.get(i);
				if ((bean != null) && (bean.channelid == cid)) {
					pos = i;
				}
			}
			if (pos <= 0) {
				return;
			}
			XinqquCircleBean bb = circlehotlist.remove(pos);
			circlehotlist.add(0, bb);
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	private void filXingquCircleItems(List<XinqquCircleBean> circlehotlist) {
		try {
			if ((circlehotlist == null) || (circlehotlist.size() <= 0)) {
				return;
			}
			refreshXingquCircleList(circlehotlist);
			lxsqxg_mtcfsy_new_men_xingqu_layout.removeAllViews();
			LayoutInflater inflayter = LayoutInflater.from(act);
			View view = null;
			for (int i = 0; i < circlehotlist.size(); i++) {
				try {
					if (((i + 1) % 2) != 0) {// 左边显示
						view = inflayter.inflate(R.layout.lxsq_xqq_xrxqq_item,
								null);
						lxsqxg_mtcfsy_new_men_xingqu_layout.addView(view);
						view.findViewById(R.id.lxsq_xqq_yjr_layout02_id)
								.setVisibility(View.INVISIBLE);
						view.findViewById(R.id.lxsq_xqq_yjr_layout01_id)
								.setVisibility(View.INVISIBLE);
					}
					final XinqquCircleBean bean = circlehotlist.get(i);
					if (bean == null) {
						continue;
					}

					if (((i + 1) % 2) == 0) {
						ImageView img = (ImageView) view
								.findViewById(R.id.xqq_xrxqq_item_right_img_id);
						img.setImageBitmap(null);
						TextView title = (TextView) view
								.findViewById(R.id.lxsq_xqq_yjr_text02_id);
						TextView des = (TextView) view
								.findViewById(R.id.lxsq_xqq_yjr_des02_id);
						title.setText(bean.bname);
						des.setText(new StringBuilder(String
								.valueOf(bean.usercount)).append("圈友")
								.toString());

						ImageLoader.getInstance().displayImage(bean.ico, img,
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(
											String imageUri, View view) {

									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {

									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap bitmap) {
										imgmap.put(bean.bid, bitmap);
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {

									}
								});

						View rightLayout = view
								.findViewById(R.id.lxsq_xqq_yjr_layout02_id);
						rightLayout.setTag(bean);
						rightLayout.setVisibility(View.VISIBLE);
						rightLayout.setOnClickListener(newMenXingquOnclickListener);
					} else {
						ImageView img = (ImageView) view
								.findViewById(R.id.xqq_xrxqq_item_left_img_id);
						img.setImageBitmap(null);
						TextView title = (TextView) view
								.findViewById(R.id.lxsq_xqq_yjr_text01_id);
						TextView des = (TextView) view
								.findViewById(R.id.lxsq_xqq_yjr_des01_id);
						title.setText(bean.bname);
						des.setText(new StringBuilder(String
								.valueOf(bean.usercount)).append("圈友")
								.toString());
						ImageLoader.getInstance().displayImage(bean.ico, img,
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(
											String imageUri, View view) {

									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {

									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap bitmap) {
										imgmap.put(bean.bid, bitmap);
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {

									}
								});

						View leftLayout = view
								.findViewById(R.id.lxsq_xqq_yjr_layout01_id);
						leftLayout.setTag(bean);
						leftLayout.setVisibility(View.VISIBLE);
						leftLayout.setOnClickListener(newMenXingquOnclickListener);
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		fouc = R.drawable.yuan_03;
		nomrl = R.drawable.yuan2_05;
		lxsqxg_mtcfsy_new_men_xingqu_layout = (ViewGroup) findViewById(R.id.lxsqxg_mtcfsy_new_men_xingqu_layout);
		dianlayout = (LinearLayout) findViewById(R.id.dian);
		lxsqxg_mtcfsy_first_search_layout = findViewById(R.id.lxsqxg_mtcfsy_first_search_layout);
		lxsqxg_mtcfsy_first_search_text = (TextView) findViewById(R.id.lxsqxg_mtcfsy_first_search_text);
		lxsqxg_mtcfsy_my_xingqu_viewpager = (ViewPager) findViewById(R.id.lxsqxg_mtcfsy_my_xingqu_viewpager);
		lxsqxg_mtcfsy_my_xingqu_head_layout = findViewById(R.id.lxsqxg_mtcfsy_my_xingqu_head_layout);
		lxsqxg_mtcfsy_new_men_head_xingqu_layout = findViewById(R.id.lxsqxg_mtcfsy_new_men_head_xingqu_layout);
		lxsqxg_mtcfsy_my_xingqu_head_layout.setVisibility(View.GONE);
		lxsqxg_mtcfsy_new_men_head_xingqu_layout.setVisibility(View.GONE);
		lxsqxg_mtcfsy_first_page_head_layout = findViewById(R.id.lxsqxg_mtcfsy_first_page_head_layout);
		btn_mtcfsy_shezhi_id = findViewById(R.id.btn_mtcfsy_shezhi_id);
		lxsq_xqq_menu_img_hongdian_id = findViewById(R.id.lxsq_xqq_menu_img_hongdian_id);
		lxsq_xqq_menu_img_hongdian_id.setVisibility(View.GONE);
		lxsq_xqq_messagelayout_id = findViewById(R.id.lxsq_xqq_messagelayout_id);
		lxsq_xqq_message_hongdian_id = (TextView) findViewById(R.id.lxsq_xqq_message_hongdian_id);
		lxsq_xqq_message_hongdian_id.setVisibility(View.GONE);
		lxsqxg_mtcfsy_first_pg_libao_btn = findViewById(R.id.lxsqxg_mtcfsy_first_pg_libao_btn);
		lxsqxg_mtcfsy_first_pg_libao_btn.setVisibility(View.GONE);
	}

	private void isShowPricePckage() {
		try {
			lxsqxg_mtcfsy_first_pg_libao_btn.setVisibility(View.GONE);
			GetPricePackageTask task = new GetPricePackageTask(act,1);
			task.setSid(SystemUtil.getSid(act));
			task.setListener(new GetPricePackageTask.GetPricePackageListener() {

				@Override
				public void onOver(ClientConfigJsonBean result) {
					try {
						if (result != null && result.result > 0) {
							ClientConfigBean bean = result.info;
							if (bean == null) {
								judgeIsShowPricePackage();
							} else {

								// 保存数据
								SystemConfig.putString(act,
										"PRICE_PACKAGE_DEAD_SHOWTIME", bean.enddate);
								SystemConfig.putBoolean(act,
										"PRICE_PACKAGE_IS_NEED_SHOW", bean.state == 1);
								SystemConfig.putString(act,
										"PRICE_PACKAGE_LINKED_URL", bean.link);
								judgeIsShowPricePackage();
							}
						} else {
							judgeIsShowPricePackage();
						}
					} catch (Exception e) {
						SystemUtil.customerLog(e);
						judgeIsShowPricePackage();
					}
				}
			});
			task.exec();
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}

	}

	private void judgeIsShowPricePackage() {
		try {
			boolean isshow = SystemConfig.getBoolean(act,
					"PRICE_PACKAGE_IS_NEED_SHOW", false);
			if (!isshow) {
				lxsqxg_mtcfsy_first_pg_libao_btn.setVisibility(View.GONE);
			} else {
				String deadTimeStr = SystemConfig.getString(act,
						"PRICE_PACKAGE_DEAD_SHOWTIME", null);
				if (!TextUtils.isEmpty(deadTimeStr)) {
					try {
						SimpleDateFormat sdf = null;
						sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date date = sdf.parse(deadTimeStr);
						long deadTime = date.getTime();

						if (deadTime != 0
								&& (System.currentTimeMillis() > deadTime)) {
							lxsqxg_mtcfsy_first_pg_libao_btn
									.setVisibility(View.GONE);
							return;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				lxsqxg_mtcfsy_first_pg_libao_btn.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		this.lxsqxg_mtcfsy_first_pg_libao_btn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							toPricePackage = SystemConfig.getString(act, "PRICE_PACKAGE_LINKED_URL", "");
							if (TextUtils.isEmpty(toPricePackage)) {
								Msg.show(act, "很抱歉，获取链接地址失败");
							} else {
								if (initLogin()
										.isLogin(1)) {
									SystemUtil
											.openWebSiteV2(
													act,
													new StringBuilder(String
															.valueOf(toPricePackage))
															.append("?lxt=")
															.append(UserBean.lxt)
															.toString());

								}
							}
						} catch (Exception e) {
							SystemUtil.customerLog(e);
						}
					}
				});
		this.lxsq_xqq_messagelayout_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (initLogin().isLogin(1)) {

						StatisticsUtils.getInstance(context).userClickPage(42);
						Intent intent = new Intent();
						intent.setClass(context, MessageConversationList.class);
						startActivity(intent);
						BaseApplication.msgCount = 0;
						setMsg(0);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		this.btn_mtcfsy_shezhi_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (controlerPopuWindow != null) {
						System.out
								.println(controlerPopuWindow.isshowing());
						if (controlerPopuWindow.isshowing()) {
							controlerPopuWindow.dismiss();
						} else {
							StatisticsUtils.getInstance(context)
									.userClickPage(1);
							int[] size = SystemUtil.getDeviceInfo(act);
							if ((size == null) || (size.length <= 0)) {
								controlerPopuWindow.show(
										lxsqxg_mtcfsy_my_xingqu_head_layout,
										250, 0, true);
							} else {
								int popuwindow_w = controlerPopuWindow
										.getWidth();
								int paddingleft;
								if(popuwindow_w<=0){
									paddingleft=size[0]*2/3;
								}else{
									paddingleft = size[0] - popuwindow_w;
								}
								boolean isshow=false;
								if(BaseApplication.replyMsgCount>0||BaseApplication.topicMsgCount>0){
									isshow=true;
								}
								controlerPopuWindow
								.show(lxsqxg_mtcfsy_first_page_head_layout,
										paddingleft, 0,isshow);
								hideMyMsgRed();
								
							}
							v.setClickable(false);
						}
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		controlerPopuWindowListener = new ControlerPopuWindow.ControlerPopuWindowListener() {

			@Override
			public void onclick_set() {
				try {
					StatisticsUtils.getInstance(context).userClickPage(29);
					Intent intent = new Intent(act, SetUpAct.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(intent);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}

			@Override
			public void onclick_personcenter() {
				try {
					if (initLogin().isLogin(1)) {
						StatisticsUtils.getInstance(context).userClickPage(2);
						Intent intent = new Intent(context,
								UpdateUserinfoActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						act.startActivity(intent);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}

			}

			@Override
			public void onclick_my() {
				try {
					if (initLogin().isLogin(1)) {
						StatisticsUtils.getInstance(context).userClickPage(3);
						Intent intent = new Intent(act, MyselfActNew.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						act.startActivity(intent);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}

			@Override
			public void onclick_more() {
				try {
					StatisticsUtils.getInstance(context).userClickPage(22);
					Intent intent = new Intent(act, MoreAct.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(intent);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}

			}

			@Override
			public void onclick_jingpin() {
				// 显示精品板块
				try {
					StatisticsUtils.getInstance(context).userClickPage(13);// 点击精品
					Intent intent = new Intent(act, RecommendAct.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(intent);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}

			@Override
			public void onclick_chageuser() {
				try {
					StatisticsUtils.getInstance(context).userClickPage(40);
					loginout();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onclick_history() {
				StatisticsUtils.getInstance(context).userClickPage(39);
				System.out.println("点击浏览历史");
				Intent intent = new Intent(act, MyListAct.class);
				intent.putExtra("typeid", 4);// 历史记录
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				act.startActivity(intent);
			}
		};
		newMenXingquOnclickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if(v.getTag()!=null){
						XinqquCircleBean bean = (XinqquCircleBean) v.getTag();
						SystemUtil.storeForumInfo(act, bean);
						Intent intent = new Intent(act, DefaultNewAct.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						int clcik = getClickStatisticsid(bean.channelid);
						if (clcik > 0) {
							StatisticsUtils.getInstance(context).userClickPage(
									clcik);
							intent.putExtra("clicknum", clcik);
						}
						act.startActivity(intent);
					}
					
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};
		lxsqxg_mtcfsy_first_search_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					StatisticsUtils.getInstance(context).userClickPage(41);
					Intent intent = new Intent(act, SearchAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("type", SearchAct.Forum);
					startActivity(intent);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		myXingquOnclickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if(v.getTag()!=null){
						FavforumBean fab = (FavforumBean) v.getTag();
						ForumBean fb=new ForumBean();
						fb.bid=fab.bid;
						fb.bname=fab.bname;
						SystemUtil.storeForumInfo(act, fb);
						BaseApplication.isChangeForum=true;
						Intent intent = new Intent(context, HomeAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						act.startActivity(intent);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};
	}

	public int getClickStatisticsid(int channelid) {
		int clicknum = 0;
		if (39 == channelid) {
			clicknum = 43;
		} else if (40 == channelid) {
			clicknum = 55;
		} else if (30 == channelid) {
			clicknum = 67;
		} else if (42 == channelid) {
			clicknum = 79;
		} else if (35 == channelid) {
			clicknum = 91;
		} else if (43 == channelid) {
			clicknum = 103;
		} else if (32 == channelid) {
			clicknum = 115;
		} else if (33 == channelid) {
			clicknum = 127;
		} else if (41 == channelid) {
			clicknum = 139;
		} else if (37 == channelid) {
			clicknum = 151;
		} else if (34 == channelid) {
			clicknum = 163;
		} else if (36 == channelid) {
			clicknum = 175;
		}
		return clicknum;
	}

	@Override
	protected void initData() {
		super.initData();
		if (headtitle != null) {
			headtitle.setText("乐讯论坛");
		}
		isShowPricePckage();
		lxsqxg_mtcfsy_first_search_text
				.setText(R.string.lxsqxg_mtcfsy_search_hint_to_xq_text);
		controlerPopuWindow = new ControlerPopuWindow(act,
				controlerPopuWindowListener, btn_mtcfsy_shezhi_id);
		controlerPopuWindow.setOutsideTouchable(true);
		MyLinearLayout.maxRowNum = -1;
		readMyCircle();
		readNewMenXinqu();
		readIsSendHaveMsg();
	}

	private int mCount = 0;
	private int firstComin = 1;

	@Override
	protected void onResume() {
		super.onResume();
		this.setMsg(BaseApplication.msgCount);// 设置消息
		this.setMyMsgRedVisible();
		if (0 == mCount) {
			mCount = 1;
			SystemUtil.checkIsLoginEffect(this, taskoverListener);
			SystemConfig.putLong(this, "LAST_CHECK_LOGIN_TIME",
					System.currentTimeMillis());
		} else {
			long lastTime = SystemConfig.getLong(this,
					"LAST_CHECK_LOGIN_TIME", 0);

			// 距上次检查超过一小时才重新验证登录
			if (lastTime > 0
					&& (System.currentTimeMillis() - lastTime > 3600000L)) {
				SystemUtil.checkIsLoginEffect(this, taskoverListener);
			}
		}
		this.initLogin();
		if (this.firstComin == 1) {
			this.firstComin = 0;
		} else {
			if (BaseApplication.isChangeMyForum||this.currentUserid!= UserBean.userid) {
				this.currentUserid = UserBean.userid;
				BaseApplication.isChangeMyForum = false;
				readMyCircle();
			}
		}
		refreshNewMenXinquContent();
	}

	private OnTaskOverListener taskoverListener = new OnTaskOverListener() {

		@Override
		public void onTaskStart() {
		}

		@Override
		public void onTaskOver(Object val) {
			try {
				System.out
						.println("---验证登录是否有效结束");
				if (val != null) {
					if (val instanceof LoginJsonBean) {
						LoginJsonBean bean = (LoginJsonBean) val;
						if (bean.errortype > 100) {
							SystemUtil.exitCurrentLogin(act, bean.msg);
							System.out
									.println("--当前登录无效：" + bean.msg);
						}
						if (bean.errortype == 0) {
							System.out
									.println("--当前登录有效--");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void setMyMsgRedVisible() {
		if ((BaseApplication.replyMsgCount <= 0)
				&& (BaseApplication.topicMsgCount <= 0)) {
			this.lxsq_xqq_menu_img_hongdian_id.setVisibility(View.GONE);
		} else {
			this.lxsq_xqq_menu_img_hongdian_id.setVisibility(View.VISIBLE);
		}

	}

	private void hideMyMsgRed() {
		this.lxsq_xqq_menu_img_hongdian_id.setVisibility(View.GONE);
	}

	private void readIsSendHaveMsg() {
		try {
			long l = SystemConfig.getLong(act,
					"LAST_GET_TOPIC_NOTICE_TIME_A", 0);
			if ((l <= 0) || ((System.currentTimeMillis() - l) > 15000)) {
				SystemConfig.putLong(act,
						"LAST_GET_TOPIC_NOTICE_TIME_A",
						System.currentTimeMillis());
			} else {
				return;
			}
			GetTopicMsgTask task = new GetTopicMsgTask(act);
			task.setListener(new GetTopicMsgTask.GetTopicMsgListener() {

				@Override
				public void onOver(BaseJsonBean result) {
					try {
						if (result == null) {
							BaseApplication.topicMsgCount = 0;
						} else {
							BaseApplication.topicMsgCount = (result.result > 0 ? 1
									: 0);
						}
						setMyMsgRedVisible();
						System.out.println("--" + "确认是否发帖是否有新回复--" + result);
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}
				}
			});
			task.exec();
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	private void loginout() {
		final DialogBox dialogbox = new DialogBox(act,
				"亲,确定要退出吗?");
		dialogbox.setListener(new DialogBox.OnDialogBoxButtonClick() {
			@Override
			public void onCancel() {
				dialogbox.dialogMiss();
			}

			@Override
			public void onOk() {
				try{
					MsgAppBasicControler.getInstance(act.getApplicationContext()).cleanMsgServiceLoginData();
					MsgServiceControl.getInstance(act.getApplicationContext()).notifyMsgServiceLogout();
					DefaultAct.noticeMessage(0);// 清理消息
					dialogbox.dialogMiss();
					SetUpAct.FORM_FLAG = 2;
					DefaultAct.setTabIndex(DefaultAct.TRADELIST);
					BaseApplication.useLoginOut = true;
					SystemConfig
							.putInt(
									DefaultFistPageAct.this.act
									, "IS_CURRENT_LOGING_NOW"
									, -1);
					BaseApplication.refresHomePageList = true;
					SystemUtil.systemQuit(DefaultFistPageAct.this.act, true);

					BaseApplication.msgCount=0;
					BaseApplication.topicMsgCount=0;
					BaseApplication.replyMsgCount=0;
					UpdateUnreadMsgCountReceiver.sendUpdateUnreadMsgCountMsg(1, DefaultFistPageAct.this.context, 0);
					UpdateUnreadMsgCountReceiver.sendUpdateUnreadMsgCountMsg(2, DefaultFistPageAct.this.context, 0);
					MsgServiceControl.getInstance(DefaultFistPageAct.this.getApplicationContext()).unBindMyService();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controlerPopuWindow.destroy();
		if(updateUnreadMsgCountReceiver!=null){
			updateUnreadMsgCountReceiver.unregist();
		}
	}
	private void setMsg(int msgcount) {
		if (msgcount <= 0) {
			lxsq_xqq_message_hongdian_id.setVisibility(View.GONE);
			return;
		}
		lxsq_xqq_message_hongdian_id.setText(new StringBuilder(String
				.valueOf(msgcount)).toString());

		lxsq_xqq_message_hongdian_id.setVisibility(View.VISIBLE);
	}
}
