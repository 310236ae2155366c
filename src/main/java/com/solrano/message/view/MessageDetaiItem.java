/*
 * A message detail row that is built from XML. onFinishInflate looks up the child views, and
 * bindView fills them from a MessageBean. bindView shows the sender nickname for group messages
 * and shows a timestamp only when the message is more than a minute newer than messageBeanNext.
 * Utils.analysis splits the content into parts; each text part becomes an inflated HTML TextView,
 * each other part an ImageView loaded by ImageLoader, and all are appended to the body layout in
 * order. In the HTML, inline face images are resolved through imageGetter and getFaceId. Long
 * presses open the edit dialog of MessageDetailActivity when mActivity is set, and messages with
 * objuserid 9200 also get group navigation on click.
 */
package com.solrano.message.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.message.lexunframemessageback.Utils;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.bean.MessagePartBean;
import com.solrano.message.message.MessageDetailActivity;
import com.solrano.message.system.SystemControl;
import com.solrano.message.util.MyURLSpan;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息详细
 */
public class MessageDetaiItem extends MessageBaseItem {

	/**
	 * The inflater and the image options are created only in the two-argument constructor, and
	 * bindView needs both, so rows are expected to come from XML inflation.
	 */
	private LayoutInflater mLayoutInflater;
	public View mMainView = null;
	public TextView mDateView = null;
	public ImageView mPhotoView = null;
	private LinearLayout mMainBodyView = null;
	public int mUserId ;
	private DisplayImageOptions options;
	private TextView mSendName = null;
	private Activity mActivity = null;
	public MessageDetaiItem(Context context) {
		super(context);
	}
	
	/**
	 * 从xml创建时使用该函数
	 */
	public MessageDetaiItem(Context context, AttributeSet attrs) {
		super(context,attrs);
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The default avatar drawable stands in both for an empty URI and while the image is
		// loading; loaded images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_admin_1)
		.showStubImage(R.drawable.default_admin_1)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
	}
	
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

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// These lookups run after the children are inflated. bindView dereferences mDateView,
		// mMainBodyView and mMainView, so it requires this step; mSendName is null-checked
		// separately.
		mMainView = findViewById(R.id.message_list_item_main);
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
		mMainBodyView = (LinearLayout) findViewById(R.id.message_manual_main);
		mSendName = (TextView) findViewById(R.id.message_send_name_id);
	}



	@Override
	public void onClick(View v) {
		
	}


	/**
	 * Patterns are tested in order 01 to 26 and the first substring match wins. For example,
	 * "a/101.gif" contains "01.gif" and maps to face_01. A non-empty source that matches nothing
	 * also maps to face_01, and only a null or empty source returns -1.
	 */
	public int getFaceId(String souce) {
		if (souce != null && !TextUtils.isEmpty(souce)) {
			if (souce.contains("01.gif")) {
				return R.drawable.face_01;
			} else if (souce.contains("02.gif")) {
				return R.drawable.face_02;
			} else if (souce.contains("03.gif")) {
				return R.drawable.face_03;
			} else if (souce.contains("04.gif")) {
				return R.drawable.face_04;
			} else if (souce.contains("05.gif")) {
				return R.drawable.face_05;
			} else if (souce.contains("06.gif")) {
				return R.drawable.face_06;
			} else if (souce.contains("07.gif")) {
				return R.drawable.face_07;
			} else if (souce.contains("08.gif")) {
				return R.drawable.face_08;
			} else if (souce.contains("09.gif")) {
				return R.drawable.face_09;
			} else if (souce.contains("10.gif")) {
				return R.drawable.face_10;
			} else if (souce.contains("11.gif")) {
				return R.drawable.face_11;
			} else if (souce.contains("12.gif")) {
				return R.drawable.face_12;
			} else if (souce.contains("13.gif")) {
				return R.drawable.face_13;
			} else if (souce.contains("14.gif")) {
				return R.drawable.face_14;
			} else if (souce.contains("15.gif")) {
				return R.drawable.face_15;
			} else if (souce.contains("16.gif")) {
				return R.drawable.face_16;
			} else if (souce.contains("17.gif")) {
				return R.drawable.face_17;
			} else if (souce.contains("18.gif")) {
				return R.drawable.face_18;
			} else if (souce.contains("19.gif")) {
				return R.drawable.face_19;
			} else if (souce.contains("20.gif")) {
				return R.drawable.face_20;
			} else if (souce.contains("21.gif")) {
				return R.drawable.face_21;
			} else if (souce.contains("22.gif")) {
				return R.drawable.face_22;
			} else if (souce.contains("23.gif")) {
				return R.drawable.face_23;
			} else if (souce.contains("24.gif")) {
				return R.drawable.face_24;
			} else if (souce.contains("25.gif")) {
				return R.drawable.face_25;
			} else if (souce.contains("26.gif")) {
				return R.drawable.face_26;
			} else {
				return R.drawable.face_01;
			}
		} else {
			return -1;
		}
	}
	
	/**
	 * 群消息的更新处理
	 * @param messageBean
	 */
	public void updateSendView(MessageBean messageBean){
		// A layout without the name view simply skips the nickname.
		if(mSendName!=null){
			if(messageBean != null && messageBean.groupid>0){
				 //如果是群消息，则要显示昵称
				 mSendName.setVisibility(VISIBLE);
				 mSendName.setText(""+messageBean.objusernick);
			}else{
				//否则，不显示昵称
				mSendName.setVisibility(GONE);
			}
 		}
	}
	
	
	@Override
	public void bindView(MessageBean messageBean,MessageBean messageBeanNext){
		if(messageBean==null)
			return ;
		updateSendView(messageBean);
		Date mDate = new Date(messageBean.writetime);
		//与上一条消息相隔超过一分钟才显示时间
		if(messageBeanNext!=null){
			long nextTime = messageBeanNext.writetime;
			
			// For example, at 12:00:00 against a next message at 11:58:30, 90000 > 60000, so the
			// date shows. The format uses the default locale and time zone.
			if(messageBean.writetime> nextTime+60000){
				mDateView.setVisibility(VISIBLE);
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
			    String dateString = formatter.format(messageBean.writetime);
			    mDateView.setText(dateString.toString());
			}
			else
				mDateView.setVisibility(GONE);
		}
		else {
			mDateView.setVisibility(VISIBLE);
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm");
		    String dateString = formatter.format(messageBean.writetime);
		    mDateView.setText(dateString.toString());
		}
		//处理消息多段
		List<MessagePartBean> info = Utils.analysis(messageBean.content);
		if(info!=null&&info.size()>0){
			for(final MessagePartBean  iteminfo : info) {
				//1为文字，其他为图片
				if(iteminfo.type==1){
					final TextView mText = (TextView) mLayoutInflater
							.inflate(R.layout.solrano_pmsg_message_text,null);
					// For these messages the HTML gets a blue bold suffix and no image getter. A
					// click reads the group id from the content and opens the group card when the
					// invite text is present, otherwise the notice center; id 0 does nothing.
					if(messageBean.objuserid == 9200){
						mText.setMovementMethod(LinkMovementMethod.getInstance());
						mText.setText(Html.fromHtml(iteminfo.content+"<font color='#0000ff'><b>go>></b></font>"));
						mText.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								try {
									String content = messageBean.content;
									int groupid = Utils.getGroupid(content);
									if(groupid!=0){
										if(content!=null&&content.contains(mContext.getString(R.string.groups_text_send_invite_message_label) )){
											SystemControl.gotoGroupCard(mContext, groupid);
										}else {
											SystemControl.gotoGroupNoticeCenter(mContext, groupid);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
					else{
						mText.setMovementMethod(LinkMovementMethod.getInstance());
						// Face images are resolved by imageGetter, and then each URLSpan is
						// swapped for a MyURLSpan over the same range so that link taps go through
						// it.
						mText.setText(Html.fromHtml(iteminfo.content, this.imageGetter, null));
						CharSequence text = mText.getText();
		                if (text instanceof Spannable) {
		                    int end = text.length();
		                    Spannable sp = (Spannable) mText.getText();
		                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
		                    // Spans are edited on a copy; start and end positions are read from
		                    // the original sp, whose spans are unchanged.
		                    SpannableStringBuilder style = new SpannableStringBuilder(text);
		                    if (urls != null && urls.length > 0) {
		                        for (URLSpan url : urls) {
		                            MyURLSpan myURLSpan = new MyURLSpan(mContext, url.getURL());
		                            style.removeSpan(url);
		                            style.setSpan(myURLSpan, sp.getSpanStart(url),sp.getSpanEnd(url),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		                        }
		                        mText.setText(style);
		                    }
		                }
					}
					mText.setOnLongClickListener(new OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							// If mActivity was never set or is another activity, the press is
							// still consumed but no dialog opens.
							if (mActivity != null && mActivity instanceof MessageDetailActivity) {
								MessageDetailActivity act = (MessageDetailActivity) mActivity;
								act.showEditDialog(messageBean);
							}
							// Returning true consumes the long click, so no click follows the
							// edit dialog request.
							return true;
						}
					});
					mMainBodyView.addView(mText);
				}
				else{
					ImageView mPhoto = (ImageView) mLayoutInflater.inflate(
							R.layout.solrano_pmsg_message_photo, null);
					mMainBodyView.addView(mPhoto);
					final String path = iteminfo.content;
					ImageLoader.getInstance().displayImage(
							path, mPhoto,options);
					mPhoto.setOnLongClickListener(new OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View arg0) {
							if (mActivity != null && mActivity instanceof MessageDetailActivity) {
								MessageDetailActivity act = (MessageDetailActivity) mActivity;
								act.showEditDialog(messageBean);
							}
							// Returning false leaves the long press unconsumed, unlike the text
							// and body listeners.
							return false;
						}
					});
				}
			}
		}	
		mMainBodyView.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				if (mActivity != null && mActivity instanceof MessageDetailActivity) {
					MessageDetailActivity act = (MessageDetailActivity) mActivity;
					 act.showEditDialog(messageBean);
				}
			
				return true;
			}
		});
		// The background is set again on every bind, so a background changed for an earlier
		// message does not carry over.
		mMainView.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_detail_list_item_bg));
		// Without braces only this listener statement depends on the condition, so for objuserid
		// 9200 a tap on the body opens the notice center of the parsed group.
		if(messageBean.objuserid==9200)
		mMainBodyView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int groupId = Utils.getGroupid(messageBean.content);
					if(groupId!=0){
						SystemControl.gotoGroupNoticeCenter(mContext, groupId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public ImageView getPhotoView() {
		// This is null until onFinishInflate has run.
		return mPhotoView;
	}
	
	/**
	 * A source that maps to -1 yields no drawable. Bounds are set to the intrinsic size because a
	 * drawable with no bounds draws nothing inside the text.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			int id = getFaceId(source);
			if (id != -1) {
				drawable = getResources().getDrawable(id);
			}
			if (drawable != null)
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
						.getIntrinsicHeight()); 
			return drawable;
		}
	};
	
	public boolean isSameDay(Date d1,Date d2){
		if(d1.getYear()==d2.getYear()&&d1.getDay()==d2.getDay()&&d1.getMonth()==d2.getMonth()){
			return true;
		}
		else
			return false;
	}

}
