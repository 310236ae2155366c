/*
 * A paged topic-list screen that loads one of three lists, chosen from intent extras: a tag list
 * when argumentid is positive, a forum list when forumid is positive, otherwise a recommend list
 * when type is positive. onCreate runs initView, initUpperPageData, initEvent and initData in that
 * order: the listeners built in initEvent attach to views from initView, and initData hands two of
 * them to the reply popup before the first read(). All three loaders share the fields pageindex,
 * isreading, isover, total and adapter. A refresh first calls initListViewPage, then
 * read(true,false). Scrolling to the bottom bumps pageindex and calls read(false,true), and the
 * loaders roll it back when a next page fails or comes back empty.
 */
package com.solrano.sqlt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.UserCircleBean;
import com.solrano.lexunbbs.jsonbean.ForumTopicJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.lexunbbs.jsonbean.UserCircleJsonBean;
import com.solrano.sendtopic.SendingActivity;
import com.solrano.sendtopic.WriteTopicActivity;
import com.solrano.sendtopic.db.TopicDAO;
import com.solrano.sqlt.adapter.TopicAdapter;
import com.solrano.sqlt.bean.ZoomImageInfo;
import com.solrano.sqlt.brocardreceiver.WlanChangeReceiver;
import com.solrano.sqlt.task.GetFPToicListTask;
import com.solrano.sqlt.task.GetUserFroumTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.task.RecommendTopicTask;
import com.solrano.sqlt.task.TopicTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.ReplyPopuWindow;
import com.solrano.sqlt.util.SetUp;
import com.solrano.sqlt.util.SqltConstants;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.view.HuaTiSelectFroumBox;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.StringTokenizer;

/**
 * 主页二级页面，一个模板可以满足多个需求
 */
public class FilterResAct extends BaseActivity {		
	/**
	 * Action string matched by the IntentFilter built for RefreshTopicistBrocast; on receipt the
	 * receiver resets paging and reloads page one.
	 */
	public static final String refresh_action_name = "com.solrano.action.broad.refreshfilterresacttopic";
	/**
	 * Static so another screen can set it; onResume resets it to 0 when it finds 1 and opens the
	 * circle picker through readFroumList(true).
	 */
	public static int needSendTopic = 0;
	private TopicAdapter adapter;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listview;
	private View ace_listview_refresh;
	private ImageButton ace_listview_refresh_anim_img;
	private ReplyPopuWindow replyPopuWindow;
	private PopupWindow.OnDismissListener onDismissListener;
	private TopicAdapter.RecommentOnClickListener recommentOnClickListener;
	private RefreshTopicistBrocast refreshTopicistBrocast;
	/**
	 * 1-based page number. It is raised before a next-page read and lowered again when that page
	 * errors, returns null or returns no rows, so the next scroll asks for the same page.
	 */
	private int pageindex = 1;
	private View headView;
	/**
	 * Passed unchanged to TopicTask.setClassify; the intent default is also 1.
	 */
	private int isClassify=1;//(专版分类)是否按分类查看，0不按分类，为1按分类，不传则为1
	/**
	 * Given to GetFPToicListTask only when it is not -1.
	 */
	private int cnid = -1;//分类id，为-1时不传
	/**
	 * A positive value makes read() use the tag-list loader. A value of 3 also makes the post
	 * button parse a class id out of argumentvalue.
	 */
	private int argumentid;
	private String argumentvalue="";
	private String description;
	private int forumid;
	private int type;
	private int typeid;
	private int recommend_subjectid;
	private String recommend_tag="";
	private int isSuppose=0;
	private String title;
	private int ztid;
	private int parentid;
	private int orders;
	private String postimgurl;
	private ReplyPopuWindow.SendFinishListener sendFinishListener;
	private View phone_ace_layou_post_pr_layout;
	private TextView phone_ace_text_post_number_id;
	private View include_bottom_btn_release;
	private List<UserCircleBean> huatiFroumlist;
	/**
	 * True while the mobile-network dialog is pending. It blocks a second dialog and the image
	 * reload in setNoteNetChangeToMobile until onOk or onCancel clears it.
	 */
	private boolean isSetingNetWorkMode=false;
	/**
	 * Re-entry guard: read() does nothing while this is true. Each loader clears it when its
	 * request finishes, unless the last page has been reached.
	 */
	private boolean isreading=false;
	/**
	 * Set by loadOver. While it is true, the loaders leave isreading true, so scrolling stops
	 * requesting pages until initListViewPage clears both.
	 */
	private boolean isover = false;
	/**
	 * Taken from the first page's result and passed back to every later page request.
	 */
	private int total;
	/**
	 * The first onResume comes right after initData's read(), so it only clears this flag. Later
	 * resumes refresh the adapter and reload images instead.
	 */
	private int isFirstTime=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_b1_new_post);
		backkeyExit=false;
		// Views must exist before initUpperPageData and initEvent run. initData comes last because
		// it needs the listeners and uses the extras read here.
		initView();
		initUpperPageData();
		initEvent();
		initData();		
	}
	/**
	 * 描述：获取上个界面的值
	 *
	 */
	@Override
	protected void initUpperPageData(){
		// The base class supplies the intent field. Missing int extras fall back to the defaults
		// shown: isClassify 1, cnid -1, everything else 0.
		super.initUpperPageData();
		postimgurl=intent.getStringExtra("postimg");
		description=intent.getStringExtra("description");
		forumid=intent.getIntExtra("forumid", 0);
		title=intent.getStringExtra("title");
		ztid=intent.getIntExtra("ztid", 0);
		parentid=intent.getIntExtra("parentid", 0);
		orders=intent.getIntExtra("orders", 0);
		isClassify=intent.getIntExtra("isClassify", 1);
		cnid=intent.getIntExtra("cnid", -1);
		argumentid=intent.getIntExtra("argumentid", 0);
		// getStringExtra returns null when the extra is absent, so this overwrites the ""
		// initializer with null. recommend_tag below does the same.
		argumentvalue=intent.getStringExtra("argumentvalue");
		type=intent.getIntExtra("type", 0);
		typeid=intent.getIntExtra("typeid", 0);
		recommend_subjectid=intent.getIntExtra("recommend_subjectid", 0);
		recommend_tag=intent.getStringExtra("recommend_tag");
		isSuppose=intent.getIntExtra("isSuppose", 0);
		
	}
	
	 /**
     * 介绍：注册刷新帖子列表广播接收器
     */
	private void registerFilterResActReceiver() {
			try {
				refreshTopicistBrocast = new RefreshTopicistBrocast();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(refresh_action_name);
				registerReceiver(refreshTopicistBrocast, intentFilter);
			} catch (Exception e) {
				e.printStackTrace();
			}catch (Error e) {
				e.printStackTrace();
			}
	}
	/**
     * 描述：内部类：刷新帖子列表广播接收器
     * @see BroadcastReceiver#onReceive(Context, Intent)
     */
    class RefreshTopicistBrocast extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				
				try {
					// Reads as a pull refresh, so read() skips its network check and full-screen
					// loading view.
					initListViewPage();
					read(true,false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}
	@Override
	protected void initView() {
		super.initView();
		include_bottom_btn_release = findViewById(R.id.include_bottom_btn_release);
		pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.phone_ace_list_new_post_id);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Shows the current date and time as the pull header's last-updated label,
						// abbreviated.
						String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						PullToRefreshTask task = new PullToRefreshTask(act);
						task.setContext(context).setPullToRefreshListView(pullToRefreshListView);
						task.setListener(new PullToRefreshTask.PullToRefreshWork() {
							@Override
							public void onCompleted() {
							}

							@Override
							public void doWorking() {
								// read() changes views, so it runs on the UI thread.
								runOnUiThread(new Runnable() {
									public void run() {
										// The reset must come first so read() targets page one
										// with a new adapter instead of appending. The pull header
										// supplies the progress display, so ispullRefresh is true.
										initListViewPage();
										read(true, false);
									}
								});
							}
						}).exec();
					}
		});
		ace_listview_refresh = findViewById(R.id.ace_listview_refresh);
		// Hidden at start. The loaders show it once page two arrives with rows and hide it again
		// when page one reloads.
		ace_listview_refresh.setVisibility(View.GONE);
		ace_listview_refresh_anim_img = (ImageButton) findViewById(R.id.ace_listview_refresh_anim_img);
		// The inner ListView that receives the header, the adapter and the scroll listener.
		listview = pullToRefreshListView.getRefreshableView();
		phone_ace_layou_post_pr_layout=findViewById(R.id.phone_ace_layou_post_pr_layout);
		phone_ace_text_post_number_id=(TextView) findViewById(R.id.phone_ace_text_post_number_id);
		
		setBottomView(listview);
	}
	/**
	 * 添加头部体
	 * 
	 * @param listview
	 */
	public void setPostHead(ListView listview) {
		LayoutInflater minflater = LayoutInflater.from(act);
		try {
			// Removes the previous header so calling this again does not stack two headers. A
			// failure here is caught and only printed, so the new header is still built.
			listview.removeHeaderView(headView);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		headView = minflater.inflate(R.layout.huati_top_post_layout, null);
		TextView tv = (TextView) headView.findViewById(R.id.special_forum_item_introduction_mid_text_id);
		final ImageView img=(ImageView) headView.findViewById(R.id.fristpage_jingpin_top_img);
		tv.setText(description);
		ImageLoader.getInstance().displayImage(postimgurl, img, new ImageLoadingListener() {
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
						// After the image loads, its layout params are replaced with the computed
						// width, height and scale type. The cast requires the image's parent to be
						// a LinearLayout.
						ZoomImageInfo mo = SystemUtil.getImageWidthHeight(bitmap, 0, 400);
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img.getLayoutParams();
						lp.width = mo.width;
						lp.height = mo.height;
						img.setLayoutParams(lp);
						img.setScaleType(mo.scale);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		// initData calls this before read() sets the adapter. On older Android versions, headers
		// had to be added before setAdapter.
		listview.addHeaderView(headView);

	}
	/**
	 * 描述：是否要弹出 切换到手机网络后是否继续显示图片
	 * isRefreshWhenChangeToPhoneNet是否是切换wifi到手机网后
	 */
	private void setNoteNetChangeToMobile(boolean isRefreshWhenChangeToPhoneNet) {
	
		try {
			// Once this stored opt-out flag is true, the method does nothing at all.
			boolean isNoShow3gImg=SystemConfig.getBoolean(act, "IS_NO_SHOW_3G_IMG_FOR_EVER", false);
			if(!isNoShow3gImg){
				final boolean isOpen=SetUp.getIsStartHomeListNoImg(getApplicationContext());			
				boolean isPhoeNet=SystemUtil.isMobileNetWork(act);//是否是手机网络
				long lastNoteTime=SystemConfig.getLong(act, "LAST_NOTIC_NO_IMG_TIME",0L);
				boolean isTimeToNote=true;
				if(lastNoteTime!=0){
					// The dialog is limited to once per hour (3,600,000 ms). For example, if the
					// stored time was 30 minutes ago, isTimeToNote becomes false and no dialog
					// appears.
					if((System.currentTimeMillis()-lastNoteTime)<1*60*60*1000){//一小时内只出现一次
						isTimeToNote=false;
					}
				}
				// The dialog is built only when no dialog is already pending, the phone is on a
				// mobile network, the no-image mode is off and an hour has passed.
				if(!isSetingNetWorkMode&&isPhoeNet&&!isOpen&&isTimeToNote){
					final DialogBox3GNoImg dialog=new DialogBox3GNoImg(
							act, "当前网络为2G/3G网络\n请问是否需要打开2G/3G网络不下载图片模式？");
						dialog.setListener(new DialogBox3GNoImg.OnDialogBoxButtonClick() {
							@Override
							public void onOk() {
									// Accepting turns the no-image mode on in settings and reloads
									// the images of the rows on screen.
									SetUp.setIsStartHomeListNoImg(act,true);//同步到设置里面
									startLoadImgs(false);
									isSetingNetWorkMode=false;
									dialog.dialogMiss();
							}	
							@Override
							public void onCancel() {
								isSetingNetWorkMode=false;
								dialog.dialogMiss();
							}
						});
				// Set once the dialog exists, so calls from onResume or a network switch do
				// nothing until a button clears it.
				isSetingNetWorkMode=true;
				}else if(!isSetingNetWorkMode&&isOpen&&isPhoeNet&&isRefreshWhenChangeToPhoneNet){//换到手机网络在刷新
					startLoadImgs(false);
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Cleared on failure so a thrown exception cannot block every later prompt.
			isSetingNetWorkMode=false;
		}
	}
	@Override
	protected void initEvent() {
		super.initEvent();
		// This bar is visible only when judgeHavingSendingOrDarft finds pending or draft topics;
		// tapping it opens the sending screen.
		phone_ace_layou_post_pr_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent=new Intent(context, SendingActivity.class);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
		});
		// After a reply succeeds, the topic's reply count is raised in memory and the list
		// redrawn, with no reload.
		sendFinishListener = new ReplyPopuWindow.SendFinishListener() {
				@Override
				public void sendFinish(TopicBean topicbean) {
					try {
						if (topicbean != null&&adapter!=null) {
						 topicbean.rlycount++;
						 adapter.update();
						}
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}
				}
				@Override
				public void sendFail(TopicBean topicbean) {
			
				}
		};
		onDismissListener = new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					try {
						// Hides the soft keyboard whenever the reply popup closes.
						SystemUtil.hideInputMethod(act);
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}

				}
		};
	
		recommentOnClickListener=new TopicAdapter.RecommentOnClickListener() {
			@Override
			public void onclick(TopicBean topic) {
				try {
					// The reply popup opens only for a logged-in user and only after initData has
					// built it. It is anchored bottom-center on animLinearlayoutNew.
					if(initLogin().isLogin(1)&&replyPopuWindow!=null){
						replyPopuWindow.show(animLinearlayoutNew,
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, topic);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
				
			}
		};
		include_bottom_btn_release.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// There are three posting paths. If isSuppose is 1, only forumid is sent. For
					// the topic type, the circles are fetched and a picker is shown instead of the
					// editor. Otherwise topictype 0, forumid and classid are sent.
					if(initLogin().isLogin(1)){
						Intent intent = new Intent(context, WriteTopicActivity.class);
						intent.putExtra("userid", UserBean.userid);
						if(isSuppose==1){
							intent.putExtra("forumid", forumid);
						}else{
							if(type==SqltConstants.TYPE_TOPIC_HUATI){//话题要出现发表时可选的板块
								readFroumList(true);
								// Returns before the editor is started; the picker's onOk starts
								// it with the chosen circle.
								return;
							}else{
								intent.putExtra("topictype", 0);
								intent.putExtra("forumid", forumid);
								int classid=0;
								if(argumentid==3){//添加标签id classid
									// For example, "cid=12&x" splits into "cid", "12", "x", so
									// classid becomes 12. A non-numeric token or a null
									// argumentvalue throws; the catch below only prints it, and no
									// editor opens.
									String str = splitargmentvlue(argumentvalue);
									classid=Integer.parseInt(str);
								}
								intent.putExtra("classid", classid);
							}
						}
						intent.putExtra("issqlt", true);	
						startActivity(intent);
					}else{
						Msg.show(act, "很抱歉，发帖需要先登录");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//关于切换2G/3G网络的设置
		boolean isNoShow3gImg=SystemConfig.getBoolean(act, "IS_NO_SHOW_3G_IMG_FOR_EVER", false);
		if(!isNoShow3gImg){
			BaseApplication.setChangeToMobileNetWorkListener(new WlanChangeReceiver.ChangeToMobileNetWorkListener() {
					@Override
					public void changeToMobileNetWork() {//从wifi切换到移动网络
						setNoteNetChangeToMobile(true);
					}
			});
		}
		ace_listview_refresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The spin started here is stopped by the loaders through clearRotateAnim
						// when page one or page two returns rows.
						SystemUtil.startRotateAnim(act, ace_listview_refresh_anim_img);
						initListViewPage();
						read(true,false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
					// 当不滚动时
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// Loads images for the visible rows each time scrolling stops.
						startLoadImgs(false);
						// 判断滚动到底部
						if (view.getLastVisiblePosition() == (view.getCount() - 1)){
							Log.v(HXY, "滚到了最底部,可以读取数据了");
							//滚动到底部请求下一页的数据
							if (!isreading) {
								// Raised before the read; the loaders lower it again on failure or
								// on an empty page.
								pageindex++;
								read(false,true);
							}
						}
						break;
					}
			}
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
					}
		});
		//点击错误页面时重新读取
		setClickErrorLayoutListener(new ClickErrorLayout() {
				@Override
				public void onClick() {
					// Unlike the other refresh paths, this uses the default read, which checks the
					// network and shows the full-screen loading view.
					initListViewPage();
					read();
				}
		});
	}
	/**
	 * 取按=或&拆分后的第二段，不足两段时原样返回
	 * @param classstring
	 * @return
	 */
	private String splitargmentvlue(String classstring){
		// Both '=' and '&' act as delimiters, and a run of delimiters yields no empty tokens, so
		// "a==5" gives "a" and "5". Only the token at index 1 is kept.
		String split="=&";
		StringTokenizer token=new StringTokenizer(classstring,split);
		int i=0;
		while (token.hasMoreTokens()) {
			String str = token.nextToken();
			if(i==1){
				classstring=str;
			}
			i++;
		}
		// With fewer than two tokens the input comes back unchanged; for example "5" returns "5".
		return classstring;
	}
	
	/**进入此界面读取圈子列表
	 * 
	 */
	private void readFroumList(final boolean isshowdialog) {
		try {
			// The circle list is cached. The network is used only while the cache is null or
			// empty, so a failed or empty fetch is retried on the next call.
			if(huatiFroumlist==null||huatiFroumlist.size()<=0){
				GetUserFroumTask froumtask=new GetUserFroumTask(act);
				froumtask.settype(2).setListener(new GetUserFroumTask.GetUserFroumListener() {				
					@Override
					public void onover(UserCircleJsonBean result) {
						// A null result means the request failed. A result other than 1, or an
						// empty list, shows the server's message and leaves the cache empty.
						if(result==null){
							Msg.show(act, "网络错误");
						}else{
							if (result.result==1&&result.list!=null&&result.list.size() > 0) {
								 huatiFroumlist=result.list;
								// initData passes false, which only fills the cache. The post
								// button and onResume pass true, which also opens the picker.
								if(isshowdialog){
									showWriteSetDialog();
								}
							} else{
								Msg.show(act, result.msg);
							}
						}
					}
				}).start();
			}else{//如果有值了，就不需要走网络获取数据重新获取数据了
				if(isshowdialog){
					showWriteSetDialog();
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
	private void showWriteSetDialog(){
		// Builds the picker from the cached circles, so huatiFroumlist must already be filled.
		final HuaTiSelectFroumBox dialog=new HuaTiSelectFroumBox(
				act);
		dialog.setFroumList(huatiFroumlist);
		dialog.setListener(new HuaTiSelectFroumBox.OnDialogBoxButtonClick() {
			@Override
			public void onOk(int bid) {
				if(dialog!=null){
					dialog.dialogMiss();
				}
				if(act!=null){
					// Starts the editor in topic mode (topictype 1) with the recommend subject and
					// the circle id the user chose.
					Intent it=new Intent(act, WriteTopicActivity.class);
					it.putExtra("topictype", 1);
					it.putExtra("subjectid", recommend_subjectid);
					it.putExtra("forumid", bid);	
					act.startActivity(it);
				}
			
				
			}	
			@Override
			public void onCancel() {
				if(dialog!=null){
					dialog.dialogMiss();
				}
			}
		});
	}
	private void startLoadImgs(final boolean isRefreshListView) {
		try {
			if (adapter != null) {
				// With true, the adapter is refreshed first and images load 500 ms later, giving
				// the list time to lay out. With false, they load at once.
				if (isRefreshListView) {
					adapter.update();
					new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							// Checked again because initListViewPage may clear the adapter during
							// the 500 ms delay.
							if (adapter != null) {
								adapter.startLoadLimitItems(listview);
							}
							return false;
						}
					}).sendEmptyMessageDelayed(0, 500);

				} else {
					adapter.startLoadLimitItems(listview);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void startLoadImgsDelay(long delayMillis){
		// The Handler binds to the calling thread's looper. The loaders call this with 200 ms
		// after new rows arrive.
		new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				startLoadImgs(false);
				return false;
			}
		}).sendEmptyMessageDelayed(1, delayMillis);
	}
	@Override
	protected void initData() {
		super.initData();
		// The header is added only when both the image URL and the description are non-empty.
		if(headtitle!=null&&!TextUtils.isEmpty(title)){
			headtitle.setText(title);
		}
		if(!TextUtils.isEmpty(postimgurl)&&!TextUtils.isEmpty(description)){
			setPostHead(listview);
		}
		replyPopuWindow = new ReplyPopuWindow((BaseActivity)act);
		// The popup closes when the user touches outside it, takes focus for text entry and
		// resizes with the soft keyboard.
		replyPopuWindow.setOutsideTouchable(true);
		replyPopuWindow.setFocusable(true);
		replyPopuWindow.setTouchable(true);
		replyPopuWindow.setOnDismissListener(onDismissListener);
		replyPopuWindow.setSendFinishListener(sendFinishListener);
		replyPopuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The first read is a default read, so it checks the network and shows the loading view.
		read();
		//读取圈子列表,但并不立刻显示发帖dialog
		if(initLogin().isLogin()){
			readFroumList(false);
		}
	}

	/**
	 * 描述：加载完成处理
	 * 
	 */
	private void loadOver() {
			isover = true;
			// The "last" footer appears only when more than one page was loaded; a single page
			// shows no footer.
			if (pageindex > 1) {
				showBottomLast(null);
			}
	}
	/**
	 * 描述：把页面列表初始化
	 */
	public  void initListViewPage(){
		isreading=false;
		pageindex=1;
		// A null adapter makes the next loader create a new adapter and call setAdapter, which
		// drops the old rows. Without this reset, a refresh would append rows to the old list.
		adapter=null;
		total=0;
		isover=false;
	}
	/**
	 * 默认读取，非下拉刷新、非加载下一页
	 */
	public void read(){
		read(false,false);
	}
	
	
	public void read(boolean ispullRefresh,boolean isLoadingNexts) {
		if(!isreading){
			// Only a first-page read that is not a pull refresh checks the network and shows the
			// full-screen loading view.
			if (pageindex == 1&&!ispullRefresh) {
				if (!SystemUtil.isNetworkAvilable(context)) {
					isreading = false;
					showError(R.string.public_text_no_network, true);
					return;
				} else {
					showLoading();
				}
			}
			isreading=true;
			hideError();
			// Pages after the first show the "next" footer while loading; page one hides the
			// footer.
			if (pageindex > 1) {
				showBottomNext(null);
			}else{
				hideBottomView();
			}
			 //根据传过来的值选择读取的列表
			if(argumentid>0){
				readSallClassTopicList(cnid, ispullRefresh, isLoadingNexts);
			}else if (forumid > 0) {
				readTopicList(ispullRefresh, isLoadingNexts);
			} else if (type > 0) {
				readRecommendTopicList(ispullRefresh, isLoadingNexts);
			}
		}
	}
/**
 * 描述：读取一般跟标签列表
 * @param ispullRefresh 是否是下拉刷新
 * @param isLoadingNexts 是否是向下滚动记载下一页
 */
	private void  readTopicList(final boolean ispullRefresh, final boolean isLoadingNexts){
		try {
			TopicTask task=new TopicTask(act);
			// Sends the stored total along with the paging and filter extras.
			task.setClassify(isClassify).setBid(forumid).setPageindex(pageindex);
			task.setZtid(ztid).setParentid(parentid).setOrders(orders).setTotal(total);
			task.setListener(new TopicTask.TopicLoadListener() {
			@Override
			public void onOver(ForumTopicJsonBean result) {
				try {
					// On a server error (result other than 1), page one hides the list and shows
					// the error view, while later pages show a toast. A next-page load also lowers
					// the page, clears the guard and hides the footer.
					if (result != null&&result.result!=1) {
						if (pageindex == 1) {
							listview.setVisibility(View.GONE);
							showError(result.msg, true);
						} else {
							Msg.show(context, result.msg);
						}
						if (isLoadingNexts&&pageindex > 1) {
							isreading=false;
							pageindex--;
							hideBottomView();
							return;
						}
					}else if(result!= null){
						// An empty first page shows the error view and returns before the guard is
						// cleared.
						if (pageindex == 1&&result.topiclist.size()<=0) {//如果第一页没有读到数据，全部请求失败
							hideLoading();
							showError(null, true);
							return;
						}
						// total is stored from page one only; later pages send it back to the
						// server.
						if (pageindex == 1&&result.result==1) {
							total=result.total;
						}
						List<TopicBean> list = result.topiclist;
						// A null adapter means this is page one or a reset, so a new adapter is
						// created. Otherwise the rows are appended.
						if (adapter == null) {
							adapter = new TopicAdapter(act, listview);
							adapter.setList(list);
							adapter.setActivity(act);
							adapter.setRecommentOnClickListener(recommentOnClickListener);
							listview.setAdapter(adapter);
						} else {
							adapter.add(list);
							adapter.update();
						}
						startLoadImgsDelay(200);				
						if(pageindex == 1&& list.size()>0){
							SystemUtil.clearRotateAnim(ace_listview_refresh_anim_img);
							ace_listview_refresh.setVisibility(View.GONE);
						}
						// The refresh button appears once page two has rows and is hidden again
						// when page one reloads with rows; its spin stops in both cases.
						if(pageindex == 2&& list.size()>0){
							SystemUtil.clearRotateAnim(ace_listview_refresh_anim_img);
							ace_listview_refresh.setVisibility(View.VISIBLE);
						}
						// An empty next page lowers the page again, so the next scroll retries it.
						if (list.size()<=0&&isLoadingNexts&&pageindex > 1) {//非第一页没有读到数据
							isreading=false;
							pageindex--;
							hideBottomView();
							listview.setVisibility(View.VISIBLE);
							return;
						}
						//---------------------------------显示更多相关
						if(pageindex >=Math.ceil((double)result.total/(double)result.pagesize)){
							loadOver();
						}else{
							showBottomNext(null);
						}
						listview.setVisibility(View.VISIBLE);
					}else if(isLoadingNexts&&pageindex > 1){
						pageindex--;
					}
					// After loadOver, isreading stays true and the "last" footer stays visible.
					if(!isover){
						isreading=false;
						hideBottomView();
					}
					// A pull refresh shows its own progress, so the loading view is hidden only
					// for other reads.
					if(!ispullRefresh){
					hideLoading();
					}
					} catch (Exception e) {
					e.printStackTrace();
					}
				}
			});
			task.exec();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 描述：读取推荐列表
	 * @param ispullRefresh 是否是下拉刷新
	 * @param isLoadingNexts 是否是向下滚动记载下一页
	 */

	private void readRecommendTopicList(final boolean ispullRefresh,final boolean isLoadingNexts) {
		try {
			RecommendTopicTask task=new RecommendTopicTask(act);
			// Requests recommended topics filtered by type, typeid, subject and tag, with the
			// current page and the stored total.
			task.setType(type).setTypeid(typeid).setSubjectid(recommend_subjectid).setTag(recommend_tag)
					.setPageindex(pageindex).setTotal(total);	
			task.setListener(new RecommendTopicTask.RecommendTopicTaskListener() {
			@Override
			public void onOver(TopicListJsonBean result) {
				try {
					if (result != null&&result.result!=1) {
						if (pageindex == 1) {
							listview.setVisibility(View.GONE);
							showError(result.msg, true);
						} else {
							Msg.show(context, result.msg);
						}
						if (isLoadingNexts&&pageindex >1) {
							pageindex--;
							isreading=false;
							hideBottomView();
							return;
						}
					}else if(result!= null){
						if (pageindex == 1&&result.list.size()<=0) {//如果第一页没有读到数据，全部请求失败
							hideLoading();
							showError(null, true);
							return;
							}
							if (pageindex == 1&&result.result==1) {
								total=result.total;
							}
							
							List<TopicBean> list = result.list;
							if (adapter == null) {
								adapter = new TopicAdapter(act, listview);
								// The topic type is flagged on the adapter, and its type is also
								// set.
								if(type==SqltConstants.TYPE_TOPIC_HUATI){
									adapter.setIsFromHuati();
								}
								adapter.setList(list);
								adapter.setActivity(act);
								adapter.setType(type);
								adapter.setRecommentOnClickListener(recommentOnClickListener);
								listview.setAdapter(adapter);
							} else {
								adapter.add(list);
								adapter.update();
							}
							
							startLoadImgsDelay(200);
							
							if(pageindex == 1&& list.size()>0){
								SystemUtil.clearRotateAnim(ace_listview_refresh_anim_img);
								ace_listview_refresh.setVisibility(View.GONE);
							}
							
							if(pageindex == 2&& list.size()>0){
								SystemUtil.clearRotateAnim(ace_listview_refresh_anim_img);
								ace_listview_refresh.setVisibility(View.VISIBLE);
							}
						if (list.size()<=0&&isLoadingNexts&&pageindex > 1) {//非第一页没有读到数据
							isreading=false;
							pageindex--;
							hideBottomView();
							listview.setVisibility(View.VISIBLE);
							return;
						}
						
						//---------------------------------显示更多相关
						if(pageindex >=Math.ceil((double)result.total/(double)result.pagesize)){
							loadOver();
						}else{
							showBottomNext(null);
						}
						listview.setVisibility(View.VISIBLE);
					}else if(isLoadingNexts&&pageindex > 1){
						pageindex--;
					}
					// As in readTopicList, a finished last page keeps the guard set. Here, though,
					// the footer is hidden in every case that reaches the end, including after
					// loadOver.
					if(!isover){
						isreading=false;
					}
					if(!ispullRefresh){
					hideLoading();
					}
					hideBottomView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			});
			task.exec();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 描述：读取分类标签列表
	 * @param cnid 按标签分类id
	 */
	private void readSallClassTopicList(int cnid, final boolean ispullRefresh, final boolean isLoadingNexts) {
		try {
			GetFPToicListTask task=new GetFPToicListTask(act);
			// This parameter shadows the field of the same name; read() passes the field cnid.
			if (cnid != -1) {
				task.setCnid(cnid);//标签id
			}
			// Passes argumentid, argumentvalue, the current page, a fixed 10 and the stored total.
			task.setTypeid(2).setParams(argumentid,argumentvalue,pageindex,10,total);
			task.setListener(new GetFPToicListTask.GetFPToicListListener() {		
			@Override
			public void onOver(TopicListJsonBean result) {
				try {
					if (result != null&&result.result!=1) {
						if (pageindex == 1) {
							listview.setVisibility(View.GONE);
							showError(result.msg, true);
						} else {
							Msg.show(context, result.msg);
						}
						if (isLoadingNexts&&pageindex >1) {
							pageindex--;
							isreading=false;
							hideBottomView();
							return;
						}
					}else if(result!= null){
						if (pageindex == 1&&result.list.size()<=0) {//如果第一页没有读到数据，全部请求失败
							hideLoading();
							showError(null, true);
							return;
						}
						if (pageindex == 1&&result.result==1) {
							total=result.total;
						}
					
						List<TopicBean> list = result.list;
						if (adapter == null) {
							adapter = new TopicAdapter(act, listview);
							adapter.setList(list);
							adapter.setActivity(act);
							adapter.setRecommentOnClickListener(recommentOnClickListener);
							listview.setAdapter(adapter);
						} else {
							adapter.add(list);
							adapter.update();
						}
						startLoadImgsDelay(200);
						if(pageindex == 1&& list.size()>0){
							SystemUtil.clearRotateAnim(ace_listview_refresh_anim_img);
							ace_listview_refresh.setVisibility(View.GONE);
						}
						if(pageindex == 2&& list.size()>0){
							SystemUtil.clearRotateAnim(ace_listview_refresh_anim_img);
							ace_listview_refresh.setVisibility(View.VISIBLE);
						}
						if (list.size()<=0&&isLoadingNexts&&pageindex > 1) {//非第一页没有读到数据
							isreading=false;
							pageindex--;
							hideBottomView();
							listview.setVisibility(View.VISIBLE);
							return;
						}
						
						//---------------------------------显示更多相关
						if(pageindex >=Math.ceil((double)result.total/(double)result.pagesize)){
							loadOver();
						}else{
							showBottomNext(null);
						}
						
						listview.setVisibility(View.VISIBLE);
					}else if(isLoadingNexts&&pageindex > 1){
						pageindex--;
					}
					if(!isover){
						isreading=false;
						hideBottomView();
					}
					if(!ispullRefresh){
					hideLoading();
					}
					
					} catch (Exception e) {
					e.printStackTrace();
					}
				}
			});
			task.exec();
	
		} catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static flag on BaseApplication when the screen is destroyed.
		BaseApplication.isRefreshFilterResActTpicList=false;
		try {
			// The receiver is unregistered only if it was created; replyPopuWindow is built in
			// initData.
			if (refreshTopicistBrocast != null){
				unregisterReceiver(refreshTopicistBrocast);
			}
				replyPopuWindow.destroy();	
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (replyPopuWindow != null) {
			// Every activity result goes to the reply popup, if it has been built.
			replyPopuWindow.preUpload(requestCode, resultCode, data);
		}
	}
	 /**
     * 描述：页面暂停时停止媒体播放
     * @see android.app.Activity#onPause()
     */
	@Override
	protected void onPause() {
		super.onPause();
		// Calls the base class's media stop on every pause.
		super.stopMedioPlayWhenOnpause();	
	}
	
	 /**
     * 描述：页面跳获取数据以及更新UI
     * @see android.app.Activity#onResume()
     * @return void
     */
	@Override
	protected void onResume() {
		super.onResume();
		// A static flag set elsewhere triggers a full refresh as a pull read, with no loading
		// view, and is then cleared.
		if(BaseApplication.IsReplyinPhoto){
			initListViewPage();
			read(true, false);
			BaseApplication.IsReplyinPhoto=false;
		}
		try {
				// Passes false, so if the no-image mode is already on, the image reload branch is
				// skipped.
				setNoteNetChangeToMobile(false);
				if(isFirstTime==1){
					isFirstTime=0;
				}else{
					startLoadImgs(true);
				}
				// Runs on each resume so the draft bar matches what the database holds after
				// returning from the editor or the sending screen.
				judgeHavingSendingOrDarft();
			} catch (Exception e) {
				e.printStackTrace();
			}
		//当是从发帖返回时弹出圈子列表
		if(needSendTopic==1){
			needSendTopic=0;
			//读取圈子列表
			readFroumList(true);
		}
	}
	/**
	 * 描述：判断数据库是否还存在发帖中或者草稿箱
	 * @return void
	 */
	private void judgeHavingSendingOrDarft() {
		try {
			// A count above zero shows the pending/draft bar with that number and hides the post
			// button; zero or less does the reverse and clears the text.
			int num=new TopicDAO(act).isExistSenddingOrDarft();
			if(num<=0){
				phone_ace_layou_post_pr_layout.setVisibility(View.GONE);
				include_bottom_btn_release.setVisibility(View.VISIBLE);
				phone_ace_text_post_number_id.setText("");
			}else{
				phone_ace_layou_post_pr_layout.setVisibility(View.VISIBLE);
				include_bottom_btn_release.setVisibility(View.GONE);
				phone_ace_text_post_number_id.setText(num+"");
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
}
