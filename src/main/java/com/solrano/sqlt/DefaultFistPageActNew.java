package com.solrano.sqlt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;
import com.solrano.common.share.ShareUtil;
import com.solrano.common.user.UserBean;
import com.solrano.forum.pecial.act.SpecialForumFragment;
import com.solrano.fragment.FristPageFroumFragmentNew;
import com.solrano.fragment.FristPageHuatiFragment;
import com.solrano.fragment.FristPageJingPinFragment;
import com.solrano.fragment.FristPageLeziFragment;
import com.solrano.fragment.FristPageSpecialFragment;
import com.solrano.fragment.FristPageZhuantiFragment;
import com.solrano.fragment.TestFragment;
import com.solrano.lexunbbs.bean.ClientConfigBean;
import com.solrano.lexunbbs.jsonbean.ClientConfigJsonBean;
import com.solrano.login.UpdateUserinfoActivity;
import com.solrano.message.application.MsgAppBasicControler;
import com.solrano.message.chatroom.ChatRoomListAct;
import com.solrano.message.friend.activity.FriendListActivity;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.lexunframeservice.control.UpdateUnreadMsgCountReceiver;
import com.solrano.message.location.NearLocationControl;
import com.solrano.message.message.MessageConversationList;
import com.solrano.sqlt.DialogBox.OnDialogBoxButtonClick;
import com.solrano.sqlt.bean.SignBean;
import com.solrano.sqlt.task.GetPricePackageTask;
import com.solrano.sqlt.task.GetPricePackageTask.GetPricePackageListener;
import com.solrano.sqlt.task.SignInTask;
import com.solrano.sqlt.task.SignInTask.SignInTaskListener;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.util.UpdateSoftVersion;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenritro.statistics.android.utils.StatisticsUtils;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenu.OnMenuListener;
import com.viewpagerindicator.TabPageIndicator;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DefaultFistPageActNew extends BaseFramentActivity {

	private SlidingMenu mSlidingMenu;
	private SlidingActivityHelper mHelper;
	private ViewPager mViewPager;
	private FragmentPagerAdapter fragPagerAdapter;
	private TabPageIndicator mPageIndicator;
	private String[] titlelist = { "热帖", "论坛", "专题", "找乐", "话题", "活动" };
	private View froum_head;
	private View but_more;
	private View lxsq_xqq_messagelayout_id;
	private TextView lxsq_xqq_message_hongdian_id;
	private TextView meun_chage_user;
	public int userid;
	public String userface;
	private Button lxsqxg_mtcfsy_first_pg_libao_btn;
	private final int normalTitleNum = 6;
	private boolean isOpenMore = false;
	private boolean ischecekShoworice = false;
	private View index_more_layout;

	private String toPricePackage = "";
	private ViewGroup index_total_main_layout;
	private ImageView frist_user_face_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!canAnimSkd()) {
			mHelper = new SlidingActivityHelper(this);
			mHelper.onCreate(savedInstanceState);
		}
		View l = LayoutInflater.from(act).inflate(R.layout.froum_frist_page,
				null);
		setContentView(l);

		checkIsSpecial();
		this.initView();
		this.initEvent();
		this.initMoreViewEvent();
		this.initData();
		this.initMenu(l);
		this.initUpdate();
		this.registUpdateUnreadMsgCountReceiver();

		closeMoreView();

		isAddSpecal();
	}

	private void checkIsSpecial() {

		if (SystemUtil.isSpecalForum(act)) {
			String[] old = titlelist;
			titlelist = new String[old.length + 1];
			titlelist[0] = "推荐";
			for (int i = 1; i <= old.length; i++) {
				titlelist[i] = old[i - 1];
			}
		}
	}

	public boolean canAnimSkd() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return true;
		}
		return false;
	}

	protected void initView() {
		mPageIndicator = (TabPageIndicator) findViewById(R.id.page_indicator);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		fragPagerAdapter = new TabAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(fragPagerAdapter);
		mPageIndicator.setViewPager(mViewPager,0);

		froum_head = findViewById(R.id.froum_head);
		but_more = findViewById(R.id.btn_mtcfsy_shezhi_id);
		lxsq_xqq_messagelayout_id = findViewById(R.id.lxsq_xqq_messagelayout_id);
		lxsq_xqq_message_hongdian_id = (TextView) findViewById(R.id.lxsq_xqq_message_hongdian_id);
		lxsq_xqq_message_hongdian_id.setVisibility(View.GONE);
		lxsqxg_mtcfsy_first_pg_libao_btn = (Button) findViewById(R.id.lxsqxg_mtcfsy_first_pg_libao_btn);
		lxsqxg_mtcfsy_first_pg_libao_btn.setVisibility(View.GONE);
		frist_user_face_img = (ImageView) findViewById(R.id.frist_user_face_img);

		index_more_layout = findViewById(R.id.index_more_layout);
		index_total_main_layout = (ViewGroup) findViewById(R.id.index_total_main_layout);

	}

	public void initMoreViewEvent() {

		findViewById(R.id.index_more_lemeizi).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						SystemUtil.openWebSiteV2(act, "http://mm.forumsite.example");
					}
				});

		findViewById(R.id.index_more_mvjy).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						SystemUtil
								.openWebSiteV2(act, "http://jy.forumsite.example/index.php");
					}
				});

		findViewById(R.id.index_more_fxz).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						SystemUtil
								.openWebSiteV2(act, "http://act.forumsite.example/greencsr");
					}
				});
		findViewById(R.id.index_more_hd).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						SystemUtil
								.openWebSiteV2(act, "http://f6.forumsite.example/news/index.aspx");
					}
				});

		findViewById(R.id.index_more_lts).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent it = new Intent(act, ChatRoomListAct.class);
							act.startActivity(it);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		findViewById(R.id.index_more_rmgt).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(act, HuatiQuweiAct.class);
						intent.putExtra("title", "趣味跟帖");
						intent.putExtra("type", 2);
						act.startActivity(intent);
					}
				});
		findViewById(R.id.index_more_pric).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(act, FilterResAct.class);
						intent.putExtra("title", "热图推荐");
						intent.putExtra("type", 5);
						act.startActivity(intent);
					}
				});
		findViewById(R.id.index_more_xqbq).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(act,XinQuTagAct.class);
				intent.putExtra("title", "兴趣标签");
				act.startActivity(intent);
			}
		});

		
	}

	public void showMoreView() {
		int[] location=new int[2];
		mPageIndicator.getLocationInWindow(location);
		
		int i = location[1];

		AnimatorSet scaleDown = new AnimatorSet();
		ObjectAnimator	oba = ObjectAnimator.ofFloat(index_more_layout, "translationY",
				0);
				
		if(!canAnimSkd()){
			oba.addListener(new AnimatorListener(){

				@Override
				public void onAnimationCancel(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationStart(Animator arg0) {
					
					index_total_main_layout.removeView(index_more_layout);
					index_total_main_layout.addView(index_more_layout,1);
				
				}
		
			});
		}
		
		scaleDown.playTogether( oba);
		scaleDown.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.decelerate_interpolator));
		scaleDown.setDuration(500);
		scaleDown.start();
		isOpenMore = true;
		but_more.setSelected(true);

	}

	
	public void closeMoreView() {
		
		int height =-getViewHeight(index_more_layout)-200;

		AnimatorSet scaleDown = new AnimatorSet();
		
		
		ObjectAnimator oba = ObjectAnimator.ofFloat(index_more_layout, "translationY",
				height);
		
		if(!canAnimSkd()){
			oba.addListener(new AnimatorListener(){

				@Override
				public void onAnimationCancel(Animator arg0) {
					
				
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					index_total_main_layout.removeView(index_more_layout);
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
					
				}

				@Override
				public void onAnimationStart(Animator arg0) {
					
				}
				
			});
		}
		scaleDown.playTogether( oba);
		scaleDown.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.decelerate_interpolator));
		scaleDown.setDuration(500);
		scaleDown.start();
		isOpenMore = false;
		but_more.setSelected(false);

	}

	/**
	 * 判断是否显示跳转活动页的按钮
	 */
	private void judgeIsShowPricePackage() {
		try {

			String url = SystemConfig.getString(act,
					"PRICE_PACKAGE_LINKED_URL", "");

			if (!TextUtils.isEmpty(url)) {

				boolean isshow = SystemConfig.getBoolean(act,
						"PRICE_PACKAGE_IS_NEED_SHOW", false);

				if (!isshow) {
					lxsqxg_mtcfsy_first_pg_libao_btn.setVisibility(View.GONE);
				} else {
					// 如果需要显示，判断是否有截至时间
					String deadTimeStr = SystemConfig.getString(act,
							"PRICE_PACKAGE_DEAD_SHOWTIME", null);

					if (!TextUtils.isEmpty(deadTimeStr)) {

						try {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"MM/dd/yyyy HH:mm:ss");
							Date date = sdf.parse(deadTimeStr);
							long deadTime = date.getTime();
							if (deadTime != 0) {
								long currentTime = System.currentTimeMillis();
								if (currentTime > deadTime) {
									lxsqxg_mtcfsy_first_pg_libao_btn
											.setVisibility(View.GONE);
									return;
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					int subtypeid = SystemConfig.getInt(act,
							"PRICE_PACKAGE_SUBTYPEID", 1);
					if (subtypeid == 2) {
						lxsqxg_mtcfsy_first_pg_libao_btn
								.setBackgroundResource(R.drawable.sqlt_huodong_record_icon);
						lxsqxg_mtcfsy_first_pg_libao_btn
								.setCompoundDrawables(null, null, null, null);
					} else if (subtypeid == 3) {
						lxsqxg_mtcfsy_first_pg_libao_btn
								.setBackgroundResource(R.drawable.forumn_vedio_act_icon);
						lxsqxg_mtcfsy_first_pg_libao_btn
								.setCompoundDrawables(null, null, null, null);

					}
					lxsqxg_mtcfsy_first_pg_libao_btn.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	private void isShowPricePckage() {
		try {
			lxsqxg_mtcfsy_first_pg_libao_btn.setVisibility(View.GONE);
			GetPricePackageTask task = new GetPricePackageTask(act, 1);
			task.setSid(SystemUtil.getSid(act));
			task.setListener(new GetPricePackageListener() {

				@Override
				public void onOver(ClientConfigJsonBean result) {
					try {
						if (result != null && result.result > 0) {// 如果获取到了配置
							ischecekShoworice = true;
							ClientConfigBean bean = result.info;
							if (bean == null) {
								judgeIsShowPricePackage();
							} else {// 获取完配置后，保存到本地
								SystemConfig
										.putString(
												act,
												"PRICE_PACKAGE_DEAD_SHOWTIME",
												bean.enddate);
								SystemConfig
										.putBoolean(
												act,
												"PRICE_PACKAGE_IS_NEED_SHOW",
												(bean.state == 1 ? true : false));
								SystemConfig
										.putString(
												act,
												"PRICE_PACKAGE_LINKED_URL",
												bean.link);

								SystemConfig
										.putInt(act,
												"PRICE_PACKAGE_SUBUECTID",
												bean.subjectid);
								SystemConfig.putInt(act,
										"PRICE_PACKAGE_TYPEID",
										bean.typeid);
								SystemConfig.putInt(act,
										"PRICE_PACKAGE_SUBTYPEID",
										bean.subtypeid);

								judgeIsShowPricePackage();
							}
						} else {// 未获取到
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

	@Override
	protected void initEvent() {

		lxsqxg_mtcfsy_first_pg_libao_btn
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转到网址或活动页
						try {
							int typeid = SystemConfig
									.getInt(act,
											"PRICE_PACKAGE_TYPEID",
											1);

							int subjectid = SystemConfig
									.getInt(act,
											"PRICE_PACKAGE_SUBUECTID",
											-1);
							int subtypeid = SystemConfig
									.getInt(act,
											"PRICE_PACKAGE_SUBTYPEID",
											1);

							toPricePackage = SystemConfig
									.getString(
											act,
											"PRICE_PACKAGE_LINKED_URL",
											"");

							// 判断是链接还是活动
							if (TextUtils.isEmpty(toPricePackage)
									&& typeid == 1) {
								Msg.show(act, "很抱歉，获取链接地址失败");
							} else if (subjectid < 0 && typeid == 2) {
								Msg.show(act, "很抱歉，获取活动失败");
							} else {
								if (initLogin().isLogin(1)) {
									if (typeid == 1) {
										SystemUtil.openWebSiteVPostUser(act,
												toPricePackage);
									} else {
										SystemUtil.toHuodongPage(act,
												subjectid, subtypeid);
									}

								}
							}
						} catch (Exception e) {
							SystemUtil.customerLog(e);
						}
					}
				});

		but_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOpenMore) {
					closeMoreView();
				} else {
					showMoreView();
				}
			}
		});

		mPageIndicator.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				cuurindex =position ;
				if (position == 4) {
					if (huatiFragment != null) {
						huatiFragment.updata();
					}
				}

				if (resideMenu != null && canAnimSkd()) {
					if (position == 0) {
						resideMenu.setIsFristPage(true);
					} else {
						resideMenu.setIsFristPage(false);
					}
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

				if (index_more_layout != null && isOpenMore) {
					closeMoreView();
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		findViewById(R.id.but_meun).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (resideMenu != null && canAnimSkd()) {
					resideMenu.openMenu(0);
				} else if (mSlidingMenu != null) {
					mSlidingMenu.showMenu();
				}
			}
		});
		lxsq_xqq_messagelayout_id.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (initLogin().isLogin(1)) {
						StatisticsUtils.getInstance(context).userClickPage(42);
						Intent intent = new Intent();
						intent.setClass(context,
								MessageConversationList.class);
						startActivity(intent);
						BaseApplication.msgCount = 0;
						setMsg(0);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
	}

	private void initUpdate() {

		if (SystemUtil.judgeCurretAppIsSolranoForum(act)) {
			int sid = SystemUtil.getSid(act.getApplicationContext());
			if (sid <= 0)
				sid = 856;
			int version = SystemUtil.getVersionCode(act.getApplicationContext());
			String cd = SystemUtil.getChannelid(act.getApplicationContext())
					+ "";
			String scode = ShareUtil.getSolranoShareKey(act.getApplicationContext());
			try {
				updatesoft = new UpdateSoftVersion(this, true);
				updatesoft.check();
			} catch (Exception e) {

				e.printStackTrace();

			}

		}
	}

	private void isAddSpecal() {
		try {

			Intent it = getIntent();

			int forumid = it.getIntExtra("forumid", 0);
			String forumname = it.getStringExtra("forumname");
			String savename = SystemConfig.getString(act, "EXIT_SAVA_FROUM_NAME", "");
			int savebid = SystemConfig.getInt(act,"EXIT_SAVA_FROUM_ID", 0);

			int topicid = it.getIntExtra("topicid", -1);

			System.out.println("去判断"+topicid);
			
			if (topicid>0) {
				Intent intent = new Intent(context, DetailAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("topicid", topicid);
				act.startActivity(intent);
				
			} else if (forumid > 0) {
				Intent intent = new Intent(act, HomeAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putInt("forumid", forumid);
				bundle.putString("title", forumname);
				BaseApplication.bundles = bundle;
				act.startActivity(intent);
			} else if (BaseApplication.IS_FRIST_IN && savebid!=0&&savename!="") {

				Intent intent = new Intent(act, HomeAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putInt("forumid", savebid);
				bundle.putString("title", savename);
				BaseApplication.bundles = bundle;
				BaseApplication.IS_FRIST_IN = false;
				act.startActivity(intent);
			}

			BaseApplication.IS_FRIST_IN = false;

		} catch (Exception e) {
			SystemUtil.customerLog(e);

		}
	}

	@Override
	protected void initData() {
		isShowPricePckage();
		
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		int type = intent.getIntExtra("type", 0);
		if (type == 2) {
			mViewPager.setCurrentItem(2);
			mPageIndicator.setCurrentItem(2);
		}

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

	public class TabAdapter extends FragmentPagerAdapter {
		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment Froum_page = null;
			boolean isNormal = false;
			if (titlelist.length == normalTitleNum) {
				isNormal = true;
			}
			if ((position == 0 && !isNormal)) {
				if (specialFrament == null)
					specialFrament = new FristPageSpecialFragment();
				specialFrament.setAct(act);
				Froum_page = specialFrament;

				Bundle b = new Bundle();
				String title = titlelist[position];
				b.putString("TITLES", title);
				specialFrament.setArguments(b);
				

			} else if ((position == 0 && isNormal)
					|| (!isNormal && position == 1)) {
				if (jingPinFragment == null)
					jingPinFragment = new FristPageJingPinFragment();
				jingPinFragment.setAct(act);
				Froum_page = jingPinFragment;

				Bundle b = new Bundle();
				String title = titlelist[position];
				b.putString("TITLES", title);
				jingPinFragment.setArguments(b);

			} else if ((position == 1 && isNormal)
					|| (!isNormal && position == 2)) {
				if (froumFragment == null)
					froumFragment = new FristPageFroumFragmentNew();
				froumFragment.setAct(act);
				Froum_page = froumFragment;

				Bundle b = new Bundle();
				String title = titlelist[position];
				b.putString("TITLES", title);
				froumFragment.setArguments(b);
			}  else if ((position == 2 && isNormal)
					|| (!isNormal && position == 3)) {
				if(zhuantiFragment==null)
					zhuantiFragment = new FristPageZhuantiFragment();
				zhuantiFragment.setAct(act);
				Froum_page = zhuantiFragment;

				Bundle b = new Bundle();
				String title = titlelist[position];
				b.putString("TITLES", title);
				zhuantiFragment.setArguments(b);
			}else if ((position == 3 && isNormal)
					|| (!isNormal && position == 4)) {
				if(leziFragment==null)
					leziFragment= new FristPageLeziFragment();
				leziFragment.setAct(act);
				Froum_page = leziFragment;

				Bundle b = new Bundle();
				String title = titlelist[position];
				b.putString("TITLES", title);
				leziFragment.setArguments(b);
			} else if ((position == 4 && isNormal)
					|| (!isNormal && position == 5)) {
				if(huatiFragment==null)
					huatiFragment= new FristPageHuatiFragment();
				huatiFragment.setAct(act);
				Froum_page = huatiFragment;

				Bundle b = new Bundle();
				String title = titlelist[position];
				b.putString("TITLES", title);
				huatiFragment.setArguments(b);
			} else if ((position == 5 && isNormal)
					|| (!isNormal && position == 6)) {
				if (specialForumFragment == null)
					specialForumFragment = new SpecialForumFragment();
				Froum_page = specialForumFragment;

				Bundle b = new Bundle();
				String title = titlelist[position];
				b.putString("TITLES", title);
				specialForumFragment.setArguments(b);
			} else {

				Froum_page = new TestFragment();
				Bundle b = new Bundle();
				String title = titlelist[position];
				b.putString("TITLES", title);
				Froum_page.setArguments(b);

			}

			return Froum_page;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titlelist[position];
		}

		@Override
		public int getCount() {
			return titlelist.length;
		}

	}

	public int getOffset(Activity act) {
		if (act == null) {
			return 80;
		}

		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return (dm.widthPixels / 6);

	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!canAnimSkd())
			mHelper.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (!canAnimSkd())
			mHelper.onSaveInstanceState(outState);
	}

	public class CloseListen implements OnClosedListener {

		@Override
		public void onClosed() {

		}

	}

	public class OpenListen implements OnOpenedListener {

		@Override
		public void onOpened() {

		}
	}

	FristPageSpecialFragment specialFrament;
	FristPageJingPinFragment jingPinFragment;
	FristPageFroumFragmentNew froumFragment;
	FristPageZhuantiFragment zhuantiFragment;
	FristPageLeziFragment leziFragment;
	FristPageHuatiFragment huatiFragment;
	SpecialForumFragment specialForumFragment;

	ScrollView meun_srcollview;
	View havemore;
	View nohavemore;

	private void initMenu(View l) {

		View v = LayoutInflater.from(context).inflate(R.layout.forum_page_menu,
				null);

		if (!canAnimSkd()) {
			mHelper.registerAboveContentView(l, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mHelper.setBehindContentView(v,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));

			mSlidingMenu = mHelper.getSlidingMenu();
			mSlidingMenu.setMode(0);
			mSlidingMenu.setBehindOffset(getOffset(act));

			mSlidingMenu
					.setTouchModeAbove(0);
			CloseListen c = new CloseListen();

			mSlidingMenu.setOnClosedListener(c);

			OpenListen o = new OpenListen();
			mSlidingMenu.setOnOpenedListener(o);

			v.setBackgroundDrawable(act.getResources().getDrawable(
					R.drawable.forum_page_menu_llyt_bg));
			initMenuView(v);

		} else {

			OnMenuListener menuListener = new OnMenuListener() {
				@Override
				public void openMenu() {
					showMeunIshavemore();
				}

				@Override
				public void closeMenu() {

				}
			};

			resideMenu = new ResideMenu(this);
			resideMenu.setBackground(R.drawable.forum_page_menu_llyt_bg);

			resideMenu.attachToActivity(this);
			resideMenu.setMenuListener(menuListener);
			resideMenu.setScaleValue(0.8f);
			resideMenu.addMenuItem(v, 0);
			initMenuView(v);

			resideMenu.setSwipeDirectionDisable(1);
			resideMenu.setIsFristPage(true);
		}

	}

	private TextView forum_page_menu_item_girl_tv_id;
	private TextView forum_page_menu_item_girl_tv_num_id;
	private TextView forum_page_menu_item_girl_down_tv_id;
	private ImageView forum_page_menu_item_girl_imgv_id;

	View meun_zone;

	private static void loadImgs(final Activity act, final ImageView iv,
			String url) {

		ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap bitmap) {

				try {
					Bitmap bt=SystemUtil.GetRoundedCornerBitmap(bitmap, iv, 70);
					iv.setImageBitmap(bt);
					
				} catch (Exception e) {

					e.printStackTrace();
				} catch (Error err) {

					err.printStackTrace();
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

	}

	public void showMeunIshavemore() {

		Rect r = new Rect();// 这里需要一个矩形，无需自己设置
		meun_zone.getLocalVisibleRect(r);

		int height = meun_zone.getHeight();
		if (r.bottom <= height && height > 0) {
			havemore.setVisibility(View.GONE);
			nohavemore.setVisibility(View.VISIBLE);
		} else {
			havemore.setVisibility(View.VISIBLE);
			nohavemore.setVisibility(View.GONE);
		}

	}
	
	private void initMenuView(View v) {

		meun_chage_user = (TextView) v.findViewById(R.id.meun_chage_user);
		forum_page_menu_item_girl_imgv_id = (ImageView) v
				.findViewById(R.id.forum_page_menu_item_girl_imgv_id);
		forum_page_menu_item_girl_tv_id = (TextView) v
				.findViewById(R.id.forum_page_menu_item_girl_tv_id);
		forum_page_menu_item_girl_tv_num_id = (TextView) v
				.findViewById(R.id.forum_page_menu_item_girl_tv_num_id);
		forum_page_menu_item_girl_down_tv_id = (TextView) v
				.findViewById(R.id.forum_page_menu_item_girl_down_tv_id);

		meun_zone = v.findViewById(R.id.meun_zone);

		meun_srcollview = (ScrollView) v.findViewById(R.id.meun_srcollview);
		havemore = v.findViewById(R.id.meun_have_more);
		nohavemore = v.findViewById(R.id.meun_nohave_more);

		meun_srcollview.setOnTouchListener(new OnTouchListener()

		{
			public boolean onTouch(View v, MotionEvent event) {

				showMeunIshavemore();

				return false;
			}
		});
		
		
		if(TextUtils.isEmpty(UserBean.userface)){
			
			 frist_user_face_img.setImageResource(R.drawable.picture_default_large_img);
			 forum_page_menu_item_girl_imgv_id.setImageResource(R.drawable.picture_default_large_img);
		
		}else{
			ImageLoader.getInstance().displayImage(
					UserBean.userface,frist_user_face_img);
			loadImgs(act, forum_page_menu_item_girl_imgv_id,UserBean.userface);
		}
		
		if(UserBean.userid<=0){
			forum_page_menu_item_girl_tv_id.setText("点击登陆");
			forum_page_menu_item_girl_tv_num_id.setText("");
			
		}else{
			forum_page_menu_item_girl_tv_id.setText(UserBean.nick);
			forum_page_menu_item_girl_tv_num_id.setText(UserBean.userid+"");
		}
		
		
		
		boolean b = initLogin().isLogin();
		if (!b) {
			meun_chage_user.setText("点击登陆");
		} else {
			meun_chage_user.setText("切换账号");
		}
		v.findViewById(R.id.meun_my_location_nears).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					NearLocationControl.getInstance(getApplicationContext()).goToNearList();
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		
		v.findViewById(R.id.meun_vip_temp).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (initLogin().isLogin(1)) {
					 
						
					String visiturl="http://zone.forumsite.example/page/index.php?id=1664";
					SystemUtil.openWebSiteV2(context, visiturl);

				}
				
			}
		});
		
		v.findViewById(R.id.meun_service_temp).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (initLogin().isLogin(1)) {
						
					String visiturl="http://zone.forumsite.example/page/index.php?id=1";
					SystemUtil.openWebSiteV2(context, visiturl);
				}
			}
		});
		
		v.findViewById(R.id.forum_page_menu_item_girl_rlyt_id)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (initLogin().isLogin(1)) {
							Intent intent2 = new Intent(context,
									UpdateUserinfoActivity.class);
							startActivity(intent2);
						}
					}
				});
		
		v.findViewById(R.id.meun_my_send_topic).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (initLogin().isLogin(1)) {

							Intent intent = new Intent(act, MyListAct.class);
							intent.putExtra("typeid", 1);
							intent.putExtra("userid", UserBean.userid);
							intent.putExtra("ismyself", true);
							startActivity(intent);

						}

					}
				});

		v.findViewById(R.id.meun_my_reply_topic).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (initLogin().isLogin(1)) {

							Intent intent = new Intent(act, MyListAct.class);
							intent.putExtra("typeid", 2);
							intent.putExtra("userid", UserBean.userid);
							intent.putExtra("ismyself", true);
							startActivity(intent);
						}

					}
				});
		v.findViewById(R.id.meun_my_collect_topic).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (initLogin().isLogin(1)) {

							Intent intent = new Intent(act, MyListAct.class);
							intent.putExtra("typeid", 3);
							intent.putExtra("userid", UserBean.userid);
							intent.putExtra("ismyself", true);
							startActivity(intent);
						}

					}
				});
		v.findViewById(R.id.meun_my_collect_froum).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (initLogin().isLogin(1)) {

							Intent intent = new Intent(act,
									MyStoreForumAct.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							act.startActivity(intent);
						}

					}
				});

		v.findViewById(R.id.meun_my_friend).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (initLogin().isLogin(1)) {

							Intent intent = new Intent(context,
									FriendListActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}

					}
				});

		v.findViewById(R.id.meun_my_dongtai).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (initLogin().isLogin(1)) {
							Intent intent = new Intent(context,
									MyDynamicStateAct.class);
							startActivity(intent);
						}

					}
				});
		v.findViewById(R.id.meun_my_diandi).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (initLogin().isLogin(1)) {

							Intent it = new Intent(act, MyTopicReplyMsgAct.class);
							act.startActivity(it);

							MsgServiceControl.getInstance(getApplicationContext()).updateMsgCount(
									12);
						}

					}
				});

		v.findViewById(R.id.meun_my_history).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (initLogin().isLogin(1)) {

							Intent intent = new Intent(act, MyListAct.class);
							intent.putExtra("typeid", 4);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							act.startActivity(intent);
						}

					}
				});

		v.findViewById(R.id.meun_set).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(act, SetUpAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				act.startActivity(intent);

			}

		});

		v.findViewById(R.id.meun_zone).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (initLogin().isLogin(1)) {
					
					String visiturl="http://zone.forumsite.example/zone/index.aspx?vs=1";
					SystemUtil.openWebSiteV2(context, visiturl);
					
				}

			}

		});

		v.findViewById(R.id.meun_chage_user).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (initLogin().isLogin(1)) {
					loginout();
				}
				

			}
		});
		v.findViewById(R.id.meun_onekey_sign).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (initLogin().isLogin(1)) {
					showLoading();
					SignInTask task = new SignInTask(act);
					task.setMd5Key(initLogin().getMd5Key());
					task.setListener(new SignInTaskListener() {

						@Override
						public void onOver(SignBean result) {
							hideLoading();
							signAction(result);
						}
					}).exec();
				}

			}
		});
	}

	private void loginout() {
		final DialogBox dialogbox = new DialogBox(act,
				"亲,确定要退出吗?");
		dialogbox.setListener(new OnDialogBoxButtonClick() {

			@Override
			public void onOk() {
				try {
				MsgAppBasicControler.getInstance(act.getApplicationContext())
						.cleanMsgServiceLoginData();
				MsgServiceControl.getInstance(act.getApplicationContext())
						.notifyMsgServiceLogout();

				DefaultAct.noticeMessage(0);

				
					dialogbox.dialogMiss();

					SetUpAct.FORM_FLAG = 2;
					DefaultAct.setTabIndex(DefaultAct.TRADELIST);
					BaseApplication.useLoginOut = true;
					SystemConfig.putInt(act, "IS_CURRENT_LOGING_NOW",-1);//退出登录，没有当前的登录账号
					
					BaseApplication.refresHomePageList=true;
					SystemUtil.systemQuit(act,true);

				BaseApplication.msgCount = 0;
				BaseApplication.topicMsgCount = 0;
				BaseApplication.replyMsgCount = 0;

				UpdateUnreadMsgCountReceiver
						.sendUpdateUnreadMsgCountMsg(
								1,
								context, 0);
				UpdateUnreadMsgCountReceiver.sendUpdateUnreadMsgCountMsg(
						2, context, 0);
				MsgServiceControl.getInstance(getApplicationContext()).unBindMyService();
				
				
				} catch (Exception e) {

					e.printStackTrace();
				}
			

			}

			@Override
			public void onCancel() {
				dialogbox.dialogMiss();
			}
		});
	}

	private void signAction(final SignBean result) {
		if (result == null) {
			Msg.show(context, "很抱歉，暂时无法签到");
			return;
		}
		if (result.errortype != 0) {
			Msg.show(context, result.msg);
			return;
		}
		if(result.list!=null&&result.list.size()>0){
			boolean flag = result.list.get(0).flag;
			
		}
		DialogBox dialog = new DialogBox(act, result.msg);
		dialog.setOkText("查看详情");
		final DialogBox dialog1 = dialog;
		dialog1.setListener(new OnDialogBoxButtonClick() {
			@Override
			public void onOk() {
				try {
					Intent intent = new Intent(context, SignDetailAct.class);
					Bundle bd = new Bundle();
					bd.putSerializable("signdetail", (Serializable) result.list);
					intent.putExtras(bd);
					startActivity(intent);
					dialog1.dialogMiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onCancel() {
				dialog1.dialogMiss();
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (hasFocus) {
			int[] location = new int[2];
			mPageIndicator.getLocationInWindow(location);
			
			System.out.println("y坐标"+location[1]);
			int end = location[1]+getViewHeight( mPageIndicator) + BaseApplication.width*3/8;
			System.out.println("end      "+end);
			if (resideMenu != null && canAnimSkd()) {
				resideMenu.setNosrcollHeight(location[1], end);
			}
		}
		showMeunIshavemore();

		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onResume() {
	
		super.onResume();
		StatisticsUtils.getInstance(act).userEnterPage(0);
		setMsg(BaseApplication.msgCount);

		if (userid != UserBean.userid || !UserBean.userface.equals(userface)) {
		
			if(TextUtils.isEmpty(UserBean.userface)){
				
				 frist_user_face_img.setImageResource(R.drawable.picture_default_large_img);
				 forum_page_menu_item_girl_imgv_id.setImageResource(R.drawable.picture_default_large_img);
			
			}else{
				ImageLoader.getInstance().displayImage(
						UserBean.userface,frist_user_face_img);
				loadImgs(act, forum_page_menu_item_girl_imgv_id,UserBean.userface);
			}
			
			boolean b = initLogin().isLogin();
			if (!b) {

				meun_chage_user.setText("点击登陆");
				
			} else {

				meun_chage_user.setText("切换账号");
				
			}
			
			
			if(UserBean.userid<=0){
				forum_page_menu_item_girl_tv_id.setText("点击登陆");
				forum_page_menu_item_girl_tv_num_id.setText("");
				
			}else{
				forum_page_menu_item_girl_tv_id.setText(UserBean.nick);
				forum_page_menu_item_girl_tv_num_id.setText(UserBean.userid+"");
			}
			
		}
		userface = UserBean.userface;
		userid = UserBean.userid;

		if (!ischecekShoworice) {
			isShowPricePckage();
		} else {
			judgeIsShowPricePackage();
		}
	}

	/** 软件版本更新检查 **/
	private UpdateSoftVersion updatesoft;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.updateUnreadMsgCountReceiver != null) {
			this.updateUnreadMsgCountReceiver.unregist();
		}

		StatisticsUtils.getInstance(act).userLeavePage();
		StatisticsUtils.getInstance(act).commitAll(); // 及时记录缓存的信息
	}

	/** 更新未读信息数的广播接收者 **/
	private UpdateUnreadMsgCountReceiver updateUnreadMsgCountReceiver;

	/**
	 * 注册站内信和帖子回复数的广播接收者
	 */
	private void registUpdateUnreadMsgCountReceiver() {
		try {
			updateUnreadMsgCountReceiver = new UpdateUnreadMsgCountReceiver(
					act, new UpdateUnreadMsgCountReceiver.OnreceiveListener() {

						@Override
						public void onReceiveUnReadMsg(int unreadMsgCount) {
							BaseApplication.msgCount = unreadMsgCount;
							setMsg(BaseApplication.msgCount);
						}

						@Override
						public void onReceiveTopicReply(int topicReplyCount) {
							BaseApplication.replyMsgCount = topicReplyCount;
						}
					});
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void setMsg(int msgcount) {

		if (msgcount <= 0) {
			lxsq_xqq_message_hongdian_id.setVisibility(View.GONE);
		} else {
			lxsq_xqq_message_hongdian_id.setText(msgcount + "");
			lxsq_xqq_message_hongdian_id.setVisibility(View.VISIBLE);
		}
	}

	private ResideMenu resideMenu;
	private long exitTime = 0;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int ac = event.getAction();
		if (keyCode == KeyEvent.KEYCODE_BACK && ac == KeyEvent.ACTION_DOWN) {

			return onBackKeyDown(keyCode, event);
		} else {

			return super.onKeyDown(keyCode, event);
		}
	}

	public boolean onBackKeyDown(int keyCode, KeyEvent event) {

		if (resideMenu != null && resideMenu.isOpened() && canAnimSkd()) {
			resideMenu.closeMenu();
		} else if (!canAnimSkd() && mSlidingMenu != null
				&& mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.toggle();
		} else if (index_more_layout != null && isOpenMore) {
			closeMoreView();
		} else {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		}
		return true;
	}

	public int getViewHeight(View view) {
		view.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		return view.getMeasuredHeight();  
	}

	@Override
	public void finish() {

		if (updateUnreadMsgCountReceiver != null) {
			updateUnreadMsgCountReceiver.unregist();
		}
		super.finish();
	}
	
	public int cuurindex;
}
