/*
 * Renders one received chat room message that carries an image attachment, with its sender name,
 * an optional time header and a download indicator. onFinishInflate looks up the child views.
 * bindView then takes the message and the one before it, reloads the stored row by itemno from
 * DBChatroomMsg to read the download state and local path, and shows a type 3 image only when that
 * state is 2 and the file exists. A click opens the picture viewer for a finished image or queues
 * a download, and a long press hands the fresh row to the chat detail activity. setmUserId and
 * setmActivity should be called before binding, since sender-name visibility and the long press
 * depend on them.
 */
package com.solrano.message.chatroom.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.message.chatroom.ChatRoomChatDetailAct;
import com.solrano.message.lexunframemessageback.ChatRoomDownLoadMediaTask;
import com.solrano.message.lexunframemessageback.DownLoadManger;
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

public class ChatRoomMessageAttachReceiveItem extends ChatRoomMessageBaseItem {
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions options;

	public View mMainView = null;
	public TextView mDateView = null;
	public LinearLayout mMssageContent = null;
	public ImageView mPhotoView = null;
	public ImageView mAttachView = null;
	private ProgressBar mDownLoadProgress = null;
	private View mDownLoadErrView = null;
	private TextView mSendName = null;
	/**
	 * Id of the viewing user; stays 0 until setmUserId is called.
	 */
	public int mUserId;
	private Activity mActivity = null;

	public ChatRoomMessageAttachReceiveItem(Context context) {
		super(context);
	}

	public ChatRoomMessageAttachReceiveItem(Context context, AttributeSet attrs) {
		// Only this constructor, the one used when the view is inflated from XML, creates the
		// inflater and the image options; attachments show a placeholder while loading or for an
		// empty URI and get corners rounded by 18 pixels.
		super(context, attrs);
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(
						R.drawable.messager_icon70_receive_image_before)
				.showStubImage(R.drawable.messager_icon70_receive_image_before)
				.cacheInMemory()
				.displayer(new RoundedBitmapDisplayer(18)).cacheOnDisc()
				.build();
	}
	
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
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMainView = findViewById(R.id.message_list_item_main);
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
		mAttachView = (ImageView) findViewById(R.id.message_photo_view_id);
		mDownLoadProgress = (ProgressBar) findViewById(R.id.record__download_progress);
		mDownLoadErrView = findViewById(R.id.message_receive_failure_pic);
		mSendName = (TextView) findViewById(R.id.message_send_name_id);
	}

	@Override
	public void onClick(View v) {

	}
	
	public void updateSendView(ChatroomMsgBeanAttach item) {
		if (mSendName != null) {
			// The sender's nick appears only for messages from users other than mUserId; a null
			// item or one from mUserId hides it.
			if (item != null && item.userid != mUserId) {
				mSendName.setVisibility(View.VISIBLE);
				mSendName.setText("" + item.nick);
			} else {
				mSendName.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void bindView(final ChatroomMsgBeanAttach item, ChatroomMsgBeanAttach preItem) {
		if (item != null) {
			updateSendView(item);
			Date date = new Date(item.writetime);
			if (preItem != null) {
				long preTime = preItem.writetime;
				// show the time only when more than a minute has passed since the previous message
				if (item.writetime > (preTime + 60000)) {
					mDateView.setVisibility(View.VISIBLE);
					SimpleDateFormat formatter = new SimpleDateFormat(
							"MM/dd HH:mm");
					String dateString = formatter.format(item.writetime);
					mDateView.setText(dateString.toString());
				} else {
					mDateView.setVisibility(View.GONE);
				}
			} else {
				// The first message, which has no predecessor, always shows its time.
				mDateView.setVisibility(View.VISIBLE);
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
				String dateString = formatter.format(item.writetime);
				mDateView.setText(dateString.toString());
			}
			DBChatroomMsg dbc = new DBChatroomMsg(mContext);
			ChatroomMsgBeanAttach item1 = dbc.getOne(item.itemno);
			// With no stored row the state stays 0, which hides both the progress bar and the
			// failure marker.
			int state = 0;
			if (item1 == null) {
				state = 0;
			} else {
				state = item1.uploadstate;
			}
			// Only message type 3 loads an image; unless the download state is 2 and the file
			// exists, the path stays empty and the loader shows its placeholder.
			if (item1 != null && item.msgtype == 3) {
				File f = new File(item1.localpath);
				String path = "";
				if (f != null && f.exists() && state==2) {
					Uri uri = Uri.fromFile(f);
					// Uri.fromFile percent-encodes characters such as spaces, and decoding turns
					// them back, so a file named a b.jpg reaches the loader as a b.jpg rather than
					// a%20b.jpg.
					path = UrlDecode(uri.toString());
				}
				ImageLoader.getInstance().displayImage(path, mAttachView, options);
			}
			
			if (state == 0) {
				mDownLoadProgress.setVisibility(View.GONE);
				mDownLoadErrView.setVisibility(View.GONE);
			} else if (state == 2) {
				
				mDownLoadProgress.setVisibility(View.GONE);

				mDownLoadErrView.setVisibility(View.GONE);
			} else if (state == -1) {
				mDownLoadProgress.setVisibility(View.GONE);
				mDownLoadErrView.setVisibility(View.VISIBLE);
			}else{
				// Any state other than 0, 2 and -1 shows the bar. Progress uses the sizes of the
				// bound item rather than the stored row: 250 of 1000 bytes gives 250.0/1000*100 =
				// 25, and a file size of 0 or less leaves it at 0.
				mDownLoadProgress.setVisibility(View.VISIBLE);
				mDownLoadErrView.setVisibility(View.GONE);
				int process = 0;
				if(item.filesize>0){
					 int downSize = 0;
					 try {
						 downSize = item.uploadsize;
					} catch (Exception e) {
					}
					 
					 process = (int)((downSize*1.0)/item.filesize*100);
				}
				mDownLoadProgress.setProgress(process);
			}
			
			// The row is reloaded from the database so the dialog gets the current state.
			// Returning true consumes the long press, so no click follows on release.
			mMssageContent.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (mActivity != null
							&& mActivity instanceof ChatRoomChatDetailAct) {
						ChatRoomChatDetailAct act = (ChatRoomChatDetailAct) mActivity;
						DBChatroomMsg dbc = new DBChatroomMsg(mContext);
						ChatroomMsgBeanAttach item1 = dbc.getOne(item.itemno);
						act.showEditDialog(item1);
					}
					return true;
				}
			});

			mMssageContent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// When no stored row exists item1 is null, and the resulting exception is
					// caught below, so the click does nothing.
					try {
						DBChatroomMsg dbc = new DBChatroomMsg(mContext);
						ChatroomMsgBeanAttach item1 = dbc.getOne(item.itemno);
						 String path  = item1.localpath;
						int state = -1;
						try {
							state = item1.uploadstate;
						} catch (Exception e) {
						}
						// State 1 does nothing on click; state 2 opens the viewer only for an
						// existing type 3 file, and every other state queues a new download task.
						if (state == 2 || state == 1) {
							File f = new File(item1.localpath);
							if (f != null && f.exists() && item1.msgtype == 3 && state == 2) {
								if (mActivity != null) {
									ChatRoomChatDetailAct act = (ChatRoomChatDetailAct) mActivity;
								}
								// PictureActivity receives index 0 and a one-element filePath list
								// holding the plain local path, not the decoded URI form used for
								// display.
								Intent intent = new Intent(mContext,PictureActivity.class);
								Bundle bundle  = new Bundle();
								bundle.putInt("index", 0);
								ArrayList<String> listPath = new ArrayList<String>();
								listPath.add(path);
								bundle.putStringArrayList("filePath", listPath);
								intent.putExtras(bundle);
								mContext.startActivity(intent);
							}
						} else {
							// not downloaded yet: queue the download
							ChatRoomDownLoadMediaTask task = new ChatRoomDownLoadMediaTask(mContext, item1);
							DownLoadManger.getInstance(mContext).addDownLoadTask(task);
						}
						
					} catch (Exception e) {
					}
				}
			});
			mMainView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.message_detail_list_item_bg));
		}
	}
	
	/**
	 * Returns an empty string for null or empty input; otherwise it decodes percent escapes and
	 * turns each plus sign into a space, using the platform default charset.
	 */
	public String UrlDecode(String url) {
		if (TextUtils.isEmpty(url))
			return "";
		return URLDecoder.decode(url);
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}

}
