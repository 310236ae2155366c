/*
 * Renders one received chat room video message as a list row and lets the user download, pause and
 * play it from that row. The two-argument constructor and onFinishInflate prepare the row. After
 * that, bindView fills it from the message and the one before it: it shows the sender name and a
 * time header, re-reads the stored row by itemno, and draws the size, duration, thumbnail and
 * download state. It also attaches the long-press and tap handlers. A tap reads the stored upload
 * state and either pauses, restarts or plays; it writes any new state back to DBChatroomMsg and
 * asks the activity to refresh that message. Thumbnails are cached in the shared BitMapFactory
 * under the message's itemno string.
 */
package com.solrano.message.chatroom.view;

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

import com.solrano.message.chatroom.ChatRoomChatDetailAct;
import com.solrano.message.group.BitMapFactory;
import com.solrano.message.lexunframemessageback.ChatRoomDownLoadMediaTask;
import com.solrano.message.lexunframemessageback.DownLoadManger;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBeanAttach;
import com.solrano.message.lexunframemessageback.cache.DBChatroomMsg;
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

/**
 * 展示聊天室视频
 * 
 */
public class ChatRoomMessageVideoReceiveItem extends ChatRoomMessageBaseItem
{
	/**
	 * Compared with each message's userid in updateSendView; when the two are equal, the sender
	 * name is hidden.
	 */
	public int mUserId;// 登陆人信息
	public View mMainView = null;
	public TextView mDateView = null;
	public View mMssageContent = null;
	public ImageView mPhotoView = null;
	public ImageView mAttachView = null;// 图片
	private TextView mFileSzie = null;// 文件大小
	private TextView mFileTime = null;// 时长
	private View mPlayView = null;// 播放的按钮
	private View mDownLoadErrView = null;// 下载失败的状态
	private TextView mSendName = null;// 发送者名字
	private ProgressBar mDownLoadProgress = null;// 下载进度

	public TextView mDownLoadText = null;// 下载的百分比
	public ImageView mDownLoadStatus = null;// 状态按钮

	/**
	 * Set through setmActivity before binding. Without it, a long press does nothing, and a tap
	 * still changes the stored state but no refresh is requested.
	 */
	private Activity mActivity = null;// 父activity
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions options;

	public int getmUserId()
	{
		return mUserId;
	}

	@Override
	public void setmUserId(int mUserId)
	{
		this.mUserId = mUserId;
	}

	public Activity getmActivity()
	{
		return mActivity;
	}

	@Override
	public void setmActivity(Activity mActivity)
	{
		this.mActivity = mActivity;
	}

	public ChatRoomMessageVideoReceiveItem(Context context)
	{
		super(context);
	}

	/**
	 * Only this constructor builds the inflater and the image options; the one-argument
	 * constructor leaves both null.
	 */
	public ChatRoomMessageVideoReceiveItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Uses the receive placeholder both while loading and for an empty URI, draws with rounded
		// corners of radius 18, and caches in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(
						R.drawable.messager_icon70_receive_image_before)
				.showStubImage(
						R.drawable.messager_icon70_receive_image_before)
				.cacheInMemory().displayer(new RoundedBitmapDisplayer(18))
				.cacheOnDisc().build();
	}

	/**
	 * Looks up each child view by id. bindView uses all of them except the sender name without
	 * null checks, so the layout must contain every id and inflation must finish before the first
	 * bind.
	 */
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		mMainView = findViewById(R.id.message_list_item_main);
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mMssageContent = findViewById(R.id.message_detail_body);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
		mAttachView = (ImageView) findViewById(R.id.message_photo_view_id);
		mDownLoadProgress = (ProgressBar) findViewById(R.id.record__download_progress);
		mFileSzie = (TextView) findViewById(R.id.message_video_size);
		mFileTime = (TextView) findViewById(R.id.message_video_time);
		mPlayView = findViewById(R.id.message_video_ico_play_id);
		mDownLoadErrView = findViewById(R.id.message_receive_failure_pic);
		mDownLoadText = (TextView) findViewById(R.id.record__upload_progress_text);
		mDownLoadStatus = (ImageView) findViewById(R.id.message_control_id);
		mSendName = (TextView) findViewById(R.id.message_send_name_id);
	}

	@Override
	public void onClick(View v)
	{
	}

	/** 更新发送者信息 **/
	public void updateSendView(ChatroomMsgBeanAttach item)
	{
		// The sender name view may be absent from the layout, in which case nothing is done.
		if (mSendName != null)
		{
			// A null item or a message from the logged-in user hides the name.
			if (item != null && item.userid != mUserId)
			{
				mSendName.setVisibility(View.VISIBLE);
				mSendName.setText(item.nick + "");
			}
			else
			{
				mSendName.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public void bindView(final ChatroomMsgBeanAttach item,
			ChatroomMsgBeanAttach preItem)
	{
		// 判断是否会存在附件
		if (item != null)
		{
			updateSendView(item);

			Date date = new Date(item.writetime);
			// 时间也做处理
			if (preItem != null)
			{
				long writetime = preItem.writetime;
				// A header appears only when more than a minute has passed. For example, with a
				// previous writetime of 1,000,000 ms, 1,060,000 hides it and 1,060,001 shows it.
				if (item.writetime > (writetime + 60000))
				{
					mDateView.setVisibility(View.VISIBLE);
					SimpleDateFormat formatter = new SimpleDateFormat(
							"MM/dd HH:mm");
					String dateString = formatter.format(item.writetime);
					mDateView.setText(dateString.toString());
				}
				else
				{
					mDateView.setVisibility(View.GONE);
				}
			}
			else
			{
				mDateView.setVisibility(View.VISIBLE);
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
				String dateString = formatter.format(item.writetime);
				mDateView.setText(dateString.toString());
			}

			ChatroomMsgBeanAttach item1 = null;
			DBChatroomMsg dmsg = new DBChatroomMsg(mContext);
			// The row is re-read from the database by itemno so the size, duration, local path and
			// state shown are the stored ones, not the possibly stale list item; if the row is
			// gone, the list item is shown instead.
			item1 = dmsg.getOne(item.itemno);
			if (item1 == null)
			{
				item1 = item;
			}
			// 展示的视频
			mFileSzie.setText(SystemUtil.formatFileSize(item1.filesize));

			int dur = item1.totalsec;

			// The labels set below read this state as 0 not downloaded, 1 downloading, 2
			// downloaded, 3 paused and -1 failed.
			int DownLoadState = item1.uploadstate;

			// For message type 4 with no download running, a thumbnail is drawn. The duration and
			// play button are also set early when the file is already downloaded.
			if (item.msgtype == 4)
			{

				if (DownLoadState != 1)
				{
					// Precondition: localpath must be non-null, since new File(null) throws
					// NullPointerException.
					File f = new File(item1.localpath);
					if (f != null && f.exists())
					{
						// 如果下载成功了
						if (DownLoadState == 2)
						{
							Uri uri = Uri.fromFile(f);
							UrlDecode(uri.toString());
							mFileTime.setText(SystemUtil.formatTimeSec(dur));
							mPlayView.setVisibility(View.VISIBLE);
						}

					}

					displayVideo(item1, mAttachView);
				}

			}

			// Every branch below sets the visibility of all six status views, so the state decides
			// the final look regardless of the type-4 block above.
			if (DownLoadState == 0)
			{
				// 未下载
				mFileTime.setVisibility(View.VISIBLE);
				mFileTime.setText(R.string.message_undownLoad_label);
				mDownLoadProgress.setVisibility(View.GONE);
				mDownLoadErrView.setVisibility(View.GONE);
				mPlayView.setVisibility(View.GONE);
				mDownLoadText.setVisibility(View.GONE);
				mDownLoadStatus.setVisibility(View.GONE);
			}
			else if (DownLoadState == 2)
			{
				// 如果下载成功了
				mFileSzie.setTextColor(mContext.getResources().getColor(
						R.color.message_white_color));
				// Size and duration text turn white only in this state; other states keep whatever
				// colour the views already had.
				mDownLoadProgress.setVisibility(View.GONE);
				mFileTime.setVisibility(View.VISIBLE);
				mFileTime.setTextColor(mContext.getResources().getColor(
						R.color.message_white_color));
				mFileTime.setText(SystemUtil.formatTimeSec(dur));
				mDownLoadErrView.setVisibility(View.GONE);
				mPlayView.setVisibility(View.VISIBLE);
				mDownLoadText.setVisibility(View.GONE);
				mDownLoadStatus.setVisibility(View.GONE);

			}
			else if (DownLoadState == -1)
			{
				// 下载失败
				mDownLoadProgress.setVisibility(View.GONE);
				mFileTime.setVisibility(View.VISIBLE);
				mFileTime.setText(R.string.message_downLoad_failure_label);
				mDownLoadErrView.setVisibility(View.VISIBLE);
				mPlayView.setVisibility(View.GONE);
				mDownLoadText.setVisibility(View.GONE);
				mDownLoadStatus.setVisibility(View.GONE);

			}
			else
			{
				mDownLoadText.setVisibility(View.VISIBLE);
				mDownLoadStatus.setVisibility(View.VISIBLE);
				mFileTime.setVisibility(View.VISIBLE);
				mDownLoadErrView.setVisibility(View.GONE);
				mPlayView.setVisibility(View.GONE);
				mDownLoadProgress.setVisibility(View.VISIBLE);

				// State 1 and any unmatched value also land here. State 3 shows the paused label
				// with a play icon; the others show the downloading label with a pause icon.
				if (DownLoadState == 3)
				{
					mFileTime
							.setText(R.string.message_downLoadpause_label);
					mDownLoadStatus
							.setImageResource(R.drawable.messager_ico_play_btn);
				}
				else
				{
					mFileTime.setText(R.string.message_downLoading_label);
					mDownLoadStatus
							.setImageResource(R.drawable.messager_ico_pause_btn);
				}

				int process = 0;
				if (item.filesize > 0)
				{
					// The filesize check avoids division by zero. For example, 2,500,000 of
					// 10,000,000 bytes gives 0.25 × 100 = 25 percent.
					process = (int) ((item.uploadsize * 1.0 / item.filesize) * 100);
				}
				mDownLoadProgress.setProgress(process);
				mDownLoadText.setText(String.format(
						mContext.getString(R.string.message_upload_process_label),
						process));
			}

			mMssageContent.setOnLongClickListener(new OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v)
				{
					// The row is re-read at press time so the edit dialog gets the current stored
					// copy.
					if (mActivity != null
							&& mActivity instanceof ChatRoomChatDetailAct)
					{
						DBChatroomMsg dbc = new DBChatroomMsg(mContext);
						ChatroomMsgBeanAttach item1 = dbc.getOne(item.itemno);
						((ChatRoomChatDetailAct) mActivity).showEditDialog(item1);
					}
					// Returning true keeps the click listener from also firing after a long press.
					return true;
				}
			});

			mMssageContent.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Any exception thrown in the handler is caught, and the tap then ends with no
					// message.
					try
					{
						DBChatroomMsg dmsg = new DBChatroomMsg(mContext);
						ChatroomMsgBeanAttach item1 = null;
						item1 = dmsg.getOne(item.itemno);
						if (item1 != null)
						{
							String localpath = item1.localpath;
							// The state is taken fresh from the database at tap time, not the
							// state drawn at bind time.
							int DownLoadState = item1.uploadstate;

							if (DownLoadState == 1)
							{
								// 下载中，暂停
								DownLoadManger.getInstance(mContext)
										.stopRoomTaskByRid(item1.itemno.intValue());
								// Pausing stops the running task for this itemno, then stores
								// state 3 so the next bind shows the paused label.
								item1.uploadstate = 3;
								dmsg.updateSome(item1);
								if (mActivity != null)
								{
									((ChatRoomChatDetailAct) mActivity).notifyDataChangeByMessageBean(item1);
								}
							}
							else if (DownLoadState != 2)
							{
								// 修改状态，
								item1.uploadstate = 1;
								// States 0, -1 and 3 all restart the same way. The row is saved as
								// downloading and the activity is refreshed before the download
								// task is queued.
								dmsg.updateSome(item1);
								if (mActivity != null)
								{
								
									((ChatRoomChatDetailAct) mActivity).notifyDataChangeByMessageBean(item1);
								}

								// 开始下载
								DownLoadManger.getInstance(mContext)
										.addDownLoadTask(new ChatRoomDownLoadMediaTask(mContext, item1));
							}
							else
							{
								// Reached only for state 2. Playback needs the file on disk and
								// message type 4.
								File f = new File(item1.localpath);
								if (f != null && f.exists())
								{
									if (item1.msgtype == 4)
									{
										if (DownLoadState == 2)
										{
											SystemUtil.playVideo(
													item1.localpath, mContext);
										}
									}
								}
							}
						}

					}
					catch (Exception e)
					{
					}

				}
			});

			mMainView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.message_detail_list_item_bg));

		}
	}

	/**
	 * URL解码
	 * 
	 * @param url
	 * @return
	 */
	public String UrlDecode(String url)
	{
		// The one-argument URLDecoder.decode uses the platform default charset. Null or empty
		// input returns an empty string.
		return TextUtils.isEmpty(url) ? "" : URLDecoder.decode(url);
	}

	@Override
	public ImageView getPhotoView()
	{
		return mPhotoView;
	}

	/**
	 * Draws a thumbnail for the message into image, first from the BitMapFactory cache keyed by
	 * itemno, otherwise from the local video file.
	 */
	public void displayVideo(ChatroomMsgBeanAttach item, ImageView image)
	{
		Bitmap bitmap = null;
		if (item != null)
		{
			// 先看一下缓存中有没有
			bitmap = BitMapFactory.getInstance().getBitMapBykey(
					item.itemno.toString());
			if (bitmap == null)
			{
				File newFile = new File(item.localpath);
				// On a cache miss with no local file, nothing is drawn and image keeps its
				// previous content.
				if (newFile != null && newFile.exists())
				{
					try
					{
						// Builds a micro-size frame from the video and caches it under the same
						// key, so later binds skip the decode.
						bitmap = BMapUtil.getVideoThumbnail(item.localpath,
								MediaStore.Images.Thumbnails.MICRO_KIND);
						BitMapFactory.getInstance().add(item.itemno.toString(),
								bitmap);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			if (bitmap != null && image != null)
			{
				// The thumbnail is drawn with rounded corners of radius 10.
				RoundedBitmapDisplayerTool displaer = new RoundedBitmapDisplayerTool(
						10);
				displaer.display(bitmap, image);
			}

		}

	}

}
