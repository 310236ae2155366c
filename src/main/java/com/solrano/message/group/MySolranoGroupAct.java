/*
 * Shows the signed-in user's groups in a list whose header is a search box. On creation the list
 * is filled from the local DBGroup cache. Every onResume clears the search box and runs MainTask,
 * which prefers the server list and falls back to the cache. Typing in the box runs SearchTask
 * against the cache. Both tasks clear and refill the shared mListData on the main thread and then
 * notify the adapter. updateView swaps between the list and the empty layout by list size, and
 * tapping a row opens that group's message screen.
 */
package com.solrano.message.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.message.group.adapter.GroupItemWithSectionAdapter;
import com.solrano.message.lexunframemessageback.GroupAdo;
import com.solrano.message.lexunframemessageback.bean.GroupBean;
import com.solrano.message.lexunframemessageback.bean.GroupListJsonBean;
import com.solrano.message.lexunframemessageback.cache.DBGroup;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.system.SystemControl;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

import java.util.ArrayList;
import java.util.List;

public class MySolranoGroupAct extends MessageBaseActivity implements  View.OnClickListener {

	/**
	 * 返回
	 */
	private View mBackView = null;
	
	/** 创建群 */
	private View mCreateGroup = null;
	
	/** 搜索输入框 */
	private View mEditViewMain = null;
	
	/** 搜索输入框 */
	private EditText mEditView = null;
	
	/** 清除控件 */
	private View mClearView = null;
	
	/** 取消按钮 */
	private View mCanncelView = null;
	
	/** 信息列表	 */
	private ListView mList = null;
	
	/**	群列表 */
	private GroupItemWithSectionAdapter mGroupItemWithSectionAdapter = null;
	
	/** 空布局 */
	private View mEmptyView = null;
	
	/** 加载布局 */
	private View mLoddingView = null;
	
	/** "内容为空"显示文字	 */
	private TextView mEmptyLabelView = null;
	
	/** 跳转热门群按钮	 */
	private Button mGotoHotGroup = null;
	
	/** 用户的群列表 */
	private List<GroupBean> mListData = null;
	
	/**
	 * Set and started in showLoddingView, stopped in stopLodding.
	 */
	private AnimationDrawable loadingImgAnim= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.solrano_pmsg_groups_chose_my_group);

		init_ui();
		init_data();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Runs each time the screen returns, so groups created or joined on other screens appear
		// after coming back.
		super.onResume();
		//清空搜索框
		mEditView.setText("");
		//更新最新数据
		refresh();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * 创建、初始化 UI 对象
	 * 
	 */
	public void init_ui() {
		// Inflated with no parent because it is added to the list as a header, so its child views
		// are looked up on it rather than on the activity.
		mEditViewMain = getLayoutInflater().inflate(R.layout.solrano_pmsg_message_list_middle,null);
		mBackView = findViewById(R.id.groups_head_btn_back_id);
		mCreateGroup = findViewById(R.id.groups_head_btn_create_id);
		
		if (mEditViewMain != null)
		{
			mEditView = (EditText) mEditViewMain.findViewById(R.id.message_search_edit_id);
			mClearView = mEditViewMain.findViewById(R.id.message_clear_input_id);
			mCanncelView = mEditViewMain.findViewById(R.id.message_btn_canncle_id);
		}
		
		mList = (ListView) findViewById(R.id.groups_list_my_groups_id);
		mEmptyView = findViewById(R.id.groups_layout_nothing_id);
		mEmptyLabelView = (TextView) findViewById(R.id.friend_list_no_friend_content);
		mGotoHotGroup = (Button) findViewById(R.id.friend_list_no_friend_refresh_btn);
		mLoddingView = findViewById(R.id.friend_list_get_friend_progressBar_layout);
	}

	/**
	 * 给指定的View 添加监听器
	 * 
	 */
	public void init_click_listen(View v) {
		if (v != null)
		{
			v.setOnClickListener(this);
		}
	}

	/**
	 * 初始化数据
	 * 
	 */
	public void init_data() {
		init_click_listen(mBackView);// 返回 按钮
		init_click_listen(mCreateGroup);
		
		init_click_listen(mClearView);
		init_click_listen(mCanncelView);
		
		mEditView.setHint(R.string.groups_text_search_group_label);
		init_click_listen(mEditView);
		
		init_click_listen(mGotoHotGroup);
		
		if (mEmptyLabelView != null)
		{
			mEmptyLabelView.setText(R.string.groups_text_no_group_tips_label);
		}
		if (mGotoHotGroup != null)
		{
			mGotoHotGroup.setText(R.string.groups_text_add_group_label);
		}
		
		// The tasks clear and refill this list in place, then notify the adapter built from it.
		mListData = new ArrayList<GroupBean>();
		
		mGroupItemWithSectionAdapter = new GroupItemWithSectionAdapter(mContext, mListData);
		
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//减去headerView
				final int pos= position - 1;
				GroupBean item = (GroupBean) mGroupItemWithSectionAdapter.getItem(pos);
				if (item != null)
				{
					SystemControl.gotoMessageDetail(mContext, UserBean.userid, UserBean.nick, UserBean.userface, 
							item.groupid, item.groupname, item.groupicon,
							1);
				}
			}
			
		});
		
		
		// Shows cached groups straight away, before the network refresh started in onResume
		// completes.
		DBGroup dbg = new DBGroup(mContext);
		List<GroupBean> listData = dbg.getList(UserBean.userid);
		if (listData != null && listData.size() > 0)
		{
			mListData.clear();
			mListData.addAll(listData);
		}
		updateView();
		if(mEditViewMain!=null){
			// The header is added before setAdapter, which ListView on older platform versions
			// requires.
			mList.addHeaderView(mEditViewMain);//搜索框作为列表头
		}
		
		mList.setAdapter(mGroupItemWithSectionAdapter);// 关联
		mGroupItemWithSectionAdapter.notifyDataSetChanged();
		
		

		mEditView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable e) {
				// Any text shows the clear and cancel views and filters the cache; empty text
				// hides only the clear view and reloads all cached groups through search("").
				final int len = e.length();
				if(len>0){
					if (mClearView != null)
					{
						mClearView.setVisibility(View.VISIBLE);
					}
					
					if (mCanncelView != null)
					{
						mCanncelView.setVisibility(View.VISIBLE);
					}
					
					search(e.toString());
					
				}else{
					if (mClearView != null)
					{
						mClearView.setVisibility(View.GONE);
					}
					
					search("");
					
				}
			}
		});
	}

	/**
	 * 显示加载界面
	 */
	public void showLoddingView()
	{
		if (mLoddingView != null)
		{
			mLoddingView.setVisibility(View.VISIBLE);
			ImageView view = (ImageView) mLoddingView.findViewById(R.id.friend_paper_gallery_loading_img);
			if (view!=null) {
				view.setBackgroundResource(R.drawable.leuxun_pmsg_friend_loading_animation_bg);
				// The cast relies on that background resource being an AnimationDrawable;
				// selectDrawable(0) restarts it from its first frame.
				loadingImgAnim = (AnimationDrawable) view.getBackground();
				if (loadingImgAnim != null) {
					loadingImgAnim.selectDrawable(0);
					loadingImgAnim.start();
				}
			}
		}
	}

	/**
	 * 停止加载动画
	 */
	public void stopLodding()
	{
		if (loadingImgAnim != null)
		{
			loadingImgAnim.stop();
		}
		
		if (mLoddingView != null)
		{
			mLoddingView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
		if (viewId == R.id.groups_head_btn_back_id) {//返回
			hideInputMethod();
			onBackPressed();
		}
		else if (viewId == R.id.groups_head_btn_create_id) { //创建群
			hideInputMethod();
			SystemControl.gotoGroupCreateAct(mContext);
		}
		else if(viewId == R.id.groups_btn_hot_groups_recommend_id 
				|| viewId == R.id.friend_list_no_friend_refresh_btn) {
			hideInputMethod();
			Intent newInt = new Intent(mContext, GroupHotAct.class);
			this.startActivity(newInt);
		}
		else if (viewId == R.id.message_search_edit_id) {
			mCanncelView.setVisibility(View.VISIBLE);
		}
		else if (viewId == R.id.message_clear_input_id) {
			mEditView.setText("");
		}
		else if (viewId == R.id.message_btn_canncle_id) {
			mCanncelView.setVisibility(View.GONE);
			mEditView.setText("");//清空新的
		}
		
	}


	/**
	 * 隐藏输入法
	 */
	private void hideInputMethod() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when some view holds focus, since the window token comes
		// from that view.
		if(this.getWindow()!=null &&this.getWindow().getCurrentFocus()!=null){
			inputMethodManager.hideSoftInputFromWindow(this.getWindow().getCurrentFocus().getWindowToken(), 0);
		}
	}
		
	public void updateView(){
		int count = 0;
		if(mListData!=null){
			count = mListData.size();
		}
		
		// With no groups the whole ListView is hidden, including its search header, leaving only
		// the empty layout.
		if (count == 0) {
			mList.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mList.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
	}
	
	public void refresh(){
		new MainTask().execute(0);
	}
	public void search(String data){
		new SearchTask(data).execute(0);
	}
	
	public class MainTask extends AsyncTask<Integer, Integer, List<GroupBean>> {
		
		@Override
		protected List<GroupBean> doInBackground(final Integer... params) {
			//优先从网络获取数据
			if(SystemUtil.isNetworkAvilable(mContext)){
				GroupListJsonBean jsonbean = GroupAdo.getGroupList(UserBean.userid,
						mContext);
				if (jsonbean != null && jsonbean.result == 1)
				{
					return jsonbean.grouplist;
				}
				
			}
			// 请求失败或网络不可用时从本地数据库获取
			DBGroup dbg = new DBGroup(mContext);
			return dbg.getList(UserBean.userid);
		}
	
		@Override
		protected void onPostExecute(final List<GroupBean> result) {
			super.onPostExecute(result);
			// A null result keeps the current list, but visibility is still updated and the
			// loading animation stopped.
			if (result != null) {
				mListData.clear();
				mListData.addAll(result);
				mList.setAdapter(mGroupItemWithSectionAdapter);// 关联
				mGroupItemWithSectionAdapter.notifyDataSetChanged();
			}
			
			updateView();
			stopLodding();
		}
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading animation appears only when there is nothing cached to show.
			if(mListData!=null && mListData.size()==0){
				showLoddingView();
			}
			
		}
	}
	
	public class SearchTask extends AsyncTask<Integer, Integer, Integer> {
		//暂时缓存，等操作完成后再添加到列表中
		private List<GroupBean> mTempUserData = null;
		private String key = "";
		/**
		 * @param data 搜索关键字
		 */
		public SearchTask(String data) {
			super();
			key = data;
		}

		@Override
		protected Integer doInBackground(final Integer... params) {
			
			DBGroup dbg = new DBGroup(mContext);
			// An empty key lists all cached groups instead of searching.
			if (key != null && !TextUtils.isEmpty(key))
			{
				mTempUserData = dbg.searchGroup(UserBean.userid, key);
			}
			else 
			{
				mTempUserData = dbg.getList(UserBean.userid);
			}
			return 0;
		}

		@Override
		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);
			
			// updateView is not called here, so the list and empty layout keep the visibility
			// MainTask last set.
			if (mTempUserData != null) {
				mListData.clear();
				mListData.addAll(mTempUserData);
				mList.setAdapter(mGroupItemWithSectionAdapter);// 关联
				mGroupItemWithSectionAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
