/*
 * Shows the current user's blacklist, lets the user search it, remove an entry after confirming,
 * and open the add-to-blacklist screen. Loading, searching and removal each run on a plain
 * background thread. Each thread stores its result in a field (tempBlackList or blackPageBean) and
 * then posts a code to EditBlackListHandler, which updates the adapter and switches between the
 * list, empty-blacklist and no-result layouts on the main thread. The adapter always renders
 * blackList, which resetBlackAdapter refills in place. getViews must run before setAllListener and
 * onResume, since both use the views, adapter, handler and data objects it creates.
 */
package com.solrano.message.friend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.message.friend.adapter.MyBaseAdapter;
import com.solrano.message.friend.utils.FriendUtils;
import com.solrano.message.friendlib.ado.FriendBlackAdo;
import com.solrano.message.friendlib.bean.FriendBlackBean;
import com.solrano.message.friendlib.bean.UserBean;
import com.solrano.message.friendlib.data.BlackOperate;
import com.solrano.message.friendlib.pagebean.BlackPageBean;
import com.solrano.message.lexunframemessageback.cache.DBBlackUser;
import com.solrano.message.message.MessageBaseActivity;
import com.solrano.message.system.SystemControl;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单的三个功能：取消加黑  搜索黑名单 跳到加黑页面
 *
 */
public class FriendBlackListActivity extends MessageBaseActivity {	
	/**  所有的黑名单的列表*/	
	private ListView blackListView;
	/** 返回到上一页的图片按钮 */ 
	private ImageButton backToUpperPageBtn;
	/** 添加黑名用户的图片按钮 */
	private ImageButton addBlackBtn;
	
	/**
	 * Entry picked by the cancel-blacklist button; the background delete thread reads its item
	 * number and friend user id later, so it must stay set until that thread finishes.
	 */
	private FriendBlackBean currentBlackBean;
	/** 搜索 编辑器*/
	private EditText searchEditText;
	/**  搜索 编辑器后附带的小图片 */
	private ImageView cancelTextBton;
	
	/** 黑名单数据的数据源缓存*/ 
	private List<UserBean> blackList;
	/**
	 * Result of the latest load or search, written by a background runnable and read by the
	 * handler when its message arrives; null or empty means nothing was found.
	 */
	private List<UserBean> tempBlackList;
	
	/** 所有黑名单 的适配器 */
	private FriendBlackListAdapter blackListAdapter;	
	/** listview总的父布局 */
	private LinearLayout totalLayout;
	/** 没有黑名单的提示界面 */
	private LinearLayout noBlackLayout;
	/** 没有搜索到数据的界面 */
	private LinearLayout noDataLayout;
	
	/** 取消加黑网络操作 */
	private BlackOperate blackOperate;
	/** 处理相关问题的handler */
	private EditBlackListHandler editBlackListHandler;
	
	/**
	 * Trimmed search text from the last afterTextChanged; searchBlackThread skips the query when
	 * it is empty.
	 */
	private String currentContent;
	
	/**
	 * Reads the blacklist, whole or filtered by text, for a user id; here it is only called from
	 * background threads.
	 */
	private FriendBlackAdo friendBlackAdo;
	
	/** 异步显示图片的类*/
	private ImageLoader imageLoader;       
	/** 显示头像的监听器 */
	private ImageLoadingListener animateFirstListener;
	/** 显示头像的配置信息 */
	private DisplayImageOptions options;
	/**  用户的id */
	private int userId;
	/** 加载布局的填充器*/
	private LayoutInflater inflater;
	/** 该activity 的上下文 */
	private Context context;
	
	/**
	 * Server reply to the last removal; errortype 0 means success, and a non-blank msg replaces
	 * the default dialog text.
	 */
	private BlackPageBean blackPageBean; 
	
	/**  单击确认删除黑名单的回调函数 */
	private OnClickListener positiveBtnListener;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.solrano_pmsg_friend_list_black_friend_main);
		
		Intent intent = this.getIntent();
		if(intent != null) {
			Bundle bd = intent.getExtras();
			if(bd != null) {
				// A missing USER_ID leaves userId at 0, which disables searching and removal;
				// loading still runs with 0.
				userId = bd.getInt("USER_ID");
			}
		}
		
		
		this.getViews();
		this.setAllListener();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// 先把搜索的文本框置成空,
		//这样之前的文本内容就不会再保留做显示了。
		//然后把取消按钮置为不可见。
		if(searchEditText != null) {
			// Setting empty text fires afterTextChanged, which for a non-zero userId also hides
			// the cancel icon and the no-result layout.
			searchEditText.setText("");
		}
		cancelTextBton.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from the add screen shows new entries; the result
		// arrives as message 17.
		new Thread(getBlackThread).start();
		this.searchEditText.requestFocus();
		FriendUtils.showInputMethod(this.context, this.searchEditText);
	}
	
	/**
	 * 功能是获取所有view的引用
	 */
	public void getViews() {
		this.context = this;
		inflater = LayoutInflater.from(this);
		totalLayout = (LinearLayout) this.findViewById(R.id.friend_black_listview_total_layout);
		noBlackLayout = (LinearLayout) this.findViewById(R.id.friend_list_not_black_layout);
		noDataLayout = (LinearLayout) this.findViewById(R.id.friend_list_notic_no_found_any_data_layout);
		//黑名单 列表
		blackListView = (ListView) this.findViewById(R.id.friend_list_black_friend_listview);
		// 添加黑名用户的图片按钮
		addBlackBtn = (ImageButton) this.findViewById(R.id.friend_list_black_friend_title_add_black);	
		// 搜索文本框
		searchEditText = (EditText) this.findViewById(R.id.friend_list_search_edit_text_frame);
		// 跟在编辑文本后面的小小图片
		cancelTextBton = (ImageView) this.findViewById(R.id.friend_list_cancel_searching_friend_with_button_button);
		// 返回上一页的按钮
		backToUpperPageBtn = (ImageButton) this.findViewById(R.id.friend_list_black_friend_title_go_back_button);
		
		// 初始化 UIL相关组件
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new FriendListActivity.AnimateFirstDisplayListener();
		options = new DisplayImageOptions.Builder()			
				.showStubImage(R.drawable.default_admin_1) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_admin_1) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_admin_1) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(2))
				.build();		
		
		// The adapter's backing list; it is created once and afterwards only cleared and refilled.
		blackList = new ArrayList<UserBean>();
		blackListAdapter = new FriendBlackListAdapter();		
		blackListView.setAdapter(blackListAdapter);
		
		// Created here on the main thread, so its messages are handled on the main looper and may
		// touch views.
		editBlackListHandler = new EditBlackListHandler();
		friendBlackAdo = new FriendBlackAdo(this);
		blackOperate = new BlackOperate(this);	
	}
	
	
	/**
	 * 设置所有view的监听器
	 */
	public void setAllListener() {
		addBlackBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FriendBlackListActivity.this, FriendAddBlackListActivity.class);
				// Forwards this screen's extras, including USER_ID, to the add screen.
				Bundle bd = FriendBlackListActivity.this.getIntent().getExtras();
				if(bd != null) {
					intent.putExtras(bd);
				}
				FriendBlackListActivity.this.startActivity(intent);
			}
		});
		
		backToUpperPageBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FriendUtils.hideInputMethod(FriendBlackListActivity.this, searchEditText);
				FriendBlackListActivity.this.finish();
			}
		});
		
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// With userId 0 nothing happens, not even the cancel icon toggle.
				if(userId != 0) {
					currentContent =	s.toString().trim();
					// Blank text only hides the cancel icon and the no-result layout; the list
					// keeps its last search result until the next load. Any other text, e.g. " ab
					// " trimmed to "ab", starts a background search answered by message 161.
					if("".equals(currentContent) && blackListAdapter != null) {
						cancelTextBton.setVisibility(View.INVISIBLE);
						noDataLayout.setVisibility(View.GONE);
					}else {
						cancelTextBton.setVisibility(View.VISIBLE);
						new Thread(searchBlackThread).start();
					}
				}
				
			}
		});
		
		cancelTextBton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(blackListAdapter != null) {
					noDataLayout.setVisibility(View.GONE);
					// Setting null text fires afterTextChanged with empty text, which hides the
					// cancel icon.
					searchEditText.setText(null);
					// Empties the shown list; it stays empty until getBlackThread runs again, for
					// example in the next onResume or after a removal.
					blackList.clear();
					blackListAdapter.resetBlackAdapter(null);
				}
			}
		});
	}
	
	
	/**
	 * 处理取消加黑结果、黑名单加载和搜索结果的Handler。
	 *
	 */
	class EditBlackListHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Any loading dialog is dismissed first, whatever the message code.
			SystemUtil.hideDialog();
			if(blackListView == null) {
				return;
			}
			
			if(msg == null) {
				return;
			}
			
			String title = "";
			switch(msg.what) {
			// 16 means removal failed: shows the server's msg, or a default failure text when msg
			// is blank, for 2000 ms with the sad icon.
			case 16:				
				if(blackPageBean != null) {
					if("".equals(blackPageBean.msg.trim())) {
						title = FriendBlackListActivity.this.getString(R.string.friend_black_dialog_delete_fail);
					}else {
						title = blackPageBean.msg;
					}					
					FriendUtils.showBlackDialog(context, 0.7f, 2000, R.drawable.messager_ico120_sad, title);
				}
				break;
			// 15 means removal succeeded: reloads the whole list in the background (arriving as
			// 17) and shows the success text or the server's msg with the happy icon.
			case 15:				
				if(blackPageBean != null) {
					if(blackListAdapter != null) {						
						new Thread(getBlackThread).start();
						if("".equals(blackPageBean.msg.trim())) {
							title = FriendBlackListActivity.this.getString(R.string.friend_black_dialog_delete_success);
						}else {
							title = blackPageBean.msg;
						}
						FriendUtils.showBlackDialog(context, 0.7f, 2000, R.drawable.messager_ico120_happy, title);
					}					
				}
				
				break;
			// 17 means the full list was loaded. blackList is refilled first, so its size decides
			// the layout; e.g. 3 entries show the list, while null or 0 entries show
			// noBlackLayout.
			case 17:
				blackListAdapter.resetBlackAdapter(tempBlackList);
				if(blackList != null && blackList.size() > 0) {
					totalLayout.setVisibility(View.VISIBLE);
					blackListView.setVisibility(View.VISIBLE);
					noBlackLayout.setVisibility(View.GONE);
				}else {
					totalLayout.setVisibility(View.GONE);
					noBlackLayout.setVisibility(View.VISIBLE);
				}
				break;
			// 161 means a search result: an empty or null result hides the list and shows the
			// no-result layout, and the adapter is refilled either way.
			case 161:
				if(blackListAdapter != null) {
					if(tempBlackList != null && tempBlackList.size() > 0) {
						blackListView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.GONE);
					}else {
						blackListView.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);						
					}
					blackListAdapter.resetBlackAdapter(tempBlackList);
				}				
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * 功能是 按输入的内容搜索黑名单
	 */
	Runnable searchBlackThread = new Runnable() {
		
		@Override
		public void run() {
			// Queries only when a user id is known and the helpers exist, and skips blank text; in
			// those cases nothing is posted, so the list keeps its contents.
			if(userId != 0 && friendBlackAdo != null && blackListAdapter != null && editBlackListHandler != null) {
				if(!"".equals(currentContent)) {
					tempBlackList = friendBlackAdo.getBlackList(userId, currentContent);
					Message msg = editBlackListHandler.obtainMessage();
					msg.what = 161;
					editBlackListHandler.sendMessage(msg);
				}
			}
		}
	};
	
	/**
	 * 功能是 获取黑名单的数据
	 */
	Runnable getBlackThread = new Runnable() {
		
		@Override
		public void run() {
			if(editBlackListHandler != null) {
				tempBlackList = null;
				// Reads the whole blacklist for userId; the handler copies it into blackList on
				// message 17.
				tempBlackList = friendBlackAdo.getBlackList(userId);
				Message msg = editBlackListHandler.obtainMessage();
				msg.what = 17;
				editBlackListHandler.sendMessage(msg);
			}
		}
	};
	
	
	class FriendBlackListAdapter extends MyBaseAdapter{	
		
		@Override
		public int getCount() {	
			// Counts 0 when the list is null or empty.
			return (blackList != null && blackList.size() > 0) ?  blackList.size() : 0 ;		
		}
		
		@Override
		public Object getItem(int position) {			
			return  (blackList != null && blackList.size() > 0) ?  blackList.get(position) : null;
		}
		
		@Override		
		public long getItemId(int position) {		
			return position;
		}
		
		/**
		 * 功能是 重置列表的数据源
		 * @param bl 查询到的数据源
		 */
		public void resetBlackAdapter(List<UserBean> bl) {
			// Copies bl into the existing blackList instead of keeping bl, so reassigning
			// tempBlackList later does not alter the shown rows; a null bl leaves the list empty.
			if(blackList != null) {
				blackList.clear();
				if(bl != null) {
					blackList.addAll(bl);
				}
				notifyDataSetChanged();
			}
		}
		
		
		//呈现当前已经加为黑名单的用户。				
        @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
        	// 初始化填充列表的视图
        	View view = null;	
			ViewHolder holder = null;
        	// Rows reuse convertView and its ViewHolder when one is given, and inflate a new row
        	// otherwise.
        	if(blackList != null && blackList.size() > 0) {
        		UserBean ub = blackList.get(position);      	    		
        		if(ub != null) {        			
        			view = convertView;
        			if (convertView == null) {
        				view = inflater.inflate(R.layout.solrano_pmsg_friend_item_list_delete_black_image, parent, false);
        				holder = new ViewHolder(view);
        				view.setTag(holder);
        			} else {
        				holder = (ViewHolder) view.getTag();
        			}        			
        			// The holder records the row's current position, so the listeners created with
        			// it act on whatever entry the reused row now shows.
        			holder.currentPosition = position;
        			holder.userName.setText(ub.frinick);
        			holder.userID.setText(ub.friuserid + "");
        			holder.friUserId = ub.friuserid;
        			imageLoader.displayImage(ub.img, holder.image, options, animateFirstListener);
        			
        			// Every entry must be a FriendBlackBean for this cast; the item number is
        			// stored as the button's tag under the item-number tag id.
        			FriendBlackBean bb = (FriendBlackBean) ub;
        			holder.button.setTag(R.id.friend_list_black_friend_friend_item_no_tag, new Integer(bb.itemno));
        		}
        	}
        	return view;
		}
        
        // 黑名单列表项的视图容器。
      	private class ViewHolder {
      		/** 用于显示用户昵称 */
      		public TextView userName;
      		/** 用于显示用户 ID */
      		public TextView userID;      		
      		/** 用于保存该用户的 ID */
      		public int friUserId;  
      		/** 用于记录当前的下标位置 */
      		public int currentPosition;      		
      		/** 用于保存 当前列表的头像*/
      		public ImageView image;
      		/** 当前列表项目中的 button*/
      		public Button button;
      		      	
      		
      		/**
      		 * Listeners are attached once per inflated row and read currentPosition at click time
      		 * instead of capturing a position.
      		 */
      		public ViewHolder(View view) {        			
      			image = (ImageView) view.findViewById(R.id.friend_list_add_friend_item_user_head_image);
      			userName = (TextView) view.findViewById(R.id.friend_list_add_friend_item_user_name);
      			userID = (TextView) view.findViewById(R.id.friend_list_add_friend_item_user_id);
      			button = (Button) view.findViewById(R.id.friend_list_black_friend_item_cancel_black_button);
      			image.setOnClickListener(ic);
      			view.setOnClickListener(ic);
      			button.setOnClickListener(cb);
      		}
      		
      		// 单击用户的头像，并跳转到 app 的个人界面
      		View.OnClickListener ic = new View.OnClickListener() {							
  				public void onClick(View v) {				
  					// Opens the person page for the entry at the row's current position.
  					SystemControl.goToPersonPageMainApp(act.getApplicationContext(), blackList.get(currentPosition));
  				}
  			};
  			    			
  			// 取消加黑按钮的回调函数
  			View.OnClickListener cb = new View.OnClickListener() {							
  				public void onClick(View v) {			
  					// With userId 0 or a missing helper the click does nothing.
  					if(userId != 0 && blackOperate != null && friendBlackAdo != null) {
  						// Kept in a field because the delete thread below reads it after the
  						// dialog is confirmed.
  						currentBlackBean = (FriendBlackBean) blackList.get(currentPosition);
	  					if(currentBlackBean != null) {
	  						// Runs only when the user confirms in the dialog shown below: it shows
	  						// a progress dialog, then removes the entry on a background thread.
	  						positiveBtnListener = new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									SystemUtil.showdialog(context, FriendBlackListActivity.this.getString(R.string.friend_downdload_data));									
									new Thread(new Runnable() {
										@Override
										public void run() {
												if (editBlackListHandler != null) {
												
													// Sends the removal to the server using the entry's
													// item number.
													blackPageBean = blackOperate.DelBlack(userId, 
																					 currentBlackBean.itemno);												
												if(blackPageBean != null) 
												{
													System.out.println(blackPageBean.msg);
												}

												// The local cache entry is deleted only when the
												// server reports success.
												if(blackPageBean != null && blackPageBean.errortype == 0) {
													// The local row is keyed by the user id and the
													// removed friend's user id.
													DBBlackUser db2 = new DBBlackUser(mContext);
													db2.deleteOne(userId, currentBlackBean.friuserid);
												}
												
												Message msg = editBlackListHandler.obtainMessage();
												// errortype 0 posts 15 (success); any other value or
												// a null reply posts 16.
												if(blackPageBean != null && blackPageBean.errortype == 0) {
													msg.what = 15;
												}else {
													msg.what = 16; 
												}
												editBlackListHandler.sendMessage(msg);
											
											}
										}
									}).start();
								}
							};
	  						String dialogContent = FriendBlackListActivity.this.
	  								getString(R.string.friend_dialog_with_btn_confirm_note_delete_black);
	  						String dialogPbtnText = FriendBlackListActivity.this.
	  								getString(R.string.friend_dialog_with_btn_yes_delete_black);
	  						String dialogNbtnText = FriendBlackListActivity.this.
	  								getString(R.string.friend_dialog_with_btn_think_again_end_relation);
	  						// Asks for confirmation; only the positive button has a listener, so
	  						// removal starts only on confirm.
	  						SystemUtil.ShowSystemDialog(context, positiveBtnListener, null, dialogPbtnText, dialogNbtnText, dialogContent, null);
	  					}
  					}    		
  				}
  			};
        }	
    }	

}
