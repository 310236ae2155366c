/*
 * Renders one sent location message. The content string is split on a literal triple pipe into an
 * entity carrying area name, latitude and longitude; the area name is shown when present. For
 * msgtype 5, the local image file named by keep1 is loaded with rounded corners. Upload progress
 * and visibility follow the same keep2, filesize and keep3 rules as the sent voice row, and read
 * status goes through updateStatus. A tap parses the content again and hands the coordinates and
 * name to SystemControl.gotoLocation, while a long press opens the edit dialog on the detail
 * activity.
 */
package com.solrano.message.view;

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

import com.solrano.message.lexunframemessageback.MessageSendLocationEntity;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.message.MessageDetailActivity;
import com.solrano.message.system.SystemControl;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageSendLocationItem extends MessageBaseItem {

	public View mMainView = null;
	public TextView mDateView = null;
	public ImageView mSendStatus = null;// 发送状态
	public View mMssageContent = null;// 内容单击
	public TextView mLabelStatus = null; // 转发,未读,已读的状态
	public ImageView mPhotoView = null;// 头像
	public ImageView mAttachView = null;// 图片
	public TextView mAreaName = null;// 位置描述
	public TextView mUpLoadText = null; // 上传文字的进度
	public ProgressBar mUpLoadProcesssBar = null;// 上传的进度
	public int mUserId;
	/**
	 * Stays null until setmActivity is called; long presses then open no dialog but are still
	 * consumed.
	 */
	private Activity mActivity = null;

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

	/**
	 * Assigned only by the two-argument constructor, the one used when this view is inflated from
	 * XML.
	 */
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions options;

	public MessageSendLocationItem(Context context) {
		super(context);
	}

	public MessageSendLocationItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The location placeholder covers both loading and an empty URI, which is what bindView
		// passes when the local image file is missing. Corners are rounded with an 18-pixel
		// radius, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(
						R.drawable.messager_icon70_send_location_before)
				.showStubImage(
						R.drawable.messager_icon70_send_location_before)
				.cacheInMemory()
				.displayer(new RoundedBitmapDisplayer(18)).cacheOnDisc()
				.build();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMainView = this.findViewById(R.id.message_list_item_main);
		mDateView = (TextView) this.findViewById(R.id.message_detail_date);
		mSendStatus = (ImageView) this
				.findViewById(R.id.message_fail_stauts_id);
		mMssageContent = this.findViewById(R.id.message_detail_body);
		mLabelStatus = (TextView) this
				.findViewById(R.id.message_detail_read_status);
		mPhotoView = (ImageView) this.findViewById(R.id.message_photo_id);
		mUpLoadText = (TextView) this
				.findViewById(R.id.record__upload_progress_text);
		mUpLoadProcesssBar = (ProgressBar) this
				.findViewById(R.id.record__upload_progress);
		mAttachView = (ImageView) this.findViewById(R.id.message_photo_view_id);
		mAreaName = (TextView)this.findViewById(R.id.message_location_name);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void bindView(final MessageBean item, MessageBean preItem) {

		if (item != null) {

			Date d = new Date(item.writetime);
			if (preItem != null) {
				long lastTime = preItem.writetime;
				// The first row always shows its date; later rows show it only when strictly more
				// than 60 000 ms passed since preItem.
				if (item.writetime > lastTime + 60 * 1000) {
					this.mDateView.setVisibility(View.VISIBLE);
					SimpleDateFormat formatter = new SimpleDateFormat(
							"MM/dd HH:mm");
					String dateString = formatter.format(item.writetime);
					this.mDateView.setText(dateString.toString());
				} else {
					this.mDateView.setVisibility(View.GONE);
				}
			} else {
				this.mDateView.setVisibility(View.VISIBLE);
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
				String dateString = formatter.format(item.writetime);
				this.mDateView.setText(dateString.toString());
			}

			// The separator is a regular expression with each pipe escaped, so it matches three
			// literal pipe characters in the content.
			MessageSendLocationEntity locItem = new MessageSendLocationEntity().getInstance(item.content, "\\|\\|\\|");
			if (locItem.mAreaName != null && !TextUtils.isEmpty(locItem.mAreaName) ) {
				mAreaName.setVisibility(View.VISIBLE);
				mAreaName.setText(locItem.mAreaName);
			} else {
				mAreaName.setVisibility(View.GONE);
			}
			
			updateStatus(item, mLabelStatus, mMssageContent);
			
			// The percentage is keep2 over filesize, truncated. Example: keep2 = 1500 and filesize
			// = 6000 give 25. A keep2 above filesize is capped at 100, and a negative result
			// resets the bar and label to 0.
			if (item.keep2 != null && !TextUtils.isEmpty(item.keep2)) {
				try {
					long upLoadSize = Long.parseLong(item.keep2);
					int process = 0;
					if (item.filesize != 0 && upLoadSize <= item.filesize) {
						process = (int) (upLoadSize * 1.0 / item.filesize * 100);
					} else if (upLoadSize > item.filesize) {
						process = 100;
					}
					if (process >= 0 && process <= 100) {
						this.mUpLoadProcesssBar.setProgress(process);
						this.mUpLoadText.setText(String.format(mContext
								.getString(R.string.message_upload_process_label),
								process));
					} else {
						this.mUpLoadProcesssBar.setProgress(0);
						this.mUpLoadText.setText(String.format(mContext
								.getString(R.string.message_upload_process_label),
								0));
					}
				} catch (Exception e) {

				}
			}
			// Only keep3 equal to 1 shows the upload bar and text; any other integer hides them,
			// and an empty or unparsable keep3 leaves them unchanged.
			if (item.keep3 != null && !TextUtils.isEmpty(item.keep3)) {
				try {
					int UpLoadState = Integer.parseInt(item.keep3);
					if (UpLoadState == 1) { // 正在上传的进度设置
						this.mUpLoadProcesssBar.setVisibility(View.VISIBLE);
						this.mUpLoadText.setVisibility(View.VISIBLE);
					} else {
						this.mUpLoadProcesssBar.setVisibility(View.GONE);
						this.mUpLoadText.setVisibility(View.GONE);
					}
				} catch (Exception e) {

				}
			}
			
			if (item.msgtype == 5) {
				String path ="";
				// When the file is missing, path stays empty, so the loader shows the placeholder
				// configured in the constructor.
				File f = new File(item.keep1);// 本地文件
				if (f != null && f.exists()) {
					Uri uri = Uri.fromFile(f);
					// Uri.fromFile percent-encodes the path; decoding turns it back into readable
					// characters, so a space in the file name appears as a space rather than %20.
					path = UrlDecode((uri.toString()));
				}
				ImageLoader.getInstance().displayImage(
						path,
						mAttachView, options);
			}
			
			this.mMssageContent.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (mActivity != null
							&& mActivity instanceof MessageDetailActivity) {
						MessageDetailActivity act = (MessageDetailActivity) mActivity;
						act.showEditDialog(item);
					}
					return true;
				}
			});

			// The content is parsed again on each tap, from the bean captured at bind time; the
			// constant 1 is passed through to gotoLocation unchanged.
			this.mMssageContent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MessageSendLocationEntity locItem = new MessageSendLocationEntity().getInstance(item.content, "\\|\\|\\|");
					SystemControl.gotoLocation(mContext, 1, locItem.mLatitude, locItem.mLongitude, locItem.mAreaName);
				}
			});

			mMainView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.message_detail_list_item_bg));
		}
	}
	
	/**
	 * Null or empty input returns an empty string. Otherwise the single-argument URLDecoder.decode
	 * uses the platform default charset and also turns any plus sign into a space.
	 */
	public String UrlDecode(String url){
		if(TextUtils.isEmpty(url)) {
			return "";
		}
		return URLDecoder.decode(url);
    }

	@Override
	public ImageView getPhotoView() {
		return this.mPhotoView;
	}
}
