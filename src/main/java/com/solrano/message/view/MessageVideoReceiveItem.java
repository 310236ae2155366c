/*
 * Renders one received video message in a chat list and lets the user download or play it.
 * bindView fills the sender nickname, a time header, the file size and the duration from a
 * MessageBean. It then reads the download state again from the DBMessage record with the same rid
 * and sets which progress, error and play views are visible. A click changes that persisted state:
 * it pauses a running download, plays a finished file, or starts a DownLoadMediaTask. After each
 * change it asks the hosting MessageDetailActivity to refresh the item. Thumbnails come from a
 * shared BitMapFactory cache keyed by rid.
 */
package com.solrano.message.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.message.group.BitMapFactory;
import com.solrano.message.lexunframemessageback.DownLoadManger;
import com.solrano.message.lexunframemessageback.DownLoadMediaTask;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.cache.DBMessage;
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

public class MessageVideoReceiveItem extends MessageBaseItem {
	public View mMainView = null;
	public TextView mDateView = null;
	public View mMssageContent = null;
	public ImageView mPhotoView = null;
	
	// 附件视图
	public ImageView mAttachView = null;
	
	private TextView mFileSzie = null;
	private TextView mFileTime = null;
	private View mPlayView = null;

	// 下载失败视图
	private View mDownLoadErrView = null;
	
	//群组消息时显示发送人昵称
	private TextView mSendName = null;

	//下载状态
	private ProgressBar mDownLoadProgress = null;
	public TextView mDownLoadText = null;
	public ImageView mDownLoadStatus = null;

	/**
	 * Host screen set through setmActivity; long press and click only reach the edit dialog and
	 * list refresh when this is non-null.
	 */
	private Activity mActivity = null;
	
	private LayoutInflater mLayoutInflater;

	private DisplayImageOptions options;
	
	public int mUserId;
	
	public MessageVideoReceiveItem(Context context, AttributeSet attrs) {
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

	public MessageVideoReceiveItem(Context context) {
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
		
		mDownLoadProgress = (ProgressBar)findViewById(R.id.record__download_progress);
		mFileSzie = (TextView) findViewById(R.id.message_video_size);
		mFileTime = (TextView) findViewById(R.id.message_video_time);
		mPlayView = findViewById(R.id.message_video_ico_play_id);
		
		mDownLoadErrView = findViewById(R.id.message_receive_failure_pic);
		mDownLoadText = (TextView) findViewById(R.id.record__upload_progress_text);
		mDownLoadStatus = (ImageView) findViewById(R.id.message_control_id);
		
		mSendName = (TextView) findViewById(R.id.message_send_name_id);
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * The nickname line is shown only for group messages (groupid above zero); the empty-string
	 * concatenation turns a null nickname into the text "null" rather than failing.
	 */
	public void updateSendView(MessageBean item){
		if(mSendName != null){
			if(item != null && item.groupid > 0){
				mSendName.setVisibility(View.VISIBLE);
				mSendName.setText(item.objusernick + "");
			}else{
				mSendName.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void bindView(final MessageBean item, final MessageBean preItem) {
		if (item != null) {
			
			updateSendView(item);
			
			Date date = new Date(item.writetime);
			// A time header appears only when more than 60,000 ms have passed since the previous
			// message, e.g. a 90-second gap shows it and a 30-second gap hides it; the first row
			// always shows it.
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

			//展示文件大小
			mFileSzie.setText(SystemUtil.formatFileSize(item.filesize));

			//展示视频时长
			int dur = 0;
			try {
				dur = Integer.parseInt(item.keep4);
			} catch (Exception e) {
			}
				
			//判断下载状态
			DBMessage dmsg = new DBMessage(mContext);
			// The state is read from the database record rather than from item, so it follows what
			// the click handler last persisted instead of a possibly older bean held by the list.
			int tmprid = Integer.valueOf(item.rid.toString());
			MessageBean messageByRid = dmsg.getMessageByRid(tmprid);
			int state = 0;//0:未下载 1:下载中 ，2：下载完成 -1：下载失败 3:暂停下载
			// If no record exists or keep3 is not a number, the exception is swallowed and state
			// stays 0, so the row is drawn as not yet downloaded.
			try{
				state = Integer.parseInt(messageByRid.keep3);
			}catch(Exception ex){}
			
			// The thumbnail is drawn for msgtype 4 whenever no download is running; duration and
			// play icon are set here only for a finished download whose file exists, and the state
			// branches below may override them.
			if(item.msgtype == 4 && state != 1){
				File f = new File(item.keep1);
				if (f != null && f.exists() && state == 2) {// 本地有文件
					// 生成uri
					Uri uri = Uri.fromFile(f);
					UrlDecode(uri.toString());

					// 显示时长和播放按钮
					mFileTime.setText(SystemUtil.formatTimeSec(dur));
					mPlayView.setVisibility(View.VISIBLE);
					
				}
				displayVideo(item, mAttachView);
			}

			// Each state branch sets every status view's visibility explicitly, because the row
			// view is reused and would otherwise keep values from a previous message.
			if(state == 0){//未下载
				mFileTime.setVisibility(View.VISIBLE);
				mFileTime.setText(R.string.message_undownLoad_label);
				mDownLoadProgress.setVisibility(View.GONE);
				mDownLoadErrView.setVisibility(View.GONE);
				mPlayView.setVisibility(View.GONE);
				
				mDownLoadText.setVisibility(View.GONE);
				mDownLoadStatus.setVisibility(View.GONE);
			}else if(state == 2){//下载完成
				mFileSzie.setTextColor(mContext.getResources().getColor(R.color.message_white_color));
				//隐藏下载进度
				mDownLoadProgress.setVisibility(View.GONE);
				mFileTime.setVisibility(View.VISIBLE);
				mFileTime.setTextColor(mContext.getResources().getColor(R.color.message_white_color));
				mFileTime.setText(SystemUtil.formatTimeSec(dur));
				mDownLoadErrView.setVisibility(View.GONE);
				mPlayView.setVisibility(View.VISIBLE);
				
				mDownLoadText.setVisibility(View.GONE);
				mDownLoadStatus.setVisibility(View.GONE);
			}else if(state == -1){
				mDownLoadProgress.setVisibility(View.GONE);
				mFileTime.setVisibility(View.VISIBLE);
				mFileTime.setText(R.string.message_downLoad_failure_label);
				mDownLoadErrView.setVisibility(View.VISIBLE);
				mPlayView.setVisibility(View.GONE);
				
				mDownLoadText.setVisibility(View.GONE);
				mDownLoadStatus.setVisibility(View.GONE);
			}else{
				mDownLoadText.setVisibility(View.VISIBLE);
				mDownLoadStatus.setVisibility(View.VISIBLE);
				
				mFileTime.setVisibility(View.VISIBLE);
				mDownLoadErrView.setVisibility(View.GONE);
				
				mPlayView.setVisibility(View.GONE);
				mDownLoadProgress.setVisibility(View.VISIBLE);

				// Paused rows show the play icon to resume; running rows show the pause icon.
				if(state == 3){
					mFileTime.setText(R.string.message_downLoadpause_label);
					mDownLoadStatus.setImageResource(R.drawable.messager_ico_play_btn);
				}else{
					mFileTime.setText(R.string.message_downLoading_label);
					mDownLoadStatus.setImageResource(R.drawable.messager_ico_pause_btn);
				}
				
				int process = 0;
				//设置进度条以及进度显示
				if(item.filesize > 0){
					
					int downSize = 0;
					try{
						downSize = Integer.parseInt(item.keep2);
					}catch(Exception ex){}
					process = (int)(downSize*1.0/item.filesize*100);
				}
				
				mDownLoadProgress.setProgress(process);
				mDownLoadText.setText(String.format(mContext.getString(R.string.message_upload_process_label), process));
			}
			
			// Long press opens the edit dialog only when the host is a MessageDetailActivity, and
			// always consumes the event.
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
					try{
						// Reloads the record on each click, so the decision uses the stored state
						// at click time, not the state captured when the row was bound.
						DBMessage dmsg = new DBMessage(mContext);
						int tmprid = Integer.valueOf(item.rid.toString());
						MessageBean item1 = dmsg.getMessageByRid(tmprid);
						
						String keep1 = item1.keep1;
				
						//0:未下载 1:下载中 ，2：下载完成 -1：下载失败
						int state = -1;
						try{
							state = Integer.parseInt(item1.keep3);
						}catch(Exception ex){}
						
						// Stops the running task, stores state "3" (paused) and redraws the row
						// through the activity.
						if(state == 1){//正在下载
							//停止正在下载的任务
							DownLoadManger.getInstance(mContext).stopTaskByRid(item1.rid.intValue());
							item1.keep3 = "3";
							dmsg.updateMsgUpLoadState(item1);
							if(mActivity != null){
								MessageDetailActivity act = (MessageDetailActivity) mActivity;
								act.notifyDataChangeByMessageBean(item1);
					         }
						}else if(state == 2){//下载完成
							File f = new File(item1.keep1);
							// Repeats the state check and also requires the local file at keep1 to
							// exist before handing the path to the player.
							if (f != null && f.exists() && item1.msgtype == 4 && state == 2) {// 本地有文件
								// 播放视频
								SystemUtil.playVideo(item.keep1, mContext);
							}
						}else{//未下载或者下载失败
							// Marks the record as downloading before enqueuing, so a redraw right
							// away already shows the progress layout.
							item1.keep3 = "1";
							dmsg.updateMsgUpLoadState(item1);
							if(mActivity != null){
								MessageDetailActivity act = (MessageDetailActivity) mActivity;
								act.notifyDataChangeByMessageBean(item1);
							}
							DownLoadManger.getInstance(mContext).addDownLoadTask(new DownLoadMediaTask(mContext,item1));
						}
					}catch(Exception ex){}
				}
			});

			mMainView
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.message_detail_list_item_bg));
		}
	}

	/**
	 * Returns "" for null or empty input; otherwise percent-decodes with the single-argument
	 * URLDecoder.decode, which uses the platform default charset.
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
	 * Looks up a thumbnail by rid in the shared cache; on a miss it builds a micro-kind thumbnail
	 * from the file path in keep1 and caches it so later binds of the same message skip decoding.
	 * A null thumbnail or null target leaves the image unchanged.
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
