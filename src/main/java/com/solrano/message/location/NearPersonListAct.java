/*
 * Shows a pull-to-refresh list of nearby users for the logged-in account. onCreate copies login
 * data into the static UserBean fields, builds the views and starts a fetch when a login token is
 * present. getUserList uses a cached LocationBean when it finds one. Otherwise it installs a near
 * callback on CLocation and requests a fix, which uploads the location through NearLocationControl
 * and then fetches. startGetUserTask runs GetNearsTask on the shared pool with the saved sex
 * filter, and its main-looper Handler copies the result into the list shared with
 * NearPersonAdapter. Integer view tags 0, 1 and 2 route clicks to finish, the filter popup and
 * wireless settings.
 */
package com.solrano.message.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.common.user.UserBean;
import com.solrano.common.utils.UPreference;
import com.solrano.lexunspecalwindow.customerview.BottomLinearLayout;
import com.solrano.login.utils.LoginHelper;
import com.solrano.message.frame.service.CLocation;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.lexunframeservice.control.ToastUtil;
import com.solrano.message.location.bean.LocationBean;
import com.solrano.message.location.bean.NearUserBean;
import com.solrano.message.location.bean.UserBaseLocationBean;
import com.solrano.message.location.task.GetNearsTask;
import com.solrano.message.location.utils.NearPsersonPopmenu;
import com.solrano.message.message.MessageDetailActivity;
import com.solrano.message.util.MessageCacheUtils;
import com.solrano.message.util.MsgThreadUtils;
import com.solrano.message.util.StringUtils;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class NearPersonListAct extends Activity implements View.OnClickListener {
	protected Activity act;
	public Context mContext;
	private PullToRefreshListView refreshLayout;
	private NearPsersonPopmenu popMenu;
	private NearPersonAdapter nearPersonAdapter;
	private List<NearUserBean> nearUserList;
	private ListView listView;
	private View noNetView;
	protected BottomLinearLayout bottomview;
	private TextView sexShowView;
	private View backView;
	private View topRightView;
	/**
	 * Read from the "near_sex" preference, default -1, and sent as the GetNearsTask sex parameter.
	 */
	private int sex;// 0 女 1男 -1 未设置
	/**
	 * Set by the pull-to-refresh listener so the result handler calls onRefreshComplete once and
	 * clears it.
	 */
	private boolean isRefresh;
	/**
	 * Set on the first pause and never cleared, so every later onResume rechecks the login.
	 */
	private boolean isPaused;
	/**
	 * True once this screen has installed its own near callback, so onDestroy clears the callback
	 * only then.
	 */
	private boolean nearCallbackSet;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		act = this;
		mContext = this;
		setContentView(R.layout.solrano_near_person_main_xml);
		// Fills UserBean.lxt before initData checks it for the first load.
		initLogin().isLogin(1);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		refreshLayout = (PullToRefreshListView) findViewById(R.id.leuxn_near_person_listView_id);
		listView = refreshLayout.getRefreshableView();
		listView.setDivider(null);
		backView = findViewById(R.id.message_back_id);
		topRightView = findViewById(R.id.friend_list_title_add_friend_button);
		noNetView = findViewById(R.id.friend_no_wlan_layout);
		sexShowView = (TextView) findViewById(R.id.solrano_near_personal_sex_id);
	}

	private void initData() {
		// Must run before changeSexType and the fetch, because both read sex.
		initCacheData();
		changeSexType();
		nearPersonAdapter = new NearPersonAdapter(getLayoutInflater());
		// The adapter adopts this exact list object, so setNearUserList refills it in place and
		// the rows update.
		nearUserList = new ArrayList<NearUserBean>();
		listView.setAdapter(nearPersonAdapter);
		nearPersonAdapter.setUserList(nearUserList);
		List<String> list = new ArrayList<String>();
		list.add("查看全部");
		list.add("只看女的");
		list.add("只看男的");
		popMenu = new NearPsersonPopmenu(NearPersonListAct.this, list);
		// Without a login token no fetch starts, and the list stays empty until a pull refresh.
		if(!StringUtils.isEmpty(UserBean.lxt)){
		    getUserList();
		}
	}
	
	/**
	 * Shows the badge with a matching background and icon for 0 and 1, and hides it for -1 or any
	 * other value. The 3dp left padding is converted to pixels for the screen density.
	 */
	public void changeSexType(){
		if(sexShowView != null){
			switch (sex){
			case -1:
				sexShowView.setVisibility(View.GONE);
				break;
			case 0:
				sexShowView.setVisibility(View.VISIBLE);
				sexShowView.setBackgroundResource(R.drawable.dr_solrano_client_personal_woman_bg);
				sexShowView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.solrano_client_personal_woman, 0, 0, 0);
				break;
			case 1:
				sexShowView.setVisibility(View.VISIBLE);
				sexShowView.setBackgroundResource(R.drawable.dr_solrano_client_personal_man_bg);
				sexShowView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.solrano_client_personal_man, 0, 0, 0);
				break;
			default:
				sexShowView.setVisibility(View.GONE);
				break;
			}
			int px = SystemUtil.dip2px(act, 3);
			sexShowView.setPadding(px, 0, 0, 0);
		}
	}
	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * 开始获取列表
	 */
	public void getUserList() {
		// Each step swaps the dialog for a new message, and the result handler finally hides it.
		SystemUtil.showdialog(mContext, "正在获取附近的人的信息，请稍候...", true);
		MessageCacheUtils locationCacheUtils = new MessageCacheUtils(
				mContext);
		// When a cached location exists it is used as is, and no new fix is requested.
		LocationBean locationBean = locationCacheUtils.readObjectFromFile(
				LocationBean.class, "_lexunclient");
		if (locationBean == null) {
			SystemUtil.hideDialog();
			SystemUtil.showdialog(mContext, "正在获取位置...", true);
			// This replaces the callback set by NearLocationControl. Its timer restores one only
			// when none is set, so later timed fixes also run this one until onDestroy clears it.
			nearCallbackSet = true;
			CLocation.getInstance(mContext).setmNearCallback(
					new CLocation.ILocationCallback() {

						@Override
						public void callbackPoi(BDLocation list) {
						}

						@Override
						public void callback(BDLocation mLocation) {
							SystemUtil.hideDialog();
							SystemUtil.showdialog(mContext, "正在获取附近信息...", true);
							// The same bean is uploaded through NearLocationControl and then used
							// for the nearby fetch.
							LocationBean locationBean = new LocationBean();
							locationBean.latitude = mLocation.getLatitude() + "";
							locationBean.longitude = mLocation.getLongitude()
									+ "";
							NearLocationControl locationControl = NearLocationControl
									.getInstance(mContext);
							locationControl.doSendLocation(locationBean);
							startGetUserTask(locationBean);
						}
					});
			CLocation.getInstance(mContext).requestLocation();
		} else {
			startGetUserTask(locationBean);
		}
	}

	/**
	 * 开启获取附近的人的列表任务
	 * 
	 * @param locationBean
	 */
	public void startGetUserTask(LocationBean locationBean) {
		// getUserList always passes a non-null bean, so only another caller can reach this branch.
		if (locationBean == null) {
			ToastUtil.show(mContext, "数据获取失败！");
		} else {
			GetNearsTask getTask = new GetNearsTask(mContext);
			// sex is sent as its decimal text, e.g. -1 (unset) becomes "-1".
			getTask.setSex(sex + "");
			getTask.setLatitude(locationBean.latitude);
			getTask.setLongitude(locationBean.longitude);
			getTask.setUserLxt(UserBean.lxt);
			// A handler is made per fetch on the main looper, so the dialog and list are touched
			// on the UI thread.
			Handler handler = new Handler(getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					SystemUtil.hideDialog();
					// Only fetches started by a pull close the refresh indicator.
					if (isRefresh) {
						refreshLayout.onRefreshComplete();
						isRefresh = false;
					}
					if (msg.obj != null
							&& (msg.obj instanceof UserBaseLocationBean)) {
						UserBaseLocationBean baseBean = (UserBaseLocationBean) msg.obj;
						// A null list empties the screen and toasts the server's message, or a
						// default text when that message is empty.
						if (baseBean.list != null) {
							setNearUserList(baseBean.list);
						} else {
							setNearUserList(new ArrayList<NearUserBean>());
							if(StringUtils.isEmpty(baseBean.errorMsg)){
								baseBean.errorMsg = "没有数据!";
							}
							ToastUtil.show(mContext, baseBean.errorMsg);
						}
					} else {
						ToastUtil.show(mContext, "数据获取或解析失败！");
					}
				}
			};
			getTask.setHandler(handler);
			MsgThreadUtils.getInstance().getPool().submit(getTask);
		}
	}

	/**
	 * 设置生成列表数据
	 * 
	 * @param nearUserList
	 */
	public void setNearUserList(List<NearUserBean> nearUserList) {
		// Copies into the list the adapter already holds instead of replacing it, which keeps the
		// activity and adapter on one object.
		if (this.nearUserList != null) {
			this.nearUserList.clear();
			this.nearUserList.addAll(nearUserList);
			nearPersonAdapter.notifyDataSetChanged();
		} else {
			this.nearUserList = nearUserList;
			nearPersonAdapter.setUserList(nearUserList);
		}
	}
	/**
	 * 追加列表数据
	 * 
	 * @param nearUserList
	 */
	public void addNearUserList(List<NearUserBean> nearUserList) {
		// Appends without clearing; when there is no list yet, the argument list itself is handed
		// to the adapter.
		if (this.nearUserList != null) {
			this.nearUserList.addAll(nearUserList);
			nearPersonAdapter.notifyDataSetChanged();
		} else {
			this.nearUserList = nearUserList;
			nearPersonAdapter.setUserList(nearUserList);
		}
	}
	/**
	 * Sends the logged-in user's static fields as the sender and the tapped user as the receiver,
	 * under "send_id", "receiveFace" and "receiveName".
	 */
	private void goToMessageTalk(NearUserBean userBean) {
		Intent newMessageInt = new Intent(this, MessageDetailActivity.class);
		newMessageInt.putExtra("new_message", false);
		newMessageInt.putExtra("user_id", UserBean.userid);
		newMessageInt.putExtra("userFace", UserBean.userface);
		newMessageInt.putExtra("SendName", UserBean.nick);
		newMessageInt.putExtra("SendLxt", UserBean.lxt);
		newMessageInt.putExtra("send_id", userBean.userid);
		newMessageInt.putExtra("receiveFace", userBean.headimg);
		newMessageInt.putExtra("receiveName", userBean.unick);
		startActivity(newMessageInt);
	}
	/**
	 * 初始化缓存数据
	 */
	private void initCacheData(){
		// Falls back to -1 when the preference was never stored.
		sex = UPreference.getInt(mContext, "near_sex", -1);
	}
	/**
	 * The flag is ignored, and every load reruns the full fetch, including the location step.
	 */
	public void loadData(boolean isUploading) {
		getUserList();
	}

	private void initEvent() {
		setEvent(backView, 0);
		setEvent(topRightView, 1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Subtracts one for the header row ahead of the items, so ListView position 1 maps
				// to list index 0.
				position = position - 1;
				if (nearUserList != null && position < nearUserList.size()) {
					NearUserBean userBean = nearUserList.get(position);
					goToMessageTalk(userBean);
				}
			}
		});
		refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
		    @Override
		    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		    	// Marked before loading so the result handler knows to close the pull indicator.
		    	isRefresh = true;
		        loadData(false);
		    }
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
	}

	@Override
	protected void onDestroy() {
		// Only a callback this screen installed is cleared, and otherwise the one set by
		// NearLocationControl stays.
		if (nearCallbackSet) {
			CLocation.getInstance(mContext).setmNearCallback(null);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The offline banner gets tag 2, so tapping it opens wireless settings.
		if(!SystemUtil.isNetworkAvilable(this)){
			noNetView.setVisibility(View.VISIBLE);
			setEvent(noNetView, 2);
		}else{
			noNetView.setVisibility(View.GONE);
		}
		// After any earlier pause, a lost login closes the screen; the same call also refreshes
		// the static UserBean fields.
		if (isPaused) {
			if (!initLogin().isLogin(1)) {
				finish();
			}
		}
		MsgServiceControl.getInstance(mContext.getApplicationContext())
				.onresumePageData();
	}

	/**
	 * Copies account fields into the UserBean statics only when logged in, and otherwise leaves
	 * their earlier values in place. userfacesmall receives the same face value as userface.
	 */
	public LoginHelper initLogin() {
		LoginHelper lh = new LoginHelper(getApplicationContext());
		if (lh.isLogin()) {
			UserBean.userid = lh.getUserid();
			UserBean.lxt = lh.getUserLxt();
			UserBean.nick = lh.getNick();
			UserBean.userface = lh.getUserFace();
			UserBean.userfacesmall = lh.getUserFace();
		}
		return lh;
	}
	@SuppressLint("ResourceAsColor")
	public BottomLinearLayout setBottomView(ListView listView) {
		// Any Throwable during inflation is swallowed, so the returned footer is whatever
		// bottomview then holds, which may be null.
		BottomLinearLayout footer = null;
		if (listView != null) {

			try {
				LayoutInflater layout = getLayoutInflater();
				bottomview = (BottomLinearLayout) layout
						.inflate(R.layout.solrano_near_person_bottom_xml, null);
				bottomview.showBottomNext(null);
				bottomview.setBottomColor(R.color.white);
				listView.addFooterView(bottomview);
			} catch (Error err) {

			} catch (Exception err) {

			} catch (Throwable err) {

			}
			footer = bottomview;
		}

		return footer;
	}
	/**
	 * This and the showBottom helpers below do nothing until setBottomView has created bottomview.
	 */
	public void hideBottomView() {
		if (bottomview != null) {
			bottomview.hideBottom();
		}
	}
	public void showBottomNext(String tip) {
		if (bottomview != null) {
			bottomview.showBottomNext(tip);
		}
	}
	protected void showBottomNext(int tipResId) {
		if (bottomview != null) {
			bottomview.showBottomNext(tipResId);
		}
	}
	public void showBottomLast(String tip) {
		if (bottomview != null) {
			bottomview.showBottomLast(tip);
		}
	}
	protected void showBottomLast(int tipResId) {
		if (bottomview != null) {
			bottomview.showBottomLast(tipResId);
		}
	}

	/**
	 * Tags are boxed Integers that onClick reads back; null views are skipped.
	 */
	public void setEvent(View view, int tag) {
		if (view != null) {
			view.setOnClickListener(this);
			view.setTag(tag);
		}
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Opening the options menu shows the filter popup instead, unless it is empty or already
		// showing, and returning false keeps the system menu closed.
		if (!popMenu.isNull() && !popMenu.isShowing()) {
			popMenu.showAtBottom(refreshLayout);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Tags come from setEvent: 0 for the back view, 1 for the top-right button, 2 for the
		// offline banner.
		Integer tag = (Integer) v.getTag();
		if (tag != null) {
			switch (tag) {
			case 0:
				finish();
				break;
			case 1:
				popMenu.showAtBottom(refreshLayout);
				break;
			case 2:
			    // A failure to start the settings screen is printed and otherwise ignored.
			    try {
                    Intent wifiSettingsIntent = new Intent(
                            android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(wifiSettingsIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
				break;
			default:
				break;
			}
		}
	}
}
