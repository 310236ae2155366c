/*
 * Renders one sent voice-recording row in a chat room list and wires its tap and long-press
 * actions. onFinishInflate resolves the child views, and bindView writes to them, so bindView must
 * only run after inflation has finished. bindView shows a date header under a one-minute rule,
 * then re-reads the message from DBChatroomMsg by itemno, falling back to the passed item, to set
 * the status, the duration and the upload progress. A tap reads the row again and checks that the
 * local file exists. When uploadstate and msgtype are both 2, it toggles playback on the shared
 * SolranoMediaPlayerManager singleton and animates the button background.
 */
package com.solrano.message.chatroom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.message.chatroom.ChatRoomChatDetailAct;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBeanAttach;
import com.solrano.message.lexunframemessageback.cache.DBChatroomMsg;
import com.solrano.message.mediaplayer.SolranoMediaPlayerManager;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录音发送与显示-itemview
 * 
 */
public class ChatRoomMessageRecorderSendItem extends ChatRoomMessageBaseItem {
	//主界面
	public View mMainView = null;
	// 日期
	public TextView mDateView = null;
	// 发送状态
	public ImageView mSendStatus = null;
	// message内容
	public LinearLayout mMssageContent = null;
	// 消息发送状态标签
	public TextView mLabelStatus = null;
	// 用户头像
	public ImageView mPhotoView = null;
	// 录音总时长
	public TextView mRecordTotalTiem = null;
	// 录音图片
	public ImageButton mRecordPic = null;
	/**
	 * Upload caption and progress bar; bindView shows them only while uploadstate is 1.
	 */
	public TextView mRecordUpLoadText = null;
	public ProgressBar mUpLoadProcesssBar = null;
	/**
	 * Set through setmActivity; a long press opens the edit dialog only when this is a
	 * ChatRoomChatDetailAct.
	 */
	private Activity mActivity = null;
	private LayoutInflater mLayoutInflater;
	/**
	 * Passed to updateStatus on every bind.
	 */
	public int mUserId;
	/**
	 * Built only by the attribute constructor; the one-argument constructor leaves this and
	 * mLayoutInflater null.
	 */
	private DisplayImageOptions options;
	
	public int getmUserId() {
		return mUserId;
	}

	@Override
	public void setmUserId(int mUserId) {
		this.mUserId = mUserId;
	}

	public Activity getmActivity() {
		return mActivity;
	}

	@Override
	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public ChatRoomMessageRecorderSendItem(Context context) {
		super(context);
	}

	/**
	 * Constructor used for XML inflation; sets default_admin_1 as both the empty-URI image and the
	 * loading stub, with memory and disc caching.
	 */
	public ChatRoomMessageRecorderSendItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_admin_1) // resource or drawable
				.showStubImage(R.drawable.default_admin_1) // resource or drawable
				.cacheInMemory().cacheOnDisc()
				.build();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs once the children exist; any id missing from the layout leaves its field null, and
		// bindView would then throw.
		mMainView = findViewById(R.id.message_list_item_main);
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mSendStatus = (ImageView) findViewById(R.id.message_fail_stauts_id);
		mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
		mLabelStatus = (TextView) findViewById(R.id.message_detail_read_status);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
		mRecordTotalTiem = (TextView) findViewById(R.id.message_recorder_time);
		mRecordPic = (ImageButton) findViewById(R.id.id_img_add);
		
		mRecordUpLoadText = (TextView) findViewById(R.id.record__upload_progress_text);
		mUpLoadProcesssBar = (ProgressBar) findViewById(R.id.record__upload_progress);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * item is the row to show and preItem the row above it, or null for the first row; a null item
	 * leaves the views untouched.
	 */
	@Override
	public void bindView(final ChatroomMsgBeanAttach item,
			final ChatroomMsgBeanAttach preItem) {

		if (item != null) {
			Date newDate = new Date(item.writetime);
			if (preItem!=null) {
				long time = preItem.writetime;
				// The header appears only when the gap is strictly over 60000 ms: a previous row
				// at 10:00:00 hides it for 10:01:00 and shows it for 10:01:01.
				if (item.writetime > time + 60 * 1000) {
					mDateView.setVisibility(View.VISIBLE);
					SimpleDateFormat formatter = new SimpleDateFormat(
							"MM/dd HH:mm");
					String dateString = formatter.format(item.writetime);
					mDateView.setText(dateString.toString());
				} else {
					mDateView.setVisibility(View.GONE);
				}
			} else {
				// With no previous row the date is always shown.
				mDateView.setVisibility(View.VISIBLE);
				SimpleDateFormat formatter = new SimpleDateFormat(
						"MM/dd HH:mm");
				String dateString = formatter.format(item.writetime);
				mDateView.setText(dateString.toString());
			}
			
			DBChatroomMsg dmsg = new DBChatroomMsg(mContext);
			// 获取数据
			ChatroomMsgBeanAttach item1 = dmsg.getOne(item.itemno);
			// With no stored row, the adapter's copy drives status and progress.
			if(item1 == null){
				item1 = item;
			}
			
			updateStatus(item1, mLabelStatus, mMssageContent, mUserId);
			long lenth = item1.totalsec;
			
			// totalsec is divided by 1000 with integer truncation, so 5900 shows as 5".
			mRecordTotalTiem.setText(lenth / 1000 +"\"");
			
			long upLoadSize = item1.uploadsize;
			int process = 0;
			// Percent from bytes: 512 of 2048 gives 25. A filesize of 0 with uploadsize 0 stays 0,
			// and any uploadsize above filesize, including any positive size against a filesize of
			// 0, becomes 100.
			if (item1.filesize != 0 && upLoadSize <= item1.filesize) {
				process = (int) (upLoadSize * 1.0 / item1.filesize * 100);
			} else if (upLoadSize > item1.filesize) {
				process = 100;
			}
			// Catches a negative result, for example from a negative uploadsize, and shows 0
			// instead.
			if (process >= 0 && process <= 100) {
				mUpLoadProcesssBar.setProgress(process);
				mRecordUpLoadText.setText(String.format(mContext.getString(R.string.message_upload_process_label), process));
			} else {
				mUpLoadProcesssBar.setProgress(0);
				mRecordUpLoadText.setText(String.format(mContext.getString(R.string.message_upload_process_label),0));
			}
			
			int UpLoadState = item1.uploadstate;
			// 1: 上传中
			if(UpLoadState == 1){
				mUpLoadProcesssBar.setVisibility(View.VISIBLE);
				mRecordUpLoadText.setVisibility(View.VISIBLE);
			}else{
				mUpLoadProcesssBar.setVisibility(View.GONE);
				mRecordUpLoadText.setVisibility(View.GONE);
			}
			
			mMssageContent.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// Reads the row fresh, so the dialog gets the current stored state rather than
					// the bound snapshot.
					if(mActivity !=null && mActivity instanceof ChatRoomChatDetailAct){
						ChatRoomChatDetailAct act = (ChatRoomChatDetailAct) mActivity;
						DBChatroomMsg dbc = new DBChatroomMsg(mContext);
						// 获取数据
						ChatroomMsgBeanAttach item1 =  dbc.getOne(item.itemno);;
						act.showEditDialog(item1);
					}
					// Returning true consumes the long press, so releasing the finger does not
					// trigger the click listener.
					return true;
				}
			});
			
			mMssageContent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Any exception thrown while reading the row, casting the button background or
					// starting playback is caught and dropped, so the tap then does nothing.
					try {
						DBChatroomMsg dbc = new DBChatroomMsg(mContext);
						// 获取数据
						ChatroomMsgBeanAttach item1 = dbc.getOne(item.itemno);
						int UpLoadState = item1.uploadstate;
						File newFile = new File(item1.localpath);
						// A missing recording gives a toast and ends the tap before the upload
						// state is looked at.
						if(newFile != null && !newFile.exists()){
							Toast.makeText(mContext, R.string.chat_room_file_not_exist_label, Toast.LENGTH_SHORT).show();
							return;
						}
						// 2: 上传完成, 消息类型 2: 语音
						if(UpLoadState == 2){

							if (item.msgtype == 2 && newFile != null && newFile.exists()) {
								// The player is one shared instance, so a tap while any recording
								// plays stops it instead of starting this one.
								if (SolranoMediaPlayerManager.getInstance().isPlaying()) {
									SolranoMediaPlayerManager.getInstance().stop();
								}else {
									//播放录音
									SolranoMediaPlayerManager.getInstance().stop();
									// The button background must be an AnimationDrawable; any
									// other drawable throws ClassCastException, which the outer
									// catch swallows.
									final ImageButton imgBtn =(ImageButton)mMssageContent.findViewById(R.id.id_img_add);
									final AnimationDrawable animationDrawable = (AnimationDrawable) imgBtn.getBackground();
									// Posting the start queues it on the button's UI thread after
									// the current click handling returns.
									imgBtn.post(new Runnable() {
										public void run() {
											if(animationDrawable !=null)
											animationDrawable.start();
										}
									});
									// Each play replaces the single completion listener, so only
									// the row that started the latest playback stops its animation
									// when the clip ends naturally.
									SolranoMediaPlayerManager.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										
										@Override
										public void onCompletion(MediaPlayer mp) {
											if(animationDrawable !=null)
											animationDrawable.stop();
										}
									});
									SolranoMediaPlayerManager.getInstance().play(item1.localpath);
								}
							}
						}
					} catch (Exception e) {
						// 忽略播放时的异常
					}
					
					
				}
			});
			
			mMainView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.message_detail_list_item_bg));
		}
	}

	/**
	 * Hides the soft keyboard of whichever view has focus in the window; the cast throws unless
	 * mContext is an Activity.
	 */
	private void hideInputMethod() {
		
		InputMethodManager inputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (((Activity) mContext).getWindow() != null && ((Activity) mContext).getWindow().getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(((Activity) mContext).getWindow().getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Avatar view resolved in onFinishInflate; null before inflation.
	 */
	@Override
	public ImageView getPhotoView() {
		return this.mPhotoView;
	}
}
