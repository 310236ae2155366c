/*
 * Renders one received chat-room voice message as a row view, filled by bindView after inflation
 * has cached the child views. Binding shows the sender's nick, a time header when more than a
 * minute separates messages, the recording length, and a progress bar or error marker chosen by
 * the stored state. A tap either queues a download through DownLoadManger or toggles playback of
 * the downloaded file on the shared SolranoMediaPlayerManager, animating the voice button until
 * playback completes. A long press opens the activity's edit dialog. setmUserId and setmActivity
 * feed the nick check and the dialog.
 */
package com.solrano.message.chatroom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.message.chatroom.ChatRoomChatDetailAct;
import com.solrano.message.lexunframemessageback.ChatRoomDownLoadMediaTask;
import com.solrano.message.lexunframemessageback.DownLoadManger;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBeanAttach;
import com.solrano.message.lexunframemessageback.cache.DBChatroomMsg;
import com.solrano.message.mediaplayer.SolranoMediaPlayerManager;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatRoomMessageRecorderReceiveItem extends ChatRoomMessageBaseItem {

	public View mMainView = null;
	public TextView mDateView = null;
	public ImageView mPhotoView = null;
	private LinearLayout mMainBodyView = null;//message_manual_main
	private ProgressBar mDownLoadProgress = null;
	private View mDownLoadErrView = null;
	public TextView mRecordTotalTiem = null;
	public ImageButton mRecordPic = null;
	private TextView mSendName = null;
	
	/**
	 * Compared with each message's userid; a sender equal to it gets no name label.
	 */
	public int mUserId;

	private LayoutInflater mLayoutInflater;

	/**
	 * While this is null or not a ChatRoomChatDetailAct, a long press does nothing.
	 */
	private Activity mActivity = null;

	public ChatRoomMessageRecorderReceiveItem(Context context) {
		super(context);
		
	}

	/**
	 * Layout inflation calls this two-argument constructor, and only it builds the image options.
	 */
	public ChatRoomMessageRecorderReceiveItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
        options = new DisplayImageOptions.Builder()
        		
        		 .showImageForEmptyUri(R.drawable.default_admin_1)     
                 .showStubImage(R.drawable.default_admin_1)    //设置图片在下载期间显示的图片  
                 .cacheInMemory()     					//设置下载的图片是否缓存在内存中  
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
		mPhotoView = (ImageView)findViewById(R.id.message_photo_id);
		
		mMainBodyView = (LinearLayout)findViewById(R.id.message_manual_main);//message_manual_main
		mRecordTotalTiem = (TextView)findViewById(R.id.message_recorder_time);
		mRecordPic = (ImageButton)findViewById(R.id.id_img_add);
		mDownLoadProgress = (ProgressBar)findViewById(R.id.record__download_progress);
		mDownLoadErrView = findViewById(R.id.message_receive_failure_pic);
		
		mSendName = (TextView) findViewById(R.id.message_send_name_id);
	}

	private DisplayImageOptions options;
	
	@Override
	public void onClick(View v) {

	}
	
	/**
	 * A null item or the viewer's own message hides the label; any other sender's nick is shown.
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
				// The header needs a gap over 60000 ms: preItem at 09:30:00 and this at 09:31:10
				// shows it, while 09:30:50 hides it; a missing preItem always shows it.
				if(item.writetime > preItem.writetime+ 1 * 60 * 1000)
				{
					mDateView.setVisibility(View.VISIBLE);
					// DateFormat.format takes the Long writetime as epoch milliseconds.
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
			
			// Starts from the bean's own values, which the stored row then overrides. If getOne
			// returns null or the lookup throws, state falls back to 0, which hides both
			// indicators.
			String localpath = "";
			int state = item.uploadstate;
			long recorderTime = 0;
			
			try {localpath = item.localpath;
				DBChatroomMsg dmsg = new DBChatroomMsg(mContext);
				ChatroomMsgBeanAttach item1 = dmsg.getOne(item.itemno);
			    localpath = item1.localpath;
				state = item1.uploadstate;
				recorderTime = item1.totalsec;
			} catch (Exception e) {
				state = 0;
			}
			
			// Integer division of the long: a totalsec of 4500 shows 4 followed by a quote mark,
			// and a failed lookup shows 0.
			mRecordTotalTiem.setText(recorderTime/1000+"\"");
			
			// Every branch sets both indicators, so rebinding leaves nothing stale: 0 and 2 hide
			// both, -1 shows the error marker, and other values show progress.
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
					// The 1.0 forces floating-point division: 300 of 1200 gives 25, not 0; a size
					// of 0 or less leaves the bar at 0.
					process = (int)(item.uploadsize * 1.0 / item.filesize * 100);
				}
				mDownLoadProgress.setProgress(process);
			}
			
			mMainBodyView.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(mActivity != null && mActivity instanceof ChatRoomChatDetailAct)
					{
						ChatRoomChatDetailAct act = (ChatRoomChatDetailAct)mActivity;
						DBChatroomMsg dbc = new DBChatroomMsg(mContext);
						// Read at press time, so the dialog gets the current row.
						ChatroomMsgBeanAttach item1 = dbc.getOne(item.itemno);
						act.showEditDialog(item1);
			    	}
					// Returning true consumes the long press, so no tap follows on release.
					return true;
				}
			});
			
			
			mMainBodyView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try
					{
						String localpath = item.localpath;
						DBChatroomMsg dmsg = new DBChatroomMsg(mContext);
						ChatroomMsgBeanAttach item1 = dmsg.getOne(item.itemno);
						String videopath = item1.localpath;
						int state = item1.uploadstate;
						// A state other than 1 or 2 queues a download task; state 1 does nothing;
						// state 2 plays only if the file exists and the message type is 2.
						if(state  != 2 && state != 1)
						{
							DownLoadManger.getInstance(mContext).addDownLoadTask(new ChatRoomDownLoadMediaTask(mContext, item1));
						}
						else
						{
						    File f = new File(item1.localpath);
						    if (f != null && f.exists() && item1.msgtype == 2 && state == 2) 
						    {
						    	// A tap during any playback on the shared player just stops it;
						    	// otherwise playback is stopped before this clip starts.
						    	if(SolranoMediaPlayerManager.getInstance().isPlaying())
						    	{
						    		SolranoMediaPlayerManager.getInstance().stop();
						    	}
						    	else
						    	{
									SolranoMediaPlayerManager.getInstance().stop();
									ImageButton imgBtn = (ImageButton)mMainBodyView.findViewById(R.id.id_img_add);
									// Posting start to the button's queue runs the animation after
									// this click handler returns.
									final AnimationDrawable  animationDrawable =  (AnimationDrawable) imgBtn.getBackground();		
									imgBtn.post(new Runnable() {
										@Override  public void run() 
										{
											if (animationDrawable != null)
											{
												animationDrawable.start();
											}
										} 
									});
									// Stops this row's animation when the shared player reports
									// completion.
									SolranoMediaPlayerManager.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										
										@Override
										public void onCompletion(MediaPlayer mp) {
											if (animationDrawable != null) {
												animationDrawable.stop();
									        }
											
										}
									});
									// Plays the path from the freshly read row, not the bean's own
									// localpath.
									SolranoMediaPlayerManager.getInstance().play(videopath);
						    	}
						    }
						}
					}catch (Exception e){}
				
				}
			});


			mMainView.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_detail_list_item_bg));
		}
	}


	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}


}
