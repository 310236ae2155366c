/*
 * Renders one received chat-room location message as a row view. After inflation it caches its
 * child views, and bindView fills them from a message bean and the bean shown before it. It shows
 * the sender's nick, an optional time header and the area name, loads the map picture from the
 * local file once the stored state is 2, and shows a progress bar or error marker for other
 * states. A tap either queues a download through DownLoadManger or, for a downloaded type-5
 * message, notifies the activity and opens the location; a long press opens the activity's edit
 * dialog. The nick check and both activity paths depend on setmUserId and setmActivity having been
 * called first.
 */
package com.solrano.message.chatroom.view;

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

import com.solrano.message.chatroom.ChatRoomChatDetailAct;
import com.solrano.message.lexunframemessageback.ChatRoomDownLoadMediaTask;
import com.solrano.message.lexunframemessageback.DownLoadManger;
import com.solrano.message.lexunframemessageback.MessageSendLocationEntity;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBeanAttach;
import com.solrano.message.lexunframemessageback.cache.DBChatroomMsg;
import com.solrano.message.system.SystemControl;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatRoomMessageReceiveLocationItem extends ChatRoomMessageBaseItem {

	public View mMainView = null;
	public TextView mDateView = null;
	public View mMssageContent = null;
	public ImageView mPhotoView = null;
	public ImageView mAttachView = null;
	private TextView mAreaName = null;
	private ProgressBar mDownLoadProgress = null;
	private View mDownLoadErrView = null;
	private TextView mSendName = null;
	
	/**
	 * Id of the viewing user; with the default 0, every sender whose userid is not 0 gets a name
	 * label.
	 */
	public int mUserId;

	private LayoutInflater mLayoutInflater;

	/**
	 * While this is null, a long press does nothing and a tap never notifies an activity.
	 */
	private Activity mActivity = null;

	public ChatRoomMessageReceiveLocationItem(Context context) {
		super(context);
		
	}

	/**
	 * Layout inflation calls this two-argument constructor, and only it builds the image options;
	 * mContext comes from the base item.
	 */
	public ChatRoomMessageReceiveLocationItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
        // An empty path makes the loader show the pre-download location icon, and loaded pictures
        // are drawn with corners of radius 18.
        options = new DisplayImageOptions.Builder()
        		 .showImageForEmptyUri(R.drawable.messager_icon70_receive_location_before)     
                 .showStubImage(R.drawable.messager_icon70_receive_location_before)    //设置图片在下载期间显示的图片  
                 .cacheInMemory()     					//设置下载的图片是否缓存在内存中  
                  .displayer(new RoundedBitmapDisplayer(18))  // 设置成圆角图片  
                 .cacheOnDisc()          			//设置下载的图片是否缓存在SD卡中  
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
		mDateView = (TextView)findViewById(R.id.message_detail_date);
		mMssageContent = findViewById(R.id.message_detail_body);
		mPhotoView = (ImageView)findViewById(R.id.message_photo_id);
		mAttachView = (ImageView)findViewById(R.id.message_photo_view_id);
		mDownLoadProgress = (ProgressBar)findViewById(R.id.record__download_progress);
		mAreaName = (TextView)findViewById(R.id.message_location_name);
		mDownLoadErrView = findViewById(R.id.message_receive_failure_pic);
		mSendName = (TextView) findViewById(R.id.message_send_name_id);
	}

	private DisplayImageOptions options;
	
	@Override
	public void onClick(View v) {

	}
	
	/**
	 * A null item or a message from mUserId itself hides the label; any other sender's nick is
	 * shown.
	 */
	public void updateSendView(ChatroomMsgBeanAttach item)
	{
		if (mSendName != null)
		{
			if (item != null && item.userid != mUserId)
			{
				mSendName.setVisibility(View.VISIBLE);
				mSendName.setText(""+item.nick);
			}
			else
			{
				mSendName.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void bindView(final ChatroomMsgBeanAttach item,ChatroomMsgBeanAttach preItem) {
		if(item != null){
			updateSendView(item);
			Date date = new Date(item.writetime.longValue());
			
			if (preItem != null)
			{
				// 1 * 60 * 1000 is 60000 ms: with preItem at 10:00:00, a message at 10:00:45 hides
				// the header and one at 10:01:30 shows it; with no preItem it always shows.
				if(item.writetime > preItem.writetime+ 1 * 60 * 1000)
				{
					mDateView.setVisibility(View.VISIBLE);
					// DateFormat.format accepts the Long writetime as a Number of epoch
					// milliseconds.
					SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
					String dateString = formatter.format(item.writetime);
					mDateView.setText(dateString.toString());
				}
				else {
					mDateView.setVisibility(View.GONE);
				}
			}
			else {
				mDateView.setVisibility(View.VISIBLE);
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
				String dateString = formatter.format(item.writetime);
				mDateView.setText(dateString.toString());
			}
			
			
			// The stored row is read again because its state and local path can be newer than the
			// bean passed in; if no row exists, the bean is used as is.
			DBChatroomMsg dmsg = new DBChatroomMsg(mContext);
			ChatroomMsgBeanAttach item1 = dmsg.getOne(item.itemno);
			if(item1 == null){
				item1 = item;
			}
			final int state = item1.uploadstate;
			
			// Area name, latitude and longitude come from this entity built from the content; an
			// empty name hides the label.
			MessageSendLocationEntity locItem = new MessageSendLocationEntity().getInstance(item.content, "\\|\\|\\|");
			if(locItem.mAreaName != null && !TextUtils.isEmpty(locItem.mAreaName))
			{
				mAreaName.setVisibility(View.VISIBLE);
				mAreaName.setText(locItem.mAreaName);
			}
			else
			{
				mAreaName.setVisibility(View.GONE);
			}
			
			if(item.msgtype == 5)
			{
				File f = new File(item1.localpath);
				String path = "";
				// Unless the file exists and state is 2, the path stays empty, so the loader shows
				// the empty-uri icon.
				if (f != null && f.exists() && state == 2)
				{
					//设置图片显示  
					Uri uri = Uri.fromFile(f);
					// Uri.fromFile percent-encodes the path, so it is decoded back, for example
					// %20 to a space, before loading.
					path = UrlDecode(uri.toString());
				}
				ImageLoader.getInstance().displayImage(path, mAttachView, options);  
			}
			
			// Every branch sets both indicators, so a later bind with a new state leaves no stale
			// view: 0 and 2 hide both, -1 shows the error marker, and any other value shows
			// progress.
			if(state == 0)
			{
				mDownLoadProgress.setVisibility(View.GONE);
				mDownLoadErrView.setVisibility(View.GONE);
			}
			else if(state == 2)
			{
				mDownLoadProgress.setVisibility(View.GONE);
				mDownLoadErrView.setVisibility(View.GONE);
			}
			else if (state == -1)
			{
				mDownLoadProgress.setVisibility(View.GONE);
				mDownLoadErrView.setVisibility(View.VISIBLE);
			}
			else
			{
				mDownLoadProgress.setVisibility(View.VISIBLE);
				mDownLoadErrView.setVisibility(View.GONE);
				int process = 0;
				if(item.filesize > 0)
				{
					// Multiplying by 1.0 keeps the division in floating point: 512 of 2048 gives
					// 0.25 * 100 = 25, where integer division would give 0; a size of 0 or less
					// leaves the bar at 0.
					process = (int)(item.uploadsize * 1.0 / item.filesize * 100);
				}
				mDownLoadProgress.setProgress(process);
			}
			
			mMssageContent.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(mActivity != null && mActivity instanceof ChatRoomChatDetailAct)
					{
						ChatRoomChatDetailAct act = (ChatRoomChatDetailAct)mActivity;
						DBChatroomMsg dbc = new DBChatroomMsg(mContext);
						// Read at press time, so the dialog gets the current row rather than the
						// bean captured at bind.
						ChatroomMsgBeanAttach item1 = dbc.getOne(item.itemno);
						act.showEditDialog(item1);
			    	}
					// Returning true consumes the long press, so no click follows on release.
					return true;
				}
			});
			
			
			mMssageContent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// A state other than 1 or 2 queues a download task; state 2 with an existing
					// file for a type-5 message opens the location; state 1 does nothing. Any
					// exception, such as one from a missing row, ends the tap silently.
					try
					{
						DBChatroomMsg dmsg = new DBChatroomMsg(mContext);
						ChatroomMsgBeanAttach item1 = dmsg.getOne(item.itemno);
						String localpath = item1.localpath;
						int state = item1.uploadstate;
						if(state  != 2 && state != 1)
						{
							DownLoadManger.getInstance(mContext).addDownLoadTask(new ChatRoomDownLoadMediaTask(mContext, item1));
						}
						else
						{
						    File f = new File(item1.localpath);
						    if (f != null && f.exists() && item1.msgtype == 5 && state == 2) {
								
						    	if(mActivity != null)
						    	{
						    		ChatRoomChatDetailAct act = (ChatRoomChatDetailAct)mActivity;
									act.notifyDataChangeByMessageBean(item1);
						    	}
						    	MessageSendLocationEntity locItem = new MessageSendLocationEntity().getInstance(item.content, "\\|\\|\\|");
						    	SystemControl.gotoLocation(mContext, 1, locItem.mLatitude, locItem.mLongitude, locItem.mAreaName);
						    }
						}
					}
					catch (Exception e)
					{
					}
				
				}
			});


			mMainView.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_detail_list_item_bg));
		}
	}
	
	/**
	 * Null or empty input returns an empty string; otherwise the one-argument URLDecoder.decode is
	 * used, which also turns + into a space.
	 */
	public String UrlDecode(String str)
	{
		if (TextUtils.isEmpty(str))
		{
			return "";
		}
		return URLDecoder.decode(str);
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}


}
