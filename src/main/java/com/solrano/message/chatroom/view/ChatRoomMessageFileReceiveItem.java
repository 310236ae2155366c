/*
 * Shows one received-file row in a chat room list and lets the user download, pause or open the
 * file. bindView shows the sender nick and the date header, then rereads the message from
 * DBChatroomMsg and lays out status, progress and controls according to its uploadstate. A tap
 * reads the state again and acts on it: it pauses through DownLoadManger, opens the downloaded
 * file, or marks the message as downloading and queues a ChatRoomDownLoadMediaTask. The file name
 * is parsed from the message content by MessageReceiveFileEntity, and the icon is chosen by
 * matching substrings in that content.
 */
package com.solrano.message.chatroom.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.solrano.message.lexunframemessageback.MessageReceiveFileEntity;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBeanAttach;
import com.solrano.message.lexunframemessageback.cache.DBChatroomMsg;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatRoomMessageFileReceiveItem extends ChatRoomMessageBaseItem {

	private LayoutInflater mLayoutInflater;
	
	/**用户id**/
	public int mUserId = 0;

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


	/**
	 * Filled in by onFinishInflate. bindView uses all of these without null checks, except
	 * mSendName.
	 */
	public View mMainView = null;
	public TextView mDateView = null;///时间
	public LinearLayout mMssageContent = null;
	public ImageView mPhotoView = null;
	public ImageView mAttachView = null;
	private ProgressBar mDownLoadProgress = null;
	public TextView mFileName = null;
	public TextView mFileSize = null;
	public TextView mFileDownLoadStatus = null;
	public TextView mDownLoadText = null;
	public ImageView mDownLoadStatus = null;
	private TextView mSendName = null;
	
	//接收文件失败要显示一个图
	private View mDownLoadErrView = null;
	/**
	 * The pause branch of the tap handler casts this to ChatRoomChatDetailAct. If the cast fails,
	 * the handler's catch block swallows it.
	 */
	private Activity mActivity = null;
	public final long  FixMillSec = 1000*60*5;
	
	public ChatRoomMessageFileReceiveItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ChatRoomMessageFileReceiveItem(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMainView = findViewById(R.id.message_list_item_main);
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mMssageContent = (LinearLayout)findViewById(R.id.message_detail_body);
		mPhotoView = (ImageView)findViewById(R.id.message_photo_id);
		mAttachView = (ImageView)findViewById(R.id.message_convey_file_type_ico);
		mDownLoadProgress = (ProgressBar)findViewById(R.id.record__download_progress);
		mFileName = (TextView)findViewById(R.id.message_convey_file_name);
		mFileSize = (TextView)findViewById(R.id.message_convey_file_szie);
		mDownLoadErrView = findViewById(R.id.message_receive_failure_pic);
		mFileDownLoadStatus = (TextView)findViewById(R.id.message_convey_file_receive);
		mDownLoadText = (TextView)findViewById(R.id.record__upload_progress_text);
		mDownLoadStatus = (ImageView)findViewById(R.id.message_control_id);
		mSendName = (TextView)findViewById(R.id.message_send_name_id);
	}
	
	@Override
	public void onClick(View v) {
		
	}
	/**
	 * The nick is shown only for messages from users other than mUserId. A null item hides it.
	 */
	public void updateSendView(ChatroomMsgBeanAttach item)
	{
		if(mSendName != null)
		{
			if(item != null && item.userid != mUserId)
			{
				mSendName.setVisibility(View.VISIBLE);
				mSendName.setText(""+item.nick);
			}else
			{
				mSendName.setVisibility(View.GONE);
			}
		}	
	}
	/**
	 * preItem is the row above, or null for the first row. The date rule matches the text row: the
	 * date shows only when this message is more than 60000 ms after the previous one.
	 */
	public void bindView(final ChatroomMsgBeanAttach item, ChatroomMsgBeanAttach preItem)
	{
		if (item == null) {
			return;
		}
		
		updateSendView(item);
		Date curDate = new Date(item.writetime);
		if(preItem != null)
		{
			
			long preTmie = preItem.writetime;
			//随意设置一个超过一分钟
			
			if(item.writetime > (preTmie +1000*60))
				{

					mDateView.setVisibility(View.VISIBLE);
					SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd HH:mm");    
					String dateString = formatter.format(item.writetime); 
					mDateView.setText(dateString.toString());
				}else
					{
						mDateView.setVisibility(View.GONE);
					
					}
			
		}else
		{
			mDateView.setVisibility(View.VISIBLE);
			SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd HH:mm");    
			String dateString = formatter.format(item.writetime); 
			mDateView.setText(dateString.toString());
		}
		
		// The stored record is read so the row shows the latest download state and progress. If no
		// record is found, the passed item is used instead.
		DBChatroomMsg dmsg = new DBChatroomMsg(mContext);
		ChatroomMsgBeanAttach item1 = dmsg.getOne(item.itemno);
		if(item1 == null){
			item1 = item;
		}
		int state = item1.uploadstate;
		
		mFileSize.setText(SystemUtil.formatFileSize(item1.filesize));
		// State 0 shows only the not-downloaded label, state 2 the received label, and -1 the
		// failure label and picture.
		if(state == 0)
		{
			
			mDownLoadProgress.setVisibility(View.GONE);
			mDownLoadErrView.setVisibility(View.GONE);
			mDownLoadText.setVisibility(View.GONE);
			mDownLoadStatus.setVisibility(View.GONE);
			mFileDownLoadStatus.setVisibility(View.VISIBLE);
			
			mFileDownLoadStatus.setText(R.string.message_undownLoad_label);
		}else if(state == 2)
		{
			
			mDownLoadProgress.setVisibility(View.GONE);
			mDownLoadErrView.setVisibility(View.GONE);
			mDownLoadText.setVisibility(View.GONE);
			mDownLoadStatus.setVisibility(View.GONE);
			mFileDownLoadStatus.setVisibility(View.VISIBLE);
			mFileDownLoadStatus.setText(R.string.message_have_received_label);
		}else if(state == -1)
		{
			
			mDownLoadProgress.setVisibility(View.GONE);
			mDownLoadText.setVisibility(View.GONE);
			mDownLoadStatus.setVisibility(View.GONE);
			mDownLoadErrView.setVisibility(View.VISIBLE);
			mFileDownLoadStatus.setVisibility(View.VISIBLE);
			mFileDownLoadStatus.setText(R.string.message_downLoad_failure_label);
		}else
		{
			// Any other state shows progress. State 3 shows the play icon with the paused label,
			// and every remaining state shows the pause icon with the downloading label.
			mFileDownLoadStatus.setVisibility(View.VISIBLE);
			mDownLoadText.setVisibility(View.VISIBLE);
			mDownLoadStatus.setVisibility(View.VISIBLE);
			if(state == 3)
			{
				mFileDownLoadStatus.setText(R.string.message_downLoadpause_label);
				mDownLoadStatus.setImageResource(R.drawable.messager_ico_play_btn);
			}
			else
			{
				mFileDownLoadStatus.setText(R.string.message_downLoading_label);
				mDownLoadStatus.setImageResource(R.drawable.messager_ico_pause_btn);
				
			}
			
			mDownLoadErrView.setVisibility(View.GONE);
			mDownLoadProgress.setVisibility(View.VISIBLE);
			int process = 0;
			// The filesize check avoids dividing by zero. The percentage is truncated toward zero,
			// so 512 of 2048 bytes gives 25, and 1 of 3 bytes gives 33.
			if(item1.filesize > 0)
			{  
				int downSize = 0;
				try 
					{
						downSize = item1.uploadsize;
					}catch (Exception e)
					{
						downSize = 0;
					}
				process = (int)((double)downSize *1.0/(double)item1.filesize*100);
			}
			mDownLoadProgress.setProgress(process);
			// The format resource receives the integer percentage.
			mDownLoadText.setText(String.format(mContext.getString(R.string.message_upload_process_label), process));
		}
		
		
		// The name comes from the reloaded record, while the icon is matched against the content
		// of the bound item.
		updateFileName(item1);
		
		updateFileIcon(item.content);
		
		
		// The handler rereads the record at tap time, so it acts on the current state rather than
		// the state at bind time. Any exception thrown inside is caught and ignored.
		mMssageContent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//考虑是否下载过，或者已经下载完了？
				//看是下载还是暂停状态
				try 
				{
				DBChatroomMsg dmsg = new DBChatroomMsg(mContext);
				ChatroomMsgBeanAttach item1 = dmsg.getOne(item.itemno);
				String localpath = item1.localpath;
				int state = item1.uploadstate;
				// State 1 means downloading. The task is stopped, and state 3 is stored before the
				// activity is notified, so the refreshed row shows the paused layout.
				if(state == 1)
				{//下载中，那么暂停操作，并且不显示进度
					//调用暂停的操作
					DownLoadManger.getInstance(mContext).stopRoomTaskByRid(item1.itemno.intValue());
					item1.uploadstate = 3;
					dmsg.updateSome(item1);
					if(mActivity != null)
					{
						ChatRoomChatDetailAct act = (ChatRoomChatDetailAct)mActivity;
						act.notifyDataChangeByMessageBean(item1);
					}
						
				}
				else if(state == 2)
				{////下载完成应该开始打开文件
					// The file is opened only when it exists on disk and msgtype is 10.
					File f = new File(item1.localpath);
					if(f != null && f.exists())
					{
						if(item1.msgtype == 10 && state == 2)
						{
							Intent intent = SystemUtil.openFile(item1.localpath);
							  mContext.startActivity(intent);
						}
					}
					
				}else
				{
					//去下载文件
					item1.uploadstate = 1;
					// States 0, -1, 3 and any others are written as 1 before the task is queued,
					// so a rebind during the download shows the progress layout.
					dmsg.updateSome(item1);
					DownLoadManger.getInstance(mContext).addDownLoadTask(new ChatRoomDownLoadMediaTask(mContext, item1));
					
				}
				
				}catch (Exception e)
				{
				}
			}
		});
		
		mMainView.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_detail_list_item_bg));
	
		// Returning true consumes the long press, so the tap listener on the same view does not
		// fire as well.
		mMssageContent.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(mActivity != null)
				{
					if(mActivity instanceof ChatRoomChatDetailAct)
					{
						ChatRoomChatDetailAct act =(ChatRoomChatDetailAct)mActivity;							
						DBChatroomMsg dbc = new DBChatroomMsg(mContext);
						ChatroomMsgBeanAttach item1 = dbc.getOne(item.itemno);							
						((ChatRoomChatDetailAct)mActivity).showEditDialog(item1);
					}
				}
				return true;
			}
		});

	}
	
	/**
	 * Returns "" for null or empty input. Otherwise it decodes with the platform default charset,
	 * so "a%20b" becomes "a b".
	 */
	public String UrlDecode(String url)
	{
		String decodeUrl = "";
		
		if(TextUtils.isEmpty(url))
		{
			
		}else
			{
				decodeUrl = URLDecoder.decode(url);
			}
		return decodeUrl;
	}
	/**
	 * The name is cleared first, then replaced by the fileName that MessageReceiveFileEntity
	 * parses from the content. The pattern is the regex form of three literal pipe characters.
	 */
	public void updateFileName(ChatroomMsgBeanAttach item)
	{
		
		if(item ==	null)
		{//先给默认值
			mFileName.setText("");
		}else
		{
			mFileName.setText("");
				
				MessageReceiveFileEntity entity = new MessageReceiveFileEntity().getInstance(item.content, "\\|\\|\\|");
				mFileName.setText(entity.fileName);
		}
	}
	
	public static enum FileType{AndroidApp,Music,Picture,CompressFile,Video,Unkown};
	/**
	 * Matching is a case-sensitive substring test on the whole string. The first group that
	 * matches wins, in this order: apk, picture, music, archive, video. So "pkg.apk.zip" gives
	 * AndroidApp, and "PHOTO.JPG" gives Unkown.
	 */
	public FileType getFileType(String name)
	{
		FileType type = FileType.Unkown;
		if(name == null || TextUtils.isEmpty(name))
		{
			type = FileType.Unkown;
		}else if(name.contains("apk"))
		{
			type = FileType.AndroidApp;
		}else if(name.contains("gif") || name.contains("png") || name.contains("jpg") || name.contains("jpeg") || name.contains("bmp"))
		{
			type = FileType.Picture;
		}else if(name.contains("mp3") || name.contains("wav"))
		{
			type = FileType.Music;
		} else if(name.contains("zip") ||name.contains("rar") || name.contains("gzip") )
		{
			type = FileType.CompressFile;
		}else if(name.contains("mp4") || name.contains("rmv") || name.contains("wmv") ||name.contains("rmvb") || name.contains("avi"))
		{
			type = FileType.Video;
		}
		return type;
	}	

	public void updateFileIcon(String filePath)
	{
		// This unknown-file icon stays in place for Unkown and for any null or empty input.
		int post_ico_sel_icon_img = R.drawable.post_ico_sel_unknown_img;
		FileType type = getFileType(filePath);
		switch (type) 
		{
		case AndroidApp:
			post_ico_sel_icon_img = R.drawable.post_ico_sel_apk_img;
			break;
		case Music:
			post_ico_sel_icon_img = R.drawable.post_ico_sel_music_img;
			break;
		case Picture:
			post_ico_sel_icon_img = R.drawable.post_ico_sel_picture_img;
			break;
		case CompressFile:
			post_ico_sel_icon_img = R.drawable.post_ico_sel_rar_img;
			break;
		case Video:
			post_ico_sel_icon_img = R.drawable.post_ico_sel_video_img;
			break;
		default:
			break;
		}
		mAttachView.setImageResource( post_ico_sel_icon_img);
		
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}
}
