/*
 * Renders one sent location row in a chat room list. bindView shows a date header only for the
 * first row or after a gap of more than a minute, and splits item.content into a
 * MessageSendLocationEntity to show the area name. It then re-reads the row from DBChatroomMsg by
 * itemno for status and upload progress. For msgtype 5 it loads the stored snapshot from a decoded
 * file URI through ImageLoader. A tap parses the content again and hands latitude, longitude and
 * area name to SystemControl.gotoLocation, and a long press opens the edit dialog when the host is
 * a ChatRoomChatDetailAct.
 */
package com.solrano.message.chatroom.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.message.chatroom.ChatRoomChatDetailAct;
import com.solrano.message.lexunframemessageback.MessageSendLocationEntity;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBeanAttach;
import com.solrano.message.lexunframemessageback.cache.DBChatroomMsg;
import com.solrano.message.system.SystemControl;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 地理位置发送与显示-itemview
 * 
 */
public class ChatRoomMessageSendLocationItem extends ChatRoomMessageBaseItem {
	//主界面
	public View mMainView = null;
	// 日期
	public TextView mDateView = null;
	// 发送状态
	public ImageView mSendStatus = null;
	// message内容
	public View mMssageContent = null;
	// 消息发送状态标签
	public TextView mLabelStatus = null;
	// 用户头像
	public ImageView mPhotoView = null;
	// 位置图片
	public ImageView mAttachView = null;
	// 精准地址
	public TextView mAreaName = null;
	
	/**
	 * Upload caption and progress bar, visible only while uploadstate is 1.
	 */
	public TextView mUpLoadText = null;
	public ProgressBar mUpLoadProcesssBar = null;
	private Activity mActivity = null;
	private LayoutInflater mLayoutInflater;
	public int mUserId;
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

	public ChatRoomMessageSendLocationItem(Context context) {
		super(context);
	}

	/**
	 * The placeholder covers both an empty path and loading, and RoundedBitmapDisplayer(18) rounds
	 * the snapshot corners.
	 */
	public ChatRoomMessageSendLocationItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.messager_icon70_send_location_before) // resource or drawable
				.showStubImage(R.drawable.messager_icon70_send_location_before) // resource or drawable
				.cacheInMemory().displayer(new RoundedBitmapDisplayer(18))
				.cacheOnDisc().build();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMainView = findViewById(R.id.message_list_item_main);
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mSendStatus = (ImageView) findViewById(R.id.message_fail_stauts_id);
		// Kept as a plain View because it only takes the listeners and is passed to updateStatus.
		mMssageContent = findViewById(R.id.message_detail_body);
		mLabelStatus = (TextView) findViewById(R.id.message_detail_read_status);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
		mUpLoadText = (TextView) findViewById(R.id.record__upload_progress_text);
		mUpLoadProcesssBar = (ProgressBar) findViewById(R.id.record__upload_progress);
		
		// Holds the map snapshot loaded in bindView.
		mAttachView = (ImageView) findViewById(R.id.message_photo_view_id);
		mAreaName = (TextView) findViewById(R.id.message_location_name);
		
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void bindView(final ChatroomMsgBeanAttach item,
			final ChatroomMsgBeanAttach preItem) {
		
		if (item != null) {
			Date newDate = new Date(item.writetime);
			if (preItem!=null) {
				long time = preItem.writetime;
				// Same strict 60000 ms rule: a gap of exactly one minute hides the header.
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
				mDateView.setVisibility(View.VISIBLE);
				SimpleDateFormat formatter = new SimpleDateFormat(
						"MM/dd HH:mm");
				String dateString = formatter.format(item.writetime);
				mDateView.setText(dateString.toString());
			}
			
			// The escaped pattern matches the literal three-pipe separator when used as a regular
			// expression, so content is split on each "|||".
			MessageSendLocationEntity locItem = new MessageSendLocationEntity().getInstance(item.content, "\\|\\|\\|");
			// The area name line is hidden when the name is null or empty, so the row does not
			// leave a blank text line.
			if(locItem.mAreaName != null && !TextUtils.isEmpty(locItem.mAreaName)){
				mAreaName.setVisibility(View.VISIBLE);
				mAreaName.setText(locItem.mAreaName);
			}else{
				mAreaName.setVisibility(View.GONE);
			}
			
			DBChatroomMsg dmsg = new DBChatroomMsg(mContext);
			// 获取数据
			ChatroomMsgBeanAttach item1 = dmsg.getOne(item.itemno);
			if(item1 == null){
				item1 = item;
			}
			
			updateStatus(item1, mLabelStatus, mMssageContent, mUserId);
			
			long upLoadSize = item1.uploadsize;
			int process = 0;
			// 300 of 1200 bytes gives 25; a filesize of 0 with uploadsize 0 stays 0, and an upload
			// above filesize shows 100.
			if (item1.filesize != 0 && upLoadSize <= item1.filesize) {
				process = (int) (upLoadSize * 1.0 / item1.filesize * 100);
			} else if (upLoadSize > item1.filesize) {
				process = 100;
			}
			if (process >= 0 && process <= 100) {
				mUpLoadProcesssBar.setProgress(process);
				mUpLoadText.setText(String.format(mContext.getString(R.string.message_upload_process_label), process));
			} else {
				mUpLoadProcesssBar.setProgress(0);
				mUpLoadText.setText(String.format(mContext.getString(R.string.message_upload_process_label),0));
			}
			
			int UpLoadState = item1.uploadstate;
			// 1: 上传中
			if(UpLoadState == 1){
				mUpLoadProcesssBar.setVisibility(View.VISIBLE);
				mUpLoadText.setVisibility(View.VISIBLE);
			}else{
				mUpLoadProcesssBar.setVisibility(View.GONE);
				mUpLoadText.setVisibility(View.GONE);
			}
			
			// Only msgtype 5 loads a snapshot; for other types mAttachView keeps whatever it last
			// showed.
			if(item.msgtype == 5){
				// Stays empty when the file is absent, and ImageLoader then shows the
				// showImageForEmptyUri placeholder.
				String path = "";
				File f = new File(item1.localpath);
	        	if(f != null && f.exists()){
	        		Uri uri = Uri.fromFile(f);
	        		path = UrlDecode(uri.toString());
	        	}
				ImageLoader.getInstance().displayImage(path, mAttachView, options);
			}
			
			mMssageContent.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(mActivity !=null && mActivity instanceof ChatRoomChatDetailAct){
						ChatRoomChatDetailAct act = (ChatRoomChatDetailAct) mActivity;
						DBChatroomMsg dbc = new DBChatroomMsg(mContext);
						// 获取数据
						ChatroomMsgBeanAttach item1 =  dbc.getOne(item.itemno);;
						act.showEditDialog(item1);
					}
					// Returning true consumes the long press, so no click follows on release.
					return true;
				}
			});
			
			mMssageContent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The content is parsed at tap time from the bound item, not from the database
					// row.
					MessageSendLocationEntity locItem = new MessageSendLocationEntity().getInstance(item.content, "\\|\\|\\|");
					SystemControl.gotoLocation(mContext, 1, locItem.mLatitude, locItem.mLongitude,locItem.mAreaName);
				}
			});
			
			mMainView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.message_detail_list_item_bg));
		}
	}

	/**
	 * Null or empty input returns an empty string. Otherwise the one-argument URLDecoder.decode is
	 * used, which turns %20 and also any '+' into a space.
	 */
	public String UrlDecode(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		return URLDecoder.decode(url);
	}
	
	/**
	 * Avatar view resolved in onFinishInflate; null before inflation.
	 */
	@Override
	public ImageView getPhotoView() {
		return this.mPhotoView;
	}
}
