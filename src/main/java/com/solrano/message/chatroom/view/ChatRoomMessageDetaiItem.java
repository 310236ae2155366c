/*
 * Shows one text-and-picture message row in a chat room list. onFinishInflate looks up the child
 * views, and bindView fills them from a ChatroomMsgBeanAttach and the row before it. The row shows
 * the sender nick, shows a date header only when it is needed, and rebuilds the body from the
 * parts returned by Utils.analysis. Text parts are rendered as HTML whose img tags resolve to
 * bundled face drawables through imageGetter and getFaceId, and other parts are loaded as pictures
 * by ImageLoader. Long presses reload the message from DBChatroomMsg and hand it to the hosting
 * ChatRoomChatDetailAct, but only after setmActivity has supplied one.
 */
package com.solrano.message.chatroom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.message.chatroom.ChatRoomChatDetailAct;
import com.solrano.message.lexunframemessageback.Utils;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBeanAttach;
import com.solrano.message.lexunframemessageback.bean.MessagePartBean;
import com.solrano.message.lexunframemessageback.cache.DBChatroomMsg;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatRoomMessageDetaiItem extends ChatRoomMessageBaseItem {

	/**
	 * Created only by the two-argument constructor; bindView uses it to inflate one view per body
	 * part.
	 */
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
	 * These stay null until onFinishInflate runs, and bindView uses mDateView, mMainBodyView and
	 * mMainView without null checks, so binding must come after inflation.
	 */
	public View mMainView = null;
	public TextView mDateView = null;
	public ImageView  mPhotoView = null;
	private LinearLayout mMainBodyView = null;
	private TextView mSendName = null;
	/**
	 * The long-press handlers do nothing unless this was set to a ChatRoomChatDetailAct through
	 * setmActivity.
	 */
	private Activity mActivity = null;
	
	/**
	 * Android layout inflation calls this constructor. The image options show default_admin_1 both
	 * for an empty URI and while an image loads, and they cache in memory and on disc.
	 */
	public ChatRoomMessageDetaiItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_admin_1)
		.showStubImage(R.drawable.default_admin_1).cacheInMemory().cacheOnDisc() .build();
	}


	/**
	 * This constructor creates neither mLayoutInflater nor options, and bindView needs both
	 * whenever a message has body parts.
	 */
	public ChatRoomMessageDetaiItem(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMainView = findViewById(R.id.message_list_item_main);
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mPhotoView = (ImageView)findViewById(R.id.message_photo_id);
		mMainBodyView = (LinearLayout)findViewById(R.id.message_manual_main);
		mSendName = (TextView)findViewById(R.id.message_send_name_id);
	}

	/**
	 * Html.fromHtml calls this for each img tag. A drawable without bounds has zero size, so the
	 * bounds are set to its intrinsic size. A source for which getFaceId returns -1 yields null.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable d = null;
			int id = getFaceId(source);
			if (id != -1) {
				d = getResources().getDrawable(id);
			}
			if (d != null) {
				d.setBounds(0, 0, d.getIntrinsicWidth(),
						d.getIntrinsicHeight());
			}
			return d;
		}
	};


	private DisplayImageOptions options;
	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Returns -1 only for a null or empty source. Otherwise the first substring that matches,
	 * tested from 01.gif to 26.gif, wins, and any other non-empty source falls back to face_01.
	 * For example "smile/07.gif" gives face_07 and "x.png" gives face_01.
	 */
	public int getFaceId(String souce) {
		int id = -1;
		if (souce != null && !TextUtils.isEmpty(souce)) {
			if (souce.contains("01.gif")) {
				id = R.drawable.face_01;
			} else if (souce.contains("02.gif")) {
				id = R.drawable.face_02;
			} else if (souce.contains("03.gif")) {
				id = R.drawable.face_03;
			} else if (souce.contains("04.gif")) {
				id = R.drawable.face_04;
			} else if (souce.contains("05.gif")) {
				id = R.drawable.face_05;
			} else if (souce.contains("06.gif")) {
				id = R.drawable.face_06;
			} else if (souce.contains("07.gif")) {
				id = R.drawable.face_07;
			} else if (souce.contains("08.gif")) {
				id = R.drawable.face_08;
			} else if (souce.contains("09.gif")) {
				id = R.drawable.face_09;
			} else if (souce.contains("10.gif")) {
				id = R.drawable.face_10;
			} else if (souce.contains("11.gif")) {
				id = R.drawable.face_11;
			} else if (souce.contains("12.gif")) {
				id = R.drawable.face_12;
			} else if (souce.contains("13.gif")) {
				id = R.drawable.face_13;
			} else if (souce.contains("14.gif")) {
				id = R.drawable.face_14;
			} else if (souce.contains("15.gif")) {
				id = R.drawable.face_15;
			} else if (souce.contains("16.gif")) {
				id = R.drawable.face_16;
			} else if (souce.contains("17.gif")) {
				id = R.drawable.face_17;
			} else if (souce.contains("18.gif")) {
				id = R.drawable.face_18;
			} else if (souce.contains("19.gif")) {
				id = R.drawable.face_19;
			} else if (souce.contains("20.gif")) {
				id = R.drawable.face_20;
			} else if (souce.contains("21.gif")) {
				id = R.drawable.face_21;
			} else if (souce.contains("22.gif")) {
				id = R.drawable.face_22;
			} else if (souce.contains("23.gif")) {
				id = R.drawable.face_23;
			} else if (souce.contains("24.gif")) {
				id = R.drawable.face_24;
			} else if (souce.contains("25.gif")) {
				id = R.drawable.face_25;
			} else if (souce.contains("26.gif")) {
				id = R.drawable.face_26;
			} else {
				id = R.drawable.face_01;
			}
		}
		return id;
	}
	/**
	 * The nick is shown for every message here, whoever sent it. The string concatenation turns a
	 * null nick into the text "null".
	 */
	public void updateSendView(ChatroomMsgBeanAttach item)
	{
		if(mSendName != null)
		{
			
				mSendName.setVisibility(View.VISIBLE);
				mSendName.setText(""+item.nick);
			
		}	
	}
	
	/**
	 * preItem is the message shown just above this one, or null for the first row. A null item
	 * leaves every view untouched, including anything left over from an earlier bind.
	 */
	public void bindView(ChatroomMsgBeanAttach item, ChatroomMsgBeanAttach preItem)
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
			long FixMillSec = 1000*60;
			if(item.writetime > (preTmie +FixMillSec))
			{
				mDateView.setVisibility(View.VISIBLE);
				// DateFormat.format accepts the long writetime as a Number and formats it in the
				// default time zone.
				SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd HH:mm");    
				String dateString = formatter.format(item.writetime); 
				mDateView.setText(dateString.toString());
			}else
			{
				mDateView.setVisibility(View.GONE);
				
			}
			
		}else
		{
			// With no previous row there is nothing to compare against, so the date is always
			// shown.
			mDateView.setVisibility(View.VISIBLE);
			SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd HH:mm");    
			String dateString = formatter.format(item.writetime); 
			mDateView.setText(dateString.toString());
		}
		// mMainBodyView is cleared first, so a recycled row drops the children of its earlier
		// bind.
		mMainBodyView.removeAllViews();
		// If the result is null or empty, the body stays empty but still gets the long-press
		// listener below.
		List<MessagePartBean> info = Utils.analysis(item.content);
		if(info != null && info.size() >0 )
		{
			TextView mText;
			for (MessagePartBean iteminfo : info) {
				// Part type 1 is HTML text, and every other type is treated as an image URI.
				if(iteminfo.type == 1)
				{
					// Inflating with a null parent ignores the layout_ attributes of the layout
					// root, so addView applies default layout params.
					mText = (TextView)mLayoutInflater.inflate(R.layout.solrano_pmsg_message_text, null);
					// Makes links inside the HTML respond to taps.
					mText.setMovementMethod(LinkMovementMethod.getInstance());
					mText.setText(Html.fromHtml(iteminfo.content, imageGetter,null));
					// Reloads the stored message by itemno instead of using the bound item.
					// Returning false leaves the event unconsumed.
					mText.setOnLongClickListener(new OnLongClickListener() {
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
							return false;
						}
					});
					mMainBodyView.addView(mText);
				}else
				{
					ImageView mPhoto = (ImageView)mLayoutInflater.inflate(R.layout.solrano_pmsg_message_photo, null);
					mMainBodyView.addView(mPhoto);
					// Called after addView, so the ImageView is already in the body when loading
					// starts.
					ImageLoader.getInstance().displayImage(iteminfo.content, mPhoto,options);
					mPhoto.setOnLongClickListener(new OnLongClickListener() {
						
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
							return false;
						}
					});
				}
			}
		}
		// Covers presses on the body container outside its children, using the same dialog path as
		// the child views.
		mMainBodyView.setOnLongClickListener(new OnLongClickListener() {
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
				return false;
			}
		});
		
		// The background is reset on every bind.
		mMainView.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_detail_list_item_bg));
	
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}
	
	public boolean isSameDay(Date d1, Date d2)
	{
		return d1.getYear() == d2.getYear() && d1.getDay() == d2.getDay() && d1.getMonth() == d2.getMonth();
	}
	
}
