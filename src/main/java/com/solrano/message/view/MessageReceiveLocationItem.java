/*
 * A list row for a received location message. It shows the sender nick in group chats, a time when
 * more than a minute has passed since the previous message, the place name parsed from the
 * content, and a map image once it is downloaded. Download state comes from the stored record
 * found by rid through DBMessage, falling back to the bound item: keep3 holds the state, keep2 the
 * amount received, compared against filesize, and keep1 the local file path. A tap re-reads that
 * record and either queues a DownLoadMediaTask or opens the location. A long press asks
 * MessageDetailActivity for its edit dialog.
 */
package com.solrano.message.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solrano.message.lexunframemessageback.DownLoadManger;
import com.solrano.message.lexunframemessageback.DownLoadMediaTask;
import com.solrano.message.lexunframemessageback.MessageSendLocationEntity;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.cache.DBMessage;
import com.solrano.message.message.MessageDetailActivity;
import com.solrano.message.system.SystemControl;
import com.solrano.sjgsparts.R;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;

/**
 * 收到的位置消息：地名、地图截图和下载状态，点击打开位置，未下载则重新下载
 */
public class MessageReceiveLocationItem extends MessageBaseItem {
	private View mMainView = null;
	private TextView mDateView = null;
	private View mMssageContent = null;
	private ImageView mPhotoView = null;
	private ImageView mAttachView = null;
	private TextView mAreaName = null;
	private ProgressBar mDownLoadProgress = null;
	private View mDownLoadErrView = null;
	private TextView mSendName = null;
	private Activity mActivity = null;
	private DisplayImageOptions options;

	public MessageReceiveLocationItem(Context context) {
		super(context);
	}

	public MessageReceiveLocationItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The same placeholder is used while loading and for an empty path, so an undownloaded map
		// shows the placeholder; corners are rounded with radius 18.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.messager_icon70_receive_location_before)
				.showStubImage(R.drawable.messager_icon70_receive_location_before).cacheInMemory()
				.displayer(new RoundedBitmapDisplayer(18)).cacheOnDisc().build();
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
		mMssageContent = findViewById(R.id.message_detail_body);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
		mAttachView = (ImageView) findViewById(R.id.message_photo_view_id);
		mDownLoadProgress = (ProgressBar) findViewById(R.id.record__download_progress);
		mAreaName = (TextView) findViewById(R.id.message_location_name);
		mDownLoadErrView = findViewById(R.id.message_receive_failure_pic);
		mSendName = (TextView) findViewById(R.id.message_send_name_id);
	}

	@Override
	public void bindView(final MessageBean item, MessageBean preItem) {
		if (item == null) {
			return;
		}
		// 群消息显示发送人
		if (item.groupid > 0) {
			mSendName.setVisibility(VISIBLE);
			mSendName.setText("" + item.objusernick);
		} else {
			mSendName.setVisibility(GONE);
		}
		if (preItem == null || item.writetime > preItem.writetime + 60 * 1000) {
			mDateView.setVisibility(VISIBLE);
			mDateView.setText(new SimpleDateFormat("MM/dd HH:mm").format(item.writetime));
		} else {
			mDateView.setVisibility(GONE);
		}
		// 下载状态以库中的为准：0未下载 2已下载 -1失败 其他下载中
		MessageBean stored = new DBMessage(mContext).getMessageByRid(item.rid.intValue());
		if (stored == null) {
			stored = item;
		}
		// A null or non-numeric keep3 counts as 0, not downloaded.
		int state = parse(stored.keep3, 0);
		// The content is split on a literal three-pipe separator; each pipe is escaped because the
		// argument is a regular expression.
		MessageSendLocationEntity locItem = new MessageSendLocationEntity().getInstance(item.content, "\\|\\|\\|");
		if (!TextUtils.isEmpty(locItem.mAreaName)) {
			mAreaName.setVisibility(VISIBLE);
			mAreaName.setText(locItem.mAreaName);
		} else {
			mAreaName.setVisibility(GONE);
		}
		// The path stays empty unless the file exists and the state is 2, so for every other state
		// the loader shows the empty-URI placeholder.
		String path = "";
		File f = new File(stored.keep1);
		if (f.exists() && state == 2) {
			path = URLDecoder.decode(Uri.fromFile(f).toString());
		}
		ImageLoader.getInstance().displayImage(path, mAttachView, options);
		if (state == 0 || state == 2) {
			mDownLoadProgress.setVisibility(GONE);
			mDownLoadErrView.setVisibility(GONE);
		} else if (state == -1) {
			mDownLoadProgress.setVisibility(GONE);
			mDownLoadErrView.setVisibility(VISIBLE);
		} else {
			mDownLoadProgress.setVisibility(VISIBLE);
			mDownLoadErrView.setVisibility(GONE);
			// Example: keep2 of 512 with a filesize of 2048 gives 512*100.0/2048 = 25 percent. The
			// filesize check avoids dividing by zero, and a non-numeric keep2 gives 0.
			if (item.filesize > 0) {
				mDownLoadProgress.setProgress((int) (parse(stored.keep2, 0) * 100.0 / item.filesize));
			}
		}
		mMssageContent.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mActivity instanceof MessageDetailActivity) {
					((MessageDetailActivity) mActivity).showEditDialog(item);
				}
				// Returning true consumes the long press, so it is not also handled as a click.
				return true;
			}
		});
		mMssageContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click re-reads the record instead of trusting the state from bind time, and
				// does nothing if the row is gone.
				MessageBean now = new DBMessage(mContext).getMessageByRid(item.rid.intValue());
				if (now == null) {
					return;
				}
				// Here a non-numeric state defaults to -1. Every state except 1 and 2, including
				// -1 and 0, queues a new download; 2 opens the location and 1 does nothing.
				int state = parse(now.keep3, -1);
				if (state != 1 && state != 2) {
					DownLoadManger.getInstance(mContext).addDownLoadTask(
							new DownLoadMediaTask(mContext, now, mMessageCallBack, 1));
				} else if (state == 2) {
					MessageSendLocationEntity loc = new MessageSendLocationEntity().getInstance(now.content, "\\|\\|\\|");
					// Opens the location using the latitude, longitude and area name parsed from
					// the re-read content.
					SystemControl.gotoLocation(mContext, 1, loc.mLatitude, loc.mLongitude, loc.mAreaName);
				}
			}
		});
		// The background is set again on every bind, so a reused row always gets the standard item
		// background.
		mMainView.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_detail_list_item_bg));
	}

	/**
	 * Returns def for null, empty or non-numeric input instead of throwing. Bind passes 0 and
	 * click passes -1, so the same bad value shows as not downloaded but is treated as failed when
	 * tapped.
	 */
	private int parse(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return def;
		}
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}
}
