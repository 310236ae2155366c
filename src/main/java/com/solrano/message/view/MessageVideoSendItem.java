/*
 * Renders one sent video message in a chat list, with its upload progress and playback. bindView
 * shows a time header, file size and duration, then reads upload progress (keep2, bytes) and
 * upload state (keep3) straight from the bean. The progress bar and percentage text are visible
 * only while the state is 1. The thumbnail starts as a placeholder and is replaced from the shared
 * BitMapFactory cache when the local file exists and no upload is running. Clicking plays the file
 * only after a finished upload (state 2).
 */
package com.solrano.message.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.message.group.BitMapFactory;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.message.MessageDetailActivity;
import com.solrano.message.util.BMapUtil;
import com.solrano.message.util.RoundedBitmapDisplayerTool;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageVideoSendItem extends MessageBaseItem {
	public View mMainView = null;
	public TextView mDateView = null;
	public TextView mLabelStatus = null;
	public View mMssageContent = null;
	public ImageView mPhotoView = null;
	
	// 附件视图
	public ImageView mAttachView = null;
	
	//上传进度
	private ProgressBar mUpLoadProcesssBar = null;
	private TextView mFileSzie = null;
	private TextView mFileTime = null;
	public TextView mUpLoadText = null;

	/**
	 * Host screen set through setmActivity; the long-press edit dialog opens only when it is a
	 * MessageDetailActivity.
	 */
	private Activity mActivity = null;
	
	private LayoutInflater mLayoutInflater;

	private DisplayImageOptions options;
	
	public int mUserId;
	
	public MessageVideoSendItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.messager_icon70_receive_image_before)
		.showStubImage(R.drawable.messager_icon70_receive_image_before)
		.cacheInMemory()
		.displayer(new RoundedBitmapDisplayer(18))
		.cacheOnDisc().build();
	}

	public MessageVideoSendItem(Context context) {
		super(context);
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

		mMssageContent = findViewById(R.id.message_detail_body);

		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);

		mAttachView = (ImageView) findViewById(R.id.message_photo_view_id);
		
		mUpLoadText = (TextView) findViewById(R.id.record__upload_progress_text);
		mUpLoadProcesssBar = (ProgressBar) findViewById(R.id.record__upload_progress);
		
		mLabelStatus = (TextView) findViewById(R.id.message_detail_read_status);
		
		mFileSzie = (TextView) findViewById(R.id.message_video_size);
		mFileTime = (TextView) findViewById(R.id.message_video_time);
		
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void bindView(final MessageBean item, final MessageBean preItem) {
		if (item != null) {

			Date date = new Date(item.writetime);
			// Same header rule as for received items: shown for the first row or when the gap to
			// the previous message exceeds 60,000 ms.
			if (preItem != null) {
				long preTs = preItem.writetime;
				if ((item.writetime - preTs) > (60 * 1000)) {
					mDateView.setVisibility(View.VISIBLE);
					SimpleDateFormat formatter = new SimpleDateFormat(
							"MM/dd HH:mm");
					String dateString = formatter
							.format(item.writetime);
					mDateView.setText(dateString.toString());
				} else {
					mDateView.setVisibility(View.GONE);
				}
			} else {
				mDateView.setVisibility(View.VISIBLE);
				SimpleDateFormat formatter = new SimpleDateFormat(
						"MM/dd HH:mm");
				String dateString = formatter
						.format(item.writetime);
				mDateView.setText(dateString.toString());
			}

			mFileSzie.setText(SystemUtil.formatFileSize(item.filesize));

			// Non-numeric or missing keep4 shows a duration of 0 seconds.
			int dur = 0;
			try {
				dur = Integer.parseInt(item.keep4);
			} catch (Exception e) {
			}
			mFileTime.setText(SystemUtil.formatTimeSec(dur));
			
			//更新聊天页面状态
			updateStatus(item,mLabelStatus,mMssageContent);
			
			int process = 0;// 进度
			int UpLoadState = 0;//上传状态
			
			//已上传大小
			if (item.keep2 != null && !TextUtils.isEmpty(item.keep2)) {
				try{
					long upLoadSize = Long.parseLong(item.keep2);
					// E.g. 300 of 1200 bytes gives 25; more bytes than filesize is capped at 100,
					// and a filesize of 0 with 0 bytes sent leaves 0.
					if(item.filesize != 0 && upLoadSize <= item.filesize){
						process = (int) ((upLoadSize * 1.0 / item.filesize) * 100);
					} else if (upLoadSize > item.filesize) {
						process = 100;
					}
					// Guards against values outside 0..100, such as those from a negative keep2,
					// by showing 0 instead.
					if (process >= 0 && process <= 100) {
						mUpLoadProcesssBar.setProgress(process);
						mUpLoadText.setText(String.format(mContext
								.getString(R.string.message_upload_process_label),
								process));
					} else {
						mUpLoadProcesssBar.setProgress(0);
						mUpLoadText.setText(String.format(mContext
								.getString(R.string.message_upload_process_label),
								0));
					}
				}catch(Exception ex){}
			}
			
			// When keep3 is empty or not a number, the visibility of the progress views is left
			// unchanged and UpLoadState stays 0.
			if (item.keep3 != null && !TextUtils.isEmpty(item.keep3)) {
				try{
					UpLoadState = Integer.parseInt(item.keep3);
					if(UpLoadState == 1){
						//正在上传
						mUpLoadProcesssBar.setVisibility(View.VISIBLE);
						mUpLoadText.setVisibility(View.VISIBLE);
					}else{
						mUpLoadProcesssBar.setVisibility(View.GONE);
						mUpLoadText.setVisibility(View.GONE);
					}
				}catch(Exception ex){}
			}
			
			// Reset to the placeholder first so a reused row never shows another message's
			// thumbnail while this one is uploading or has no file.
			mAttachView.setImageResource(R.drawable.messager_icon70_receive_image_before);
			if(item.msgtype == 4 && UpLoadState != 1){
				File f = new File(item.keep1);
				if (f != null && f.exists()) {// 本地有文件
					
					displayVideo(item, mAttachView);
				}
			}
				

			mMssageContent
			.setOnLongClickListener(new OnLongClickListener() {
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
			
			mMssageContent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads keep3 again at click time; a non-numeric value is logged and nothing
					// is played.
					File f = new File(item.keep1);
					try{
						int UpLoadState = Integer.parseInt(item.keep3);
						if (f != null && f.exists() && UpLoadState == 2) {// 本地有文件
							// 播放视频
							SystemUtil.playVideo(item.keep1, mContext);
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
					
				}
			});

			mMainView
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.message_detail_list_item_bg));

		}
	}

	/**
	 * Returns "" for null or empty input, else percent-decodes with the platform default charset.
	 */
	public String UrlDecode(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		} else {
			return URLDecoder.decode(url);
		}
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}
	
	/**
	 * Cache lookup by rid, generating a micro-kind thumbnail from keep1 on a miss and storing it
	 * for reuse; draws it with rounded corners when both bitmap and view are present.
	 */
	public void displayVideo(MessageBean item,ImageView image) {
		if(item != null){
			Bitmap bitmap = BitMapFactory.getInstance().getBitMapBykey(item.rid.toString());
			if(bitmap == null){
				bitmap = BMapUtil.getVideoThumbnail(item.keep1,MediaStore.Images.Thumbnails.MICRO_KIND);
				BitMapFactory.getInstance().add(item.rid.toString(), bitmap);
			}
			if(bitmap != null && image != null){
				RoundedBitmapDisplayerTool displaer = new RoundedBitmapDisplayerTool(10);
				displaer.display(bitmap, image);
			}
		}
	}
	
}
