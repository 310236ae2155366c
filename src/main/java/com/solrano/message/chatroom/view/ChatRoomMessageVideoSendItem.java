/*
 * Renders one sent chat room video message as a list row with upload progress and playback.
 * bindView takes the message and the one before it and shows a time header when more than a minute
 * separates them. It then re-reads the stored row by itemno for size, duration, status and
 * progress, and draws a thumbnail once no upload is running. A tap plays the local file only when
 * the stored state is 2. A long press passes the stored row to ChatRoomChatDetailAct for its edit
 * dialog.
 */
package com.solrano.message.chatroom.view;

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
import android.widget.Toast;

import com.solrano.message.chatroom.ChatRoomChatDetailAct;
import com.solrano.message.group.BitMapFactory;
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
public class ChatRoomMessageVideoSendItem extends ChatRoomMessageBaseItem
{
	/**
	 * Passed to updateStatus along with the row's status label and content view.
	 */
	public int mUserId;// 登陆人信息
	public View mMainView = null;
	public TextView mDateView = null;
	public TextView mLabelStatus = null;// 消息状态
	public View mMssageContent = null;
	public ImageView mPhotoView = null;
	public ImageView mAttachView = null;// 图片
	private ProgressBar mUpLoadProcesssBar = null;// 上传进度
	private TextView mFileSzie = null;// 文件大小
	private TextView mFileTime = null;// 时长
	public TextView mUpLoadText = null;// 文字上传百分比

	/**
	 * The long press acts only when this holds a ChatRoomChatDetailAct, so it must be set through
	 * setmActivity before binding.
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

	public ChatRoomMessageVideoSendItem(Context context)
	{
		super(context);
	}

	/**
	 * Only this constructor sets up the inflater and image options; the one-argument form leaves
	 * them null.
	 */
	public ChatRoomMessageVideoSendItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.messager_icon70_receive_image_before).showStubImage(R.drawable.messager_icon70_receive_image_before).cacheInMemory()
				.displayer(new RoundedBitmapDisplayer(18)).cacheOnDisc().build();
	}

	/**
	 * Binds child views by id. bindView uses them without null checks, so inflation must finish
	 * before the first bind.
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
		mUpLoadText = (TextView) findViewById(R.id.record__upload_progress_text);
		mUpLoadProcesssBar = (ProgressBar) findViewById(R.id.record__upload_progress);
		mLabelStatus = (TextView) findViewById(R.id.message_detail_read_status);
		mFileSzie = (TextView) findViewById(R.id.message_video_size);
		mFileTime = (TextView) findViewById(R.id.message_video_time);

	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public void bindView(final ChatroomMsgBeanAttach item, ChatroomMsgBeanAttach preItem)
	{
		// 判断是否会存在附件
		if (item != null)
		{
			Date date = new Date(item.writetime);
			// 时间也做处理
			if (preItem != null)
			{
				long writetime = preItem.writetime;
				// The header shows only after a gap of more than 60,000 ms. With the previous
				// message at 5,000,000 ms, 5,060,000 hides it and 5,060,001 shows it.
				if (item.writetime > (writetime + 60000))
				{
					mDateView.setVisibility(View.VISIBLE);
					SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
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
			// Size, duration, status and progress come from the stored row; when that row is gone,
			// the list item is used instead.
			item1 = dmsg.getOne(item.itemno);
			if (item1 == null)
			{
				item1 = item;
			}
			// 展示的视频
			mFileSzie.setText(SystemUtil.formatFileSize(item1.filesize));

			int dur = item1.totalsec;
			mFileTime.setText(SystemUtil.formatTimeSec(dur));
			// 更新消息发送状态
			updateStatus(item1, mLabelStatus, mMssageContent, mUserId);
			// 更新进度
			long upLoadSize = item1.uploadsize;
			// Progress is a percentage of filesize. For example, 3,000 of 12,000 bytes gives 25.
			// If uploadsize is above filesize, it reads 100; a zero filesize with nothing uploaded
			// reads 0.
			int process = 0;
			if (item1.filesize != 0 && upLoadSize <= item1.filesize)
			{
				process = (int) (upLoadSize * 1.0 / item1.filesize * 100);
			}
			else if (upLoadSize > item1.filesize)
			{
				process = 100;
			}
			// A value outside 0–100, such as one from a negative uploadsize, is shown as 0 on both
			// the bar and the text.
			if (process < 0 || process > 100)
			{
				mUpLoadProcesssBar.setProgress(0);
				mUpLoadText.setText(String.format(
						mContext.getString(R.string.message_upload_process_label), 0));
			}
			else
			{
				mUpLoadProcesssBar.setProgress(process);
				mUpLoadText.setText(String.format(
						mContext.getString(R.string.message_upload_process_label),
						process));
			}

			// The progress bar and percentage are visible only while the state is 1.
			int UpLoadState = item1.uploadstate;

			// 判断是否正在上传
			if (UpLoadState == 1)
			{
				mUpLoadProcesssBar.setVisibility(View.VISIBLE);
				mUpLoadText.setVisibility(View.VISIBLE);
			}
			else
			{
				mUpLoadProcesssBar.setVisibility(View.GONE);
				mUpLoadText.setVisibility(View.GONE);
			}

			if (item.msgtype == 4)
			{
				// The thumbnail is drawn only when no upload is running and the file named by the
				// list item's localpath exists.
				if (UpLoadState != 1)
				{
					File f = new File(item.localpath);
					if (f != null && f.exists())
					{
						displayVideo(item, mAttachView);

					}
				}

			}

			mMssageContent.setOnLongClickListener(new OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v)
				{
					// The row is re-read at press time so the dialog gets the current stored copy.
					if (mActivity != null && mActivity instanceof ChatRoomChatDetailAct)
					{
						DBChatroomMsg dbc = new DBChatroomMsg(mContext);
						ChatroomMsgBeanAttach item1 = dbc.getOne(item.itemno);
						((ChatRoomChatDetailAct) mActivity).showEditDialog(item1);
					}
					return true;
				}
			});

			mMssageContent.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					ChatroomMsgBeanAttach item1 = null;
					DBChatroomMsg dbc = new DBChatroomMsg(mContext);
					item1 = dbc.getOne(item.itemno);
				
					// A missing row ignores the tap.
					if (item1 == null)
					{
						return;
					}
					File f = new File(item1.localpath);

					// A missing local file shows a short toast and nothing else.
					if (f != null && !f.exists())
					{
						Toast.makeText(mContext, R.string.chat_room_file_not_exist_label, Toast.LENGTH_SHORT).show();

					}
					else
					{
						int UpLoadState = item1.uploadstate;

						// With the file present, only state 2 starts playback; other states ignore
						// the tap.
						if (f != null && f.exists())
						{
							if (UpLoadState == 2)
							{
								SystemUtil.playVideo(item1.localpath, mContext);
							}
						}
					}
				}
			});

			mMainView.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_detail_list_item_bg));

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
		// Null or empty input gives an empty string; otherwise the default-charset
		// URLDecoder.decode is applied.
		return TextUtils.isEmpty(url) ? "" : URLDecoder.decode(url);
	}

	@Override
	public ImageView getPhotoView()
	{
		return mPhotoView;
	}

	/**
	 * Takes the thumbnail from the BitMapFactory cache keyed by itemno, or builds a micro-size one
	 * from localpath. bindView calls this only after checking that the file exists.
	 */
	public void displayVideo(ChatroomMsgBeanAttach item, ImageView image)
	{
		Bitmap bitmap = null;
		if (item != null)
		{
			// 先看一下缓存中有没有
			bitmap = BitMapFactory.getInstance().getBitMapBykey(item.itemno.toString());
			if (bitmap == null)
			{
				// The result is cached under the itemno key so later binds of the same message
				// skip the decode.
				bitmap = BMapUtil.getVideoThumbnail(item.localpath,
						MediaStore.Images.Thumbnails.MICRO_KIND);
				BitMapFactory.getInstance().add(item.itemno.toString(), bitmap);

			}

			if (bitmap != null && image != null)
			{
				// Drawn with rounded corners of radius 10, and only when both the bitmap and the
				// target view exist.
				RoundedBitmapDisplayerTool displaer = new RoundedBitmapDisplayerTool(
						10);
				displaer.display(bitmap, image);
			}

		}

	}

}
