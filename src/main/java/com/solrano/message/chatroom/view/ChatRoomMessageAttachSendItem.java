/*
 * Renders one outgoing chat-room attachment row: the two-argument constructor prepares
 * image-loading options, onFinishInflate looks up the child views, and bindView then fills them
 * from a message bean and the one before it. bindView re-reads the message from DBChatroomMsg, so
 * the status label, upload progress and upload-state visibility come from the stored row, while
 * the date header and file size come from the list copy. For image messages (msgtype 3) the local
 * file, if present, is loaded through ImageLoader as a file URI. A click opens the local file in
 * PictureActivity, and a long click asks the hosting ChatRoomChatDetailAct for its edit dialog.
 */
package com.solrano.message.chatroom.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.message.chatroom.ChatRoomChatDetailAct;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBeanAttach;
import com.solrano.message.lexunframemessageback.cache.DBChatroomMsg;
import com.solrano.message.message.PictureActivity;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChatRoomMessageAttachSendItem extends ChatRoomMessageBaseItem {

	public View mMainView = null;

	/**
	 * Compared by updateStatus with each message's userid; rows from other users get no
	 * send-status label.
	 */
	public int mUserId;
	public TextView mDateView = null;

	public ImageView mSendStatus = null;

	public LinearLayout mMssageContent = null;

	public TextView mLabelStatus = null;

	public ImageView mPhotoView = null;
	
	public ImageView  mAttachView = null;

	public TextView mUpLoadText = null;

	public ProgressBar mUpLoadProcesssBar = null;

	private LayoutInflater mLayoutInflater;

	/**
	 * Built only by the two-argument constructor; the one-argument constructor leaves it null.
	 */
	private DisplayImageOptions options;

	/**
	 * Host activity; the long-click handler does nothing while this is null and only opens a
	 * dialog when it is a ChatRoomChatDetailAct.
	 */
	private Activity mActivity = null;
	public ChatRoomMessageAttachSendItem(Context context) {
		super(context);
	}

	/**
	 * Constructor Android calls when the row is inflated from XML; besides the base setup it
	 * prepares the inflater and the image options that bindView uses.
	 */
	public ChatRoomMessageAttachSendItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The placeholder image is shown while loading and when the path is empty, bitmaps are
		// cached in memory and on disk, and corners are rounded with radius 18.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(
						R.drawable.messager_icon70_send_image_before)
				.showStubImage(R.drawable.messager_icon70_send_image_before)
				.cacheInMemory()
				.displayer(new RoundedBitmapDisplayer(18)).cacheOnDisc()
				.build();

	}

	public int getmUserId() {
		return mUserId;
	}

	public void setmUserId(int mUserId) {
		this.mUserId = mUserId;
	}

	public Activity getmActivity() {
		return mActivity;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	@Override
	protected void onFinishInflate() {
		// Looks up the child views once after inflation; bindView dereferences these fields, so it
		// should only be called on an inflated row.
		super.onFinishInflate();

		mMainView = findViewById(R.id.message_list_item_main);
		mDateView = (TextView) findViewById(R.id.message_detail_date);

		mSendStatus = (ImageView) findViewById(R.id.message_fail_stauts_id);

		mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);

		mLabelStatus = (TextView) findViewById(R.id.message_detail_read_status);

		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);

		mUpLoadText = (TextView) findViewById(R.id.record__upload_progress_text);

		mUpLoadProcesssBar = (ProgressBar) findViewById(R.id.record__upload_progress);

		mAttachView = (ImageView) findViewById(R.id.message_photo_view_id);

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 表情解析
	 * 
	 * @param souce
	 */
	public int getFaceId(String souce) {

		// Null or empty input gives -1, which imageGetter treats as no drawable; any other string
		// that matches no listed name falls back to face_01.
		if (souce != null && !TextUtils.isEmpty(souce)) {
			// Substring checks run in order and the first match wins; for example, a source ending
			// in "07.gif" returns face_07.
			if (souce.contains("01.gif")) {
				return R.drawable.face_01;
			}

			else if (souce.contains("02.gif")) {
				return R.drawable.face_02;
			}

			else if (souce.contains("03.gif")) {
				return R.drawable.face_03;
			}

			else if (souce.contains("04.gif")) {
				return R.drawable.face_04;
			}

			else if (souce.contains("05.gif")) {
				return R.drawable.face_05;
			}

			else if (souce.contains("06.gif")) {
				return R.drawable.face_06;
			}

			else if (souce.contains("07.gif")) {
				return R.drawable.face_07;
			}

			else if (souce.contains("08.gif")) {
				return R.drawable.face_08;
			}

			else if (souce.contains("09.gif")) {
				return R.drawable.face_09;
			}

			else if (souce.contains("10.gif")) {
				return R.drawable.face_10;
			}

			else if (souce.contains("11.gif")) {
				return R.drawable.face_11;
			}

			else if (souce.contains("12.gif")) {
				return R.drawable.face_12;
			}

			else if (souce.contains("13.gif")) {
				return R.drawable.face_20;
			}

			else if (souce.contains("14.gif")) {
				return R.drawable.face_14;
			}

			else if (souce.contains("15.gif")) {
				return R.drawable.face_15;
			}

			else if (souce.contains("16.gif")) {
				return R.drawable.face_16;
			}

			else if (souce.contains("17.gif")) {
				return R.drawable.face_17;
			}

			else if (souce.contains("18.gif")) {
				return R.drawable.face_18;
			}

			else if (souce.contains("19.gif")) {
				return R.drawable.face_19;
			}

			else if (souce.contains("20.gif")) {
				return R.drawable.face_20;
			}

			else if (souce.contains("21.gif")) {
				return R.drawable.face_21;
			}

			else if (souce.contains("22.gif")) {
				return R.drawable.face_22;
			}

			else if (souce.contains("23.gif")) {
				return R.drawable.face_23;
			}

			else if (souce.contains("24.gif")) {
				return R.drawable.face_24;
			}

			else if (souce.contains("25.gif")) {
				return R.drawable.face_25;
			}

			else if (souce.contains("26.gif")) {
				return R.drawable.face_26;
			}

			else {
				return R.drawable.face_01;
			}

		} else {
			return -1;
		}
	}

	/**
	 * Html.ImageGetter that turns an img source into a face drawable; bounds are set to the
	 * drawable's intrinsic size so the span has a size to draw at.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {

			int id = getFaceId(source);

			Drawable drawable = null;

			if (id != -1) {
				drawable = getResources().getDrawable(id);
			}

			if (drawable != null) {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
			}
			return drawable;
		}
	};

	public void bindView(final ChatroomMsgBeanAttach item, final ChatroomMsgBeanAttach preItem) {
		if (item == null)
			return;

		Date date = new Date(item.writetime);

		if (preItem != null) {
			long v = preItem.writetime;

			// The date header appears only when this message is more than one minute after the
			// previous one; for example, 10:00:00 followed by 10:00:45 hides it, while 10:01:30
			// shows it as "MM/dd HH:mm".
			if (item.writetime > v + (long) 1 * 60 * 1000) {
				mDateView.setVisibility(View.VISIBLE);

				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
				String dateString = formatter.format((long) item.writetime);

				mDateView.setText(dateString.toString());
			} else {
				mDateView.setVisibility(View.GONE);
			}
		} else {
			// The first row in the list always shows its date.
			mDateView.setVisibility(View.VISIBLE);

			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
			String dateString = formatter.format((long) item.writetime);

			mDateView.setText(dateString.toString());
		}

		DBChatroomMsg dmsg = new DBChatroomMsg(mContext);

		// If the row is no longer stored the list copy is used instead;
		// the try blocks below only guard the progress and upload-state steps.
		ChatroomMsgBeanAttach item1 = dmsg.getOne(item.itemno);
		if (item1 == null) {
			item1 = item;
		}

		// Status comes from the stored row, so send and upload changes made after the list was
		// loaded are shown.
		updateStatus(item1, this.mLabelStatus,mMssageContent ,mUserId);

		
		
		try {
			int process;
			long upLoadSize = item1.uploadsize;
			// A filesize of 0, or more bytes uploaded than the list copy's filesize, skips the
			// division: with filesize 0 and nothing uploaded the bar reads 0, and any overshoot
			// reads 100.
			if (item.filesize == 0 || upLoadSize > item.filesize) {
				process = 0;
				if (upLoadSize > item.filesize) {
					process = 100;
				}
			}

			else {
				// Percentage of the stored upload size over the list copy's file size, truncated;
				// for example, 512 of 2048 bytes gives 25.
				process = (int) ((upLoadSize * 1.0 / item.filesize) * 100);
			}

			// Any value outside 0 to 100, such as one from a negative upload size, is shown as 0
			// instead.
			if (process < 0 || process > 100) {
				mUpLoadProcesssBar.setProgress(0);

				mUpLoadText.setText(String.format(
						mContext.getString(R.string.message_upload_process_label), 0));
			} else {
				mUpLoadProcesssBar.setProgress(process);

				mUpLoadText.setText(String.format(
						mContext.getString(R.string.message_upload_process_label), process));
			}

			
		} catch (Exception e) {

		}

		try {
			int UpLoadState = item1.uploadstate;

			// The progress bar and text are visible only while uploadstate is 1; updateStatus
			// hides the status label in that same state.
			if (UpLoadState == 1) {
				mUpLoadProcesssBar.setVisibility(View.VISIBLE);
				mUpLoadText.setVisibility(View.VISIBLE);
			}

			else {
				mUpLoadProcesssBar.setVisibility(View.GONE);
				mUpLoadText.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

	

		
		//获取连接
		if (item.msgtype == 3) {

			// Stays empty when the local file is missing, so ImageLoader shows the options'
			// empty-URI placeholder.
			String path = "";

			//本地文件要存在 取本地文件
			File f = new File(item1.localpath);
			if (f != null && f.exists()) {
				Uri uri = Uri.fromFile(f);
				// The file URI is percent-decoded before loading, so a name that appears as %20 in
				// the URI is passed with a space.
				path = UrlDecode(uri.toString());
			}

			ImageLoader.getInstance().displayImage(path, mAttachView, options);

		}

		
		
		
		

		mMssageContent.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// Returning false leaves the long click unconsumed when no host activity is set.
				if (mActivity == null) {
					return false;
				}

				if (mActivity instanceof ChatRoomChatDetailAct) {
					ChatRoomChatDetailAct act = (ChatRoomChatDetailAct) mActivity;

					DBChatroomMsg dbc = new DBChatroomMsg(mContext);

					// Re-reads the row so the dialog gets the current stored state rather than the
					// bound copy.
					ChatroomMsgBeanAttach item1 = dbc.getOne(item.itemno);

					act.showEditDialog(item1);

				}

				// The long click is consumed whenever an activity is set, even if it is not a
				// ChatRoomChatDetailAct.
				return true;
			}
		});

		
		//聊天室附件 和 发表留言相同显示 开始
		mMssageContent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				DBChatroomMsg dbc = new DBChatroomMsg(mContext);
				
				// Uses the stored row, so a message no longer in the database does nothing on
				// click.
				ChatroomMsgBeanAttach item1 = dbc.getOne(item.itemno);

				if (item1 == null) {
					return;
				}
				File f=new File(item1.localpath);
				
				// A missing local file shows a toast and stops, so PictureActivity only starts
				// with an existing path.
				if(f!=null &&!f.exists())
				{
					Toast.makeText(mContext, R.string.chat_room_file_not_exist_label, Toast.LENGTH_SHORT).show();
					
					return;
				}
				
				
				if (f!=null) 
				{

					// PictureActivity receives a one-item path list and starts at index 0.
					Intent intent = new Intent(mContext, PictureActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("index", 0);
					ArrayList<String> listPath=new ArrayList<String>();
					listPath.add(item1.localpath);
					
					bundle.putStringArrayList("filePath",listPath);
					intent.putExtras(bundle);
					mContext.startActivity(intent);

				}
				
				
			}
		});

		//聊天室附件 和 发表留言相同显示 结束
		
		
		mMainView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.message_detail_list_item_bg));

	}

	/**
	 * 路径解码
	 * 
	 * @param url
	 * @return
	 */
	public String UrlDecode(String url) {

		// Null or empty input returns an empty string, which makes ImageLoader show the
		// placeholder.
		if (TextUtils.isEmpty(url)) {
			return "";
		}

		else {
			// URLDecoder.decode without a charset uses the platform default and also turns '+'
			// into a space.
			return URLDecoder.decode(url);
		}
	}

	public ImageView getPhotoView() {
		return mPhotoView;
	}

}
