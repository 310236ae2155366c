/*
 * Chat-room row for a file the user sent, showing a time header, the send status, file name, type
 * icon, size and upload progress. bindView fetches the latest stored copy of the message from
 * DBChatroomMsg by itemno and takes status, upload size, upload state and local path from it; size
 * and time come from the list item. A tap opens the local file through SystemUtil.openFile, and a
 * long press hands the stored message to ChatRoomChatDetailAct's edit dialog. The host sets the
 * user id and activity before binding. View references come only from onFinishInflate, so the row
 * must be inflated from its layout.
 */
package com.solrano.message.chatroom.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.message.chatroom.ChatRoomChatDetailAct;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBeanAttach;
import com.solrano.message.lexunframemessageback.cache.DBChatroomMsg;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 聊天室中自己发送的文件：文件名、大小、类型图标和上传进度，点击打开本地文件
 */
public class ChatRoomMessageFileSendItem extends ChatRoomMessageBaseItem {
	/**
	 * These views are looked up once in onFinishInflate and remain null until then.
	 */
	public View mMainView = null;
	public TextView mDateView = null;
	public LinearLayout mMssageContent = null;
	public TextView mLabelStatus = null;
	public ImageView mPhotoView = null;
	public TextView mUpLoadText = null;
	public ProgressBar mUpLoadProcesssBar = null;
	public ImageView mAttachView = null;
	public TextView mFileName = null;
	public TextView mFileSize = null;
	/**
	 * Forwarded to updateStatus on every bind.
	 */
	public int mUserId;
	/**
	 * Used only by the long-press handler. Any host other than ChatRoomChatDetailAct turns the
	 * long press into a no-op that still consumes the event.
	 */
	private Activity mActivity = null;

	public ChatRoomMessageFileSendItem(Context context) {
		super(context);
	}

	public ChatRoomMessageFileSendItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setmUserId(int userId) {
		mUserId = userId;
	}

	@Override
	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMainView = findViewById(R.id.message_list_item_main);
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
		mLabelStatus = (TextView) findViewById(R.id.message_detail_read_status);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
		mUpLoadText = (TextView) findViewById(R.id.record__upload_progress_text);
		mUpLoadProcesssBar = (ProgressBar) findViewById(R.id.record__upload_progress);
		mAttachView = (ImageView) findViewById(R.id.message_convey_file_type_ico);
		mFileName = (TextView) findViewById(R.id.message_convey_file_name);
		mFileSize = (TextView) findViewById(R.id.message_convey_file_szie);
	}

	/**
	 * 上传状态和进度以库中的记录为准，列表里的副本在上传过程中会过时
	 */
	@Override
	public void bindView(final ChatroomMsgBeanAttach item, ChatroomMsgBeanAttach preItem) {
		if (item == null) {
			return;
		}
		// A time header shows for the first row, or when more than 60 000 ms separate this message
		// from the previous one. For example, 12:00:00 followed by 12:00:45 hides it, while
		// 12:01:30 shows it.
		if (preItem == null || item.writetime > preItem.writetime + 60 * 1000) {
			mDateView.setVisibility(View.VISIBLE);
			// writetime is passed as milliseconds, which SimpleDateFormat formats as a Date in the
			// default time zone.
			mDateView.setText(new SimpleDateFormat("MM/dd HH:mm").format(item.writetime));
		} else {
			mDateView.setVisibility(View.GONE);
		}
		// A new DBChatroomMsg is queried on every bind; when no stored row comes back, the list
		// copy stands in.
		ChatroomMsgBeanAttach stored = new DBChatroomMsg(mContext).getOne(item.itemno);
		if (stored == null) {
			stored = item;
		}
		updateStatus(stored, mLabelStatus, mMssageContent, mUserId);
		// Size comes from the list item, not the stored copy.
		mFileSize.setText(SystemUtil.formatFileSize(item.filesize));

		// 例：2048字节中已传512字节为25%
		int process = 0;
		if (item.filesize > 0) {
			// Computed in double to avoid integer division: 1536 of 2048 bytes gives 0.75 × 100 =
			// 75. A zero or negative size leaves 0.
			process = (int) (stored.uploadsize * 1.0 / item.filesize * 100);
		}
		if (process < 0 || process > 100) {
			// Out-of-range values are clamped: 3000 of 2048 bytes gives 146, which becomes 100,
			// and a negative upload size gives 0.
			process = stored.uploadsize > item.filesize ? 100 : 0;
		}
		mUpLoadProcesssBar.setProgress(process);
		// The percentage fills the format argument of message_upload_process_label.
		mUpLoadText.setText(String.format(mContext.getString(R.string.message_upload_process_label), process));
		// Bar and percentage show only while uploadstate is 1; every other state hides both.
		int visible = stored.uploadstate == 1 ? View.VISIBLE : View.GONE;
		mUpLoadProcesssBar.setVisibility(visible);
		mUpLoadText.setVisibility(visible);

		// A missing local path becomes "", which gives an empty file name and the unknown-type
		// icon.
		final String path = stored.localpath == null ? "" : stored.localpath;
		mFileName.setText(new File(path).getName());
		// Lower-cased so that extension matching ignores case, for example "A.JPG".
		mAttachView.setImageResource(fileIcon(path.toLowerCase()));

		mMssageContent.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Reads the message again at press time, so the dialog gets the stored state as it
				// is then, not as it was at bind.
				if (mActivity instanceof ChatRoomChatDetailAct) {
					((ChatRoomChatDetailAct) mActivity).showEditDialog(new DBChatroomMsg(mContext).getOne(item.itemno));
				}
				// Returning true consumes the long press, so no click follows.
				return true;
			}
		});
		mMssageContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// path is the value captured at bind time; if that file has since been moved or
				// deleted, a toast is shown instead of opening it.
				if (!new File(path).exists()) {
					Toast.makeText(mContext, R.string.chat_room_file_not_exist_label, Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// Any launch failure, such as no app being able to open the file, is only
					// logged.
					mContext.startActivity(SystemUtil.openFile(path));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The background is set on every bind, so each bind gets the standard row background.
		mMainView.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_detail_list_item_bg));
	}

	/**
	 * 按扩展名选文件类型图标
	 */
	private int fileIcon(String name) {
		// .apk is checked by suffix, and the others by a regex that must match the whole
		// lower-cased path, so "a.jpg.txt" falls through to the unknown icon.
		if (name.endsWith(".apk")) {
			return R.drawable.post_ico_sel_apk_img;
		} else if (name.matches(".*\\.(gif|png|jpg|jpeg|bmp)")) {
			return R.drawable.post_ico_sel_picture_img;
		} else if (name.matches(".*\\.(mp3|wav|amr)")) {
			return R.drawable.post_ico_sel_music_img;
		} else if (name.matches(".*\\.(zip|rar|gzip)")) {
			return R.drawable.post_ico_sel_rar_img;
		} else if (name.matches(".*\\.(mp4|rmvb|rmv|wmv|avi|3gp)")) {
			return R.drawable.post_ico_sel_video_img;
		}
		return R.drawable.post_ico_sel_unknown_img;
	}

	@Override
	public ImageView getPhotoView() {
		// Returns the avatar view found in onFinishInflate.
		return mPhotoView;
	}
}
