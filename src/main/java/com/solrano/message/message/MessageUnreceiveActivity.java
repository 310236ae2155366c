/*
 * Shows a per-user list of push-setting entries read from the local DBPushSetting store, lets the
 * user narrow it with a search box, and lets the setting of each entry be changed on the server.
 * onCreate builds the views, reads user_id from the launching intent and starts RefreshTask.
 * Typing runs SearchTask, while clearing or cancelling the search runs RefreshTask again. Both
 * tasks refill the shared mListData, which the inner adapter renders with the search key mKey
 * highlighted. The button on a row opens a two-choice dialog, and the choice runs ProcessTask,
 * which calls MessageAdo.updateMsgSetting and reloads the list when the call succeeds.
 */
package com.solrano.message.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.message.adapter.MessageBaseAdapter;
import com.solrano.message.friendlib.pagebean.BasePageBean;
import com.solrano.message.lexunframemessageback.MessageAdo;
import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.message.lexunframemessageback.bean.PushSettingBean;
import com.solrano.message.lexunframemessageback.cache.DBPushSetting;
import com.solrano.message.util.SystemUtil;
import com.solrano.message.view.MyDialogNoBtn;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views and the shared state that the three AsyncTask subclasses and the adapter read
 * and write; they are all inner classes, so they reach these fields directly.
 */
public class MessageUnreceiveActivity extends MessageBaseActivity implements View.OnClickListener{
	
	
	private View mBackView=null;
	private View mAddNewView=null;
	private EditText mEditor=null;
	private View mClearView=null;
	private ListView mList=null;
	
	private View mCanncelView=null;
	private View mEmpty=null;
	private View mMidleView=null;
	/**
	 * Backing list for the adapter. It is created in onCreate before init_ui attaches the adapter,
	 * and the tasks only clear and refill it in place, so the adapter keeps reading the same
	 * reference.
	 */
	private List<PushSettingBean> mListData=null;
	/**
	 * Image options with a stub and empty-URI placeholder, corners rounded with radius 4, and
	 * memory and disc caching; built once in onCreate.
	 */
	private DisplayImageOptions options ;
	private MessageUnreceiveActivity.UnreceiveMessageAdpter mUnreceiveMessageAdpter=null;
	
	/**
	 * Id of the user whose entries are listed. It stays -1 when the launching intent has no
	 * user_id extra, and it is passed to both DBPushSetting queries.
	 */
	private int mUserId=-1;
	/**
	 * Search key read by bindView: null means plain rendering, and any other value, including the
	 * empty string that search receives when the box is cleared, turns on the highlighted split.
	 */
	private String mKey=null;
	
	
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
		super.onResume();
	}
	 @Override
	protected void onStop() {
		super.onStop();
	}
	
	
	
	/**
	 * Looks up and wires every view. It must run after setContentView and before refresh, because
	 * the tasks' onPostExecute touches mList, mEmpty and mMidleView.
	 */
	public void init_ui(){
		mBackView=findViewById(R.id.message_back_id);
		mBackView.setOnClickListener(this);
		
		mAddNewView=findViewById(R.id.message_add_user_id);
		mAddNewView.setOnClickListener(this);
		
		mEditor=(EditText) findViewById(R.id.message_search_edit_id);
		mEditor.setHint(R.string.message_unreceive_search_hit);
		// The watcher fires on every edit, including setText from code, so clearInput also passes
		// through it. mCanncelView is only looked up further down in this method, so the watcher
		// relies on no text change arriving before init_ui returns.
		mEditor.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				int len=s.length();
				if(len>0){
					if(mClearView!=null){
						mClearView.setVisibility(View.VISIBLE);
					}
					mCanncelView.setVisibility(View.VISIBLE);
				}
				else{
					if(mClearView!=null){
						mClearView.setVisibility(View.GONE);
					}
					mCanncelView.setVisibility(View.GONE);
					// When the box is emptied, the full list is reloaded. The search call below
					// then gets an empty string: SearchTask returns null for it and leaves the
					// reloaded data alone, but mKey becomes the empty string.
					refresh();
				}
				// Runs in both branches; a non-empty key replaces mListData with the
				// DBPushSetting.search results.
				search(s.toString());
			}
		});
		mEditor.setOnClickListener(this);
		// Gaining focus only shows the cancel button; hiding it again is left to the cancel click
		// and the watcher.
		mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mCanncelView.setVisibility(View.VISIBLE);
				}
			}
		});
		
		mClearView=findViewById(R.id.message_clear_input_id);
		mClearView.setVisibility(View.GONE);
		mClearView.setOnClickListener(this);
		
		mList=(ListView) findViewById(R.id.message_listView_id);
		// The adapter reads mListData directly, so the tasks only need to call
		// notifyDataSetChanged to redraw.
		mUnreceiveMessageAdpter=new MessageUnreceiveActivity.UnreceiveMessageAdpter(this);
		mList.setAdapter(mUnreceiveMessageAdpter);
		
		mCanncelView=findViewById(R.id.message_btn_canncle_id);
		mCanncelView.setOnClickListener(this);
		
		
		mEmpty=findViewById(R.id.message_empty_view_id);
		mMidleView=findViewById(R.id.message_coversation_edit_middle_id);
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.solrano_pmsg_message_unreceive_main);	
		// Created before init_ui, so the adapter's first getCount already sees a list.
		mListData=new ArrayList<PushSettingBean>();
		options = new DisplayImageOptions.Builder()
	    .showImageForEmptyUri(R.drawable.default_admin_1)
		.displayer(new RoundedBitmapDisplayer(4))
		.showStubImage(R.drawable.default_admin_1)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		
		init_ui();
	
		
		Intent intent=getIntent();
		if(intent!=null){
			mUserId=intent.getIntExtra("user_id", -1);
		}
		// Runs after the extra is read because RefreshTask queries by mUserId; the list is filled
		// when the background load finishes.
		refresh();
	}
	
	/**
	 * Setting empty text triggers the watcher, which hides the clear and cancel views, starts a
	 * refresh and sets mKey to the empty string.
	 */
	public void clearInput(){
		if(mEditor!=null){
			mEditor.setText("");
		}
	}
	
	@Override
	public void onClick(View v) {
		int viewId=v.getId();
		if(viewId==R.id.message_back_id){
			hideInputMethod();
			finish();
		}
		else if(viewId==R.id.message_add_user_id){
			Intent intent=new Intent(this,MessageAddUnreceiveActivity.class);
			startActivity(intent);
		}
		else if(viewId==R.id.message_clear_input_id){
			clearInput();
			// Reset after clearInput because the watcher that clearInput triggers has just set
			// mKey to the empty string; null restores plain row rendering.
			mKey=null;
			refresh();
		}
		else if(viewId==R.id.message_btn_canncle_id){
			hideInputMethod();
			// v is the cancel view itself, so the button hides itself before the input is cleared.
			v.setVisibility(View.GONE);
			clearInput();
			mKey=null;
			refresh();
		}
		else if(viewId==R.id.message_search_edit_id){
			mCanncelView.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * SHOW_FORCED asks for the keyboard even without an explicit user request; nothing happens
	 * while mEditor is still null.
	 */
	public void showInputMethod(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		if(mEditor!=null){
			imm.showSoftInput(mEditor, InputMethodManager.SHOW_FORCED);  
		}
	}
	
	
	/**
	 * Uses the window token of whichever view holds focus; when no view is focused, the keyboard
	 * is left as it is.
	 */
	private void hideInputMethod(){
		 InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 if(getWindow()!=null && getWindow().getCurrentFocus()!=null){
			 inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
		 }
		 
	}
	
	
	/**
	 * A null key is ignored. Any other key, even an empty one, becomes mKey before the task
	 * starts, so rows bound in the meantime already use the new key.
	 */
	public void search(String key){
		if(key!=null){
			this.mKey=key;
			new SearchTask().execute(mKey);
		}
	}
	
	/**
	 * Reloads the full list; RefreshTask does not read the string argument.
	 */
	public void refresh(){
		new RefreshTask().execute("getblackuser");
	}
	
	/**
	 * Runs one server update for a single entry, chosen by the type given to the constructor,
	 * behind a progress dialog that onPreExecute shows and that is hidden on completion or cancel.
	 * The Integer arguments passed to execute are not read.
	 */
	public class ProcessTask extends AsyncTask<Integer,String,Object>{
		
		private int mProcessType=0;
		private PushSettingBean mPushSettingBean=null;
		
		public ProcessTask(int processType,PushSettingBean pushItem){
			mProcessType=processType;
			mPushSettingBean=pushItem;
		}
		
		@Override
		protected Object doInBackground(Integer... params) {
			BaseJsonBean temBaseJsonBean = null;
			// Type 1 sends setting value 1 and type 2 sends 0 for the entry's pushsender and nick;
			// any other type makes no call and returns null.
			switch (mProcessType) {
				case 1:
					temBaseJsonBean = MessageAdo.updateMsgSetting(mPushSettingBean.pushsender,1,mPushSettingBean.nick,mContext);
				break;
				case 2:
					temBaseJsonBean = MessageAdo.updateMsgSetting(mPushSettingBean.pushsender,0,mPushSettingBean.nick,mContext);
				break;
				default:
				break;
			}
			return  temBaseJsonBean; 
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			SystemUtil.hideDialog();
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			SystemUtil.hideDialog();
			// The result is handled by type: type 0 expects a BasePageBean and types 1 to 3 expect
			// a BaseJsonBean. A null or differently typed result shows a fixed failure message
			// instead.
			switch (mProcessType) {
				case 0:
					if(result!=null && result instanceof BasePageBean){
						BasePageBean bean=(BasePageBean)result;
						// errortype 0 shows the server message and finishes the activity once the
						// timed dialog dismisses itself; any other value only shows the message.
						if(bean.errortype==0){
							long delaySec=2000;
							MyDialogNoBtn diloag=new MyDialogNoBtn(mContext, 0.5f, 0,R.drawable.messager_ico120_tip,bean.msg);
							diloag.setDelay(delaySec);
							diloag.setOndismissListen(new MyDialogNoBtn.onDismissListen(){
								@Override
								public void onDismiss() {
									finish();
								}
							});
							// Dialogs are shown only while the activity is not finishing, since
							// this callback can arrive after finish.
							if(!isFinishing()){
								diloag.show();
							}
						}
						else{
							long delaySec=2000;
							MyDialogNoBtn diloag=new MyDialogNoBtn(mContext, 0.5f, 0,R.drawable.messager_ico120_tip,bean.msg);
							diloag.setDelay(delaySec);
							if(!isFinishing()){
								diloag.show();
							}
						}
					}else{
						long delaySec=2000;
						MyDialogNoBtn diloag=new MyDialogNoBtn(mContext, 0.5f, 0,R.drawable.messager_ico120_tip,mContext.getString(R.string.message_add_black_failure_label));
						diloag.setDelay(delaySec);
						if(!isFinishing()){
							diloag.show();
						}
					}
				break;
				case 1:
				case 2:
				case 3:
					if(result!=null && result instanceof BaseJsonBean){
						BaseJsonBean bean=(BaseJsonBean)result;
						// result 1 counts as success: the message is shown and the list is
						// reloaded so the changed entry updates; any other value only shows the
						// message.
						if(bean.result==1){
							long delaySec=2000;
							MyDialogNoBtn diloag=new MyDialogNoBtn(mContext, 0.5f, 0,R.drawable.messager_ico120_tip,bean.msg);
							diloag.setDelay(delaySec);
							if(!isFinishing()){
								diloag.show();
							}
							refresh();
						}
						else{
							long delaySec=2000;
							MyDialogNoBtn diloag=new MyDialogNoBtn(mContext, 0.5f, 0,R.drawable.messager_ico120_tip,bean.msg);
							diloag.setDelay(delaySec);
							if(!isFinishing()){
								diloag.show();
							}
						}
					}else{
						long delaySec=2000;
						MyDialogNoBtn diloag=new MyDialogNoBtn(mContext, 0.5f, 0,R.drawable.messager_ico120_tip,mContext.getString(R.string.message_modify_failure_label));
						diloag.setDelay(delaySec);
						if(!isFinishing()){
							diloag.show();
						}
					}
				
				break;
				default:
				break;
			}
		}

	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SystemUtil.showdialog(mContext, R.string.message_send_request, true);
		}
	
		
	}
	
	/**
	 * Queries DBPushSetting for the entries of mUserId that match the key. A null or empty key, or
	 * an exception, yields null, and onPostExecute then leaves the list untouched. It never
	 * toggles the empty view, so that view keeps whatever state RefreshTask last set.
	 */
	public class SearchTask extends AsyncTask<String,Integer,List<PushSettingBean>>{
		
		@Override
		protected List<PushSettingBean> doInBackground(String... params) {
			List<PushSettingBean> list=null;
			try {
				DBPushSetting db=new DBPushSetting(mContext);	
				String key=params[0];
				if(key!=null && key.length()!=0){
					list=db.search(mUserId, key);
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(List<PushSettingBean> result) {
			super.onPostExecute(result);
			// An empty but non-null result still clears the list, so a key with no matches shows
			// no rows.
			if(result!=null){
				mListData.clear();
				mListData.addAll(result);
				if(mUnreceiveMessageAdpter!=null){
					mUnreceiveMessageAdpter.notifyDataSetChanged();
				}
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	/**
	 * Loads every entry for mUserId through getList(mUserId, 2); exceptions are printed and give a
	 * null result.
	 */
	public class RefreshTask extends AsyncTask<String,Integer,List<PushSettingBean>>{
		
		@Override
		protected List<PushSettingBean> doInBackground(String... params) {
			List<PushSettingBean> list=null;
			try {
				DBPushSetting db=new DBPushSetting(MessageUnreceiveActivity.this.mContext);	
				list=db.getList(MessageUnreceiveActivity.this.mUserId, 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return list;
		}
	
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(List<PushSettingBean> result) {
			super.onPostExecute(result);
			// A null or empty result hides the list and the middle section and shows the empty
			// view without clearing mListData; otherwise the data is replaced and the list and
			// middle section are shown.
			if(result!=null && result.size()>0){
				mListData.clear();
				mListData.addAll(result);
				mList.setVisibility(View.VISIBLE);
				if(mUnreceiveMessageAdpter!=null){
					mUnreceiveMessageAdpter.notifyDataSetChanged();
				}
				mEmpty.setVisibility(View.GONE);
				mMidleView.setVisibility(View.VISIBLE);
			}
			else{
				mEmpty.setVisibility(View.VISIBLE);
				mMidleView.setVisibility(View.GONE);
				mList.setVisibility(View.GONE);
			}
		}
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	
	
	/**
	 * Inflates the shared more-actions layout and hides the history, clear, shield and blacklist
	 * entries with their divider lines. Two choices remain, and each dismisses the dialog and
	 * starts a ProcessTask for pushItem. A null item shows nothing.
	 */
	public void showProcessMoreDialog(final PushSettingBean pushItem){
		
		if(pushItem!=null){
			LayoutInflater mLayoutInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View temView=mLayoutInflater.inflate(R.layout.solrano_pmsg_message_process_more, null);
			final Dialog dialog=new Dialog(mContext, R.style.dialog);
			WindowManager.LayoutParams params=new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.addContentView(temView, params);
			
			// The tips entry starts type 2, which sends setting 0, and the no-tips entry starts
			// type 1, which sends setting 1; the dialog is dismissed before the task starts.
			class ItemOnClick implements View.OnClickListener{

				@Override
				public void onClick(View v) {
				int viewId=v.getId();
				if(viewId==R.id.message_modify_tips_id){
					if(dialog!=null && dialog.isShowing()){
						dialog.dismiss();
					}
					new MessageUnreceiveActivity.ProcessTask(2,pushItem).execute(0);
				}
				else if(viewId==R.id.message_modify_receive_notips_id){
						if(dialog!=null && dialog.isShowing()){
							dialog.dismiss();
						}
						new MessageUnreceiveActivity.ProcessTask(1,pushItem).execute(0);
					}
				}

				
			}
			
			ItemOnClick onCick=new ItemOnClick();
		
			View temItem=temView.findViewById(R.id.message_look_history_id);
			temItem.setVisibility(View.GONE);
			temView.findViewById(R.id.line_look_history_id).setVisibility(View.GONE);
			
			temItem=temView.findViewById(R.id.message_clear_history_id);
			temItem.setVisibility(View.GONE);
			temView.findViewById(R.id.line_clear_history_id).setVisibility(View.GONE);
			
			temItem=temView.findViewById(R.id.message_shield_friend_id);
			temItem.setVisibility(View.GONE);
			temView.findViewById(R.id.line_add_black_id).setVisibility(View.GONE);
			
			temItem=temView.findViewById(R.id.message_add_black_id);
			temItem.setVisibility(View.GONE);
			
			temItem=temView.findViewById(R.id.line_tips_id);
			temItem.setVisibility(View.VISIBLE);
			temItem=temView.findViewById(R.id.message_modify_tips_id);
			temItem.setVisibility(View.VISIBLE);
			temItem.setOnClickListener(onCick);
			
			temItem=temView.findViewById(R.id.line_notips_id);
			temItem.setVisibility(View.VISIBLE);
			temItem=temView.findViewById(R.id.message_modify_receive_notips_id);
			temItem.setVisibility(View.VISIBLE);
			temItem.setOnClickListener(onCick);
			
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			
			dialog.show();

			// After show, the width and height are read back from the window's attributes and set
			// again as the window layout.
			int wighth=dialog.getWindow().getAttributes().width;
			int height=dialog.getWindow().getAttributes().height;
			dialog.getWindow().setLayout(wighth, height);
		}
		
	}
	
	/**
	 * Renders mListData from the outer activity, falling back to the base adapter's count and item
	 * when the list is null or the position is out of range.
	 */
	public class UnreceiveMessageAdpter extends MessageBaseAdapter {

		public UnreceiveMessageAdpter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return mListData!=null ? mListData.size() : super.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mListData!=null && position< mListData.size() ? mListData.get(position) : super.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is built on each call but replaced by the recycled view's tag when
			// convertView exists, so findViewById runs only for new rows.
			ViewHolder hold = new ViewHolder();
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.solrano_pmsg_message_unreceive_item, null);
				hold.mPhoto=(ImageView)convertView.findViewById(R.id.message_photo_id);
				hold.mUserName=(TextView)convertView.findViewById(R.id.message_user_name_id);
				hold.mUserName_1=(TextView)convertView.findViewById(R.id.message_user_name_id_1);
				hold.mUserName_2=(TextView)convertView.findViewById(R.id.message_user_name_id_2);
				hold.mUserIdView=(TextView)convertView.findViewById(R.id.message_user_id);
				hold.mUserIdView_1=(TextView)convertView.findViewById(R.id.message_user_id_1);
				hold.mUserIdView_2=(TextView)convertView.findViewById(R.id.message_user_id_2);
				hold.mRemoveBtn=(Button)convertView.findViewById(R.id.message_unreceive_id);
				convertView.setTag(hold);
			} else {
				hold = (ViewHolder) convertView.getTag();
			}
			bindView(position, hold);
			return convertView;
		}

		/**
		 * Binds one row: attaches a click that opens the action dialog for this item, fills the
		 * nick and id views, and picks the photo. A null item leaves the recycled row as it was.
		 */
		public void bindView(int position, ViewHolder hold) {
			final PushSettingBean item = (PushSettingBean) getItem(position);
			if (item != null && hold!=null) {
				hold.mRemoveBtn.setOnClickListener(new View.OnClickListener(){
				@Override
					public void onClick(View v) {
						
						
						showProcessMoreDialog(item);
						
					}
				});
				
				// Any non-null key, even an empty one, uses the split rendering. An empty key
				// matches every nick at the start, leaving mUserName empty and the whole nick in
				// mUserName_1.
				if(mKey!=null){
				
					// split nick and user id into three views so the matched key can be highlighted
					String nick=item.nick;
					int pos=-1;

					if(nick!=null && nick.contains(mKey)){
						int len=nick.length();
						// Prefix match, e.g. nick "alice" with key "al": "al" is highlighted in
						// mUserName, "ice" goes to mUserName_1, and mUserName_2 is emptied. A nick
						// equal to the key leaves mUserName_1 empty.
						if(nick.startsWith(mKey)){
							hold.mUserName.setText(mKey);
							hold.mUserName.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_hilight_color));
							
							int deLen=mKey.length();
							if(deLen<nick.length()){
								hold.mUserName_1.setText(nick.substring(deLen));
								hold.mUserName_1.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_chilk_white));
							}
							else{
								hold.mUserName_1.setText("");
							}
							hold.mUserName_2.setText("");

						}
						else if(nick.endsWith(mKey)){
							// Suffix match, e.g. "alice" with "ce": "ali" goes to mUserName_1,
							// "ce" is highlighted in mUserName_2, and mUserName is emptied.
							hold.mUserName_2.setText(mKey);
							hold.mUserName_2.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_hilight_color));

							hold.mUserName_1.setText(nick.substring(0,len - mKey.length()));
							hold.mUserName_1.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_chilk_white));
							hold.mUserName.setText("");

						}
						else{
							// Key inside the nick, e.g. "alice" with "li": indexOf gives 1, so "a"
							// goes to mUserName, "li" is highlighted in mUserName_1, and from
							// destLen 3 "ce" goes to mUserName_2. Prefix and suffix were handled
							// above, so here pos is above 0 and destLen is below the length.
							pos=nick.indexOf(mKey);
							if(pos!=-1){
								if(pos>0){
									hold.mUserName.setText(nick.substring(0, pos));
									hold.mUserName.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_chilk_white));
								}
							}
							
							hold.mUserName_1.setText(mKey);
							hold.mUserName_1.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_hilight_color));
							int destLen=pos+mKey.length();
							if(destLen<nick.length()){
								hold.mUserName_2.setText(nick.substring(destLen));
								hold.mUserName_2.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_chilk_white));
								
							}
						
						}
					}
					else{
						// No match or null nick: the whole nick goes unhighlighted into the first
						// view, and the other two are emptied so recycled rows lose old fragments.
						hold.mUserName.setText(nick);
						hold.mUserName.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_chilk_white));
						hold.mUserName_1.setText("");
						hold.mUserName_2.setText("");
					}
					
					
					// The id is matched the same way on its decimal text, e.g. pushsender 51020
					// with key "10" gives "5", a highlighted "10", and "20".
					nick=item.pushsender+"";
					
					pos=-1;
					if(nick!=null && nick.contains(mKey)){
						int len=nick.length();
						if(nick.startsWith(mKey)){
							hold.mUserIdView.setText(mKey);
							hold.mUserIdView.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_hilight_color));
							
							int deLen=mKey.length();
							if(deLen<nick.length()){
								hold.mUserIdView_1.setText(nick.substring(deLen));
								hold.mUserIdView_1.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_uster_id_chilk_white));
							}
							else{
								hold.mUserIdView_1.setText("");
							}
							
							hold.mUserIdView_2.setText("");

						}
						else if(nick.endsWith(mKey)){
							hold.mUserIdView_2.setText(mKey);
							hold.mUserIdView_2.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_hilight_color));

							hold.mUserIdView_1.setText(nick.substring(0,len - mKey.length()));
							hold.mUserIdView_1.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_uster_id_chilk_white));
							hold.mUserIdView.setText("");

						}
						else{
							pos=nick.indexOf(mKey);
							if(pos!=-1){
								if(pos>0){
									hold.mUserIdView.setText(nick.substring(0, pos));
									hold.mUserIdView.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_uster_id_chilk_white));
								}
							}
							
							hold.mUserIdView_1.setText(mKey);
							hold.mUserIdView_1.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_text_hilight_color));
							int destLen=pos+mKey.length();
							if(destLen<nick.length()){
								hold.mUserIdView_2.setText(nick.substring(destLen));
								hold.mUserIdView_2.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_uster_id_chilk_white));
								
							}
						
						}
					}
					else{
						hold.mUserIdView.setText(nick);
						hold.mUserIdView.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_uster_id_chilk_white));
						hold.mUserIdView_1.setText("");
						hold.mUserIdView_2.setText("");
					}
				
				}
				else{
					// Without a key, the plain nick and id go into the first views and the other
					// four are emptied.
					hold.mUserName.setText(item.nick);
					hold.mUserName.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_chilk_white));
					hold.mUserName_1.setText("");
					hold.mUserName_2.setText("");
					hold.mUserIdView.setText(item.pushsender+"");
					hold.mUserIdView.setTextColor(mContext.getResources().getColorStateList(R.color.leuxun_pmsg_uster_id_chilk_white));
					hold.mUserIdView_1.setText("");
					hold.mUserIdView_2.setText("");
					
					
				}
				
				// Sender 9100 and any other sender below 10000 get fixed local icons. Higher ids
				// get the default photo.
				if(item.pushsender==9100){
					hold.mPhoto.setImageResource(R.drawable.messager_icon90_xitongtongzhi);
				}
				else if(item.pushsender<10000){
					hold.mPhoto.setImageResource(R.drawable.messager_icon90_lexunkefu);
				}
				else{
					hold.mPhoto.setImageResource(R.drawable.default_admin_1);
				}
				
			}
		}
		
		

		/**
		 * Three text views per field let one value be shown as before-match, match and after-match
		 * fragments in different colours.
		 */
		private class ViewHolder {
			private ImageView mPhoto=null;
			private TextView mUserName=null;
			private TextView mUserName_1=null;
			private TextView mUserName_2=null;
			private TextView mUserIdView=null;
			private TextView mUserIdView_1=null;
			private TextView mUserIdView_2=null;
			private Button mRemoveBtn=null;
		}

	}
	
	
}
