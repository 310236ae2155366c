/*
 * A chat-bubble row view for one message: after inflation it caches its child views, and bindView
 * fills them from a MessageBean, optionally using the previous message to decide whether to show a
 * timestamp. bindView sets the status label either directly (group messages and state 10) or
 * through updateSendStatus. It then splits the content into text and image parts and adds one
 * child view per part to the body container. Each text, image and container long-press hands the
 * message to the hosting MessageDetailActivity if one was set through setmActivity.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.message.lexunframemessageback.Utils;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.bean.MessagePartBean;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.message.MessageDetailActivity;
import com.solrano.message.system.SystemControl;
import com.solrano.message.util.MyURLSpan;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageListItem extends MessageBaseItem {
	public View mMainView = null;
	public TextView mDateView = null;
	public ImageView mSendStatus = null;
	public LinearLayout mMssageContent = null;
	public TextView mLabelStatus = null;
	public ImageView mPhotoView = null;
	/**
	 * Host screen used only by the long-click handlers; while it is null or not a
	 * MessageDetailActivity, long presses show no dialog.
	 */
	private Activity mActivity = null;
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions options;
	public int mUserId;

	public MessageListItem(Context context) {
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

	/**
	 * Only this constructor creates the inflater and image options that bindView needs, so rows
	 * must come from XML inflation.
	 */
	public MessageListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Photo parts show default_admin_1 while loading and for an empty URI, and are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_admin_1)
				.showStubImage(R.drawable.default_admin_1).cacheInMemory()
				.cacheOnDisc().build();
	}

	/**
	 * The child lookups run once inflation has finished, so bindView can only be called after this
	 * point.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMainView = findViewById(R.id.message_list_item_main);
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mSendStatus = (ImageView) findViewById(R.id.message_fail_stauts_id);
		mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
		mLabelStatus = (TextView) findViewById(R.id.message_detail_read_status);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 获取表情资源id
	 */
	public int getFaceId(String name) {
		if (name != null && !TextUtils.isEmpty(name)) {
			if (name.contains("01.gif")) {
				return R.drawable.face_01;
			} else if (name.contains("02.gif")) {
				return R.drawable.face_02;
			} else if (name.contains("03.gif")) {
				return R.drawable.face_03;
			} else if (name.contains("04.gif")) {
				return R.drawable.face_04;
			} else if (name.contains("05.gif")) {
				return R.drawable.face_05;
			} else if (name.contains("06.gif")) {
				return R.drawable.face_06;
			} else if (name.contains("07.gif")) {
				return R.drawable.face_07;
			} else if (name.contains("08.gif")) {
				return R.drawable.face_08;
			} else if (name.contains("09.gif")) {
				return R.drawable.face_09;
			} else if (name.contains("10.gif")) {
				return R.drawable.face_10;
			} else if (name.contains("11.gif")) {
				return R.drawable.face_11;
			} else if (name.contains("12.gif")) {
				return R.drawable.face_12;
			} else if (name.contains("13.gif")) {
				return R.drawable.face_13;
			} else if (name.contains("14.gif")) {
				return R.drawable.face_14;
			} else if (name.contains("15.gif")) {
				return R.drawable.face_15;
			} else if (name.contains("16.gif")) {
				return R.drawable.face_16;
			} else if (name.contains("17.gif")) {
				return R.drawable.face_17;
			} else if (name.contains("18.gif")) {
				return R.drawable.face_18;
			} else if (name.contains("19.gif")) {
				return R.drawable.face_19;
			} else if (name.contains("20.gif")) {
				return R.drawable.face_20;
			} else if (name.contains("21.gif")) {
				return R.drawable.face_21;
			} else if (name.contains("22.gif")) {
				return R.drawable.face_22;
			} else if (name.contains("23.gif")) {
				return R.drawable.face_23;
			} else if (name.contains("24.gif")) {
				return R.drawable.face_24;
			} else if (name.contains("25.gif")) {
				return R.drawable.face_25;
			} else if (name.contains("26.gif")) {
				return R.drawable.face_26;
			}else{
				return R.drawable.face_01;
			}
		} else {
			return -1;
		}
	}

	/**
	 * Supplies drawables for img tags during Html.fromHtml; a null or empty source yields -1 and
	 * so a null drawable.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			int id = getFaceId(source);
			if (id != -1) {
				drawable = getResources().getDrawable(id);
			}
			
			if (drawable != null) {
				// Setting bounds to the intrinsic size gives the inline image its natural width
				// and height in the text.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
			}
			return drawable;
		}
	};

	@Override
	public void bindView(final MessageBean item, MessageBean preItem) {
		if (item == null) {
			return;
		}

		new Date(item.writetime);

		// The date header appears for the first row or when this message is more than 60,000 ms
		// after the previous one: at 10:00:00 then 10:00:45 it is hidden, at 10:01:30 it shows as
		// MM/dd HH:mm.
		if (preItem != null) {
			long PreWrittime = preItem.writetime;
			if (item.writetime > PreWrittime + 60 * 1000) {
				{
					mDateView.setVisibility(View.VISIBLE);
					SimpleDateFormat formatter = new SimpleDateFormat(
							"MM/dd HH:mm");
					String dateString = formatter.format(item.writetime);
					mDateView.setText(dateString.toString());
				}
			} else {
				mDateView.setVisibility(View.GONE);
			}
		} else {
			{
				mDateView.setVisibility(View.VISIBLE);
				SimpleDateFormat formatter = new SimpleDateFormat(
						"MM/dd HH:mm");
				String dateString = formatter.format(item.writetime);
				mDateView.setText(dateString.toString());
			}
		}

		// resetStatus runs first so each branch below starts from the same label state before it
		// applies its own text, colour or listener.
		resetStatus(mLabelStatus, mMssageContent);
		if (item.sendstate == 10) {
			mLabelStatus.setVisibility(View.INVISIBLE);
		} else if (item.objuserid < 0) {
			if (item.sendstate == 3) {
				if ((System.currentTimeMillis() - item.writetime) > 5 * 60 * 1000) {
					mLabelStatus.setVisibility(View.INVISIBLE);
				} else {
					mLabelStatus.setVisibility(View.VISIBLE);
					mLabelStatus
							.setText(R.string.message_send_success_label);
				}
			} else {
				mLabelStatus.setVisibility(View.VISIBLE);
				mLabelStatus.setTextColor(mContext.getResources()
						.getColorStateList(R.color.tips_btn_click_color));
				mLabelStatus.setBackgroundDrawable(mContext.getResources()
						.getDrawable(
								R.drawable.leuxun_pmsg_message_resend_drawable));
				mLabelStatus
						.setText(R.string.message_see_group_chat_status);
				mLabelStatus.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 查看群消息状态
						SystemControl.lookGroupChatStatus(mContext,
								item.rid.intValue());
					}
				});
			}
		} else {
			// 判断消息状态，显示文本
			updateSendStatus(item);
		}

		// Faces are turned into HTML before the content is split, so the image tags that text
		// parts contain can be resolved by imageGetter.
		String msgContext = Utils.dealFaceToHtml(item.content);
		List<MessagePartBean> info = Utils.analysis(msgContext);
		mMssageContent.removeAllViews();
		if (info != null && info.size() > 0) {
			for (MessagePartBean iteminfo : info) {
				// Type 1 parts become HTML text views; parts of any other type are treated as
				// image URLs.
				if (iteminfo.type == 1) {
					TextView mText = (TextView) mLayoutInflater.inflate(
							R.layout.solrano_pmsg_message_text, null);
					// Part views from an earlier bind are cleared above, so only this message's
					// parts are added to mMssageContent.
					mMssageContent.addView(mText);

					mText.setText(Html.fromHtml(iteminfo.content, imageGetter,
							null));
					mText.setTextColor(mContext.getResources().getColor(
							R.color.message_text_normal_color));
					mText.setMovementMethod(LinkMovementMethod.getInstance());
					CharSequence text = mText.getText();
					// The builder copies the text with its spans, and each URLSpan is swapped for
					// a MyURLSpan over the same range. The start and end come from sp, which is
					// not changed by editing the builder.
					if (text instanceof Spannable) {
						int end = text.length();
						Spannable sp = (Spannable) mText.getText();
						URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
						SpannableStringBuilder style = new SpannableStringBuilder(
								text);
						if (urls != null && urls.length > 0) {
							for (URLSpan url : urls) {
								MyURLSpan myURLSpan = new MyURLSpan(mContext,
										url.getURL());
								style.removeSpan(url);
								style.setSpan(myURLSpan, sp.getSpanStart(url),
										sp.getSpanEnd(url),
										Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

							}
							// The text is replaced only when at least one link was found;
							// otherwise the fromHtml result stays.
							mText.setText(style);
						}
					}

					// Returning false leaves the long press unconsumed by this handler.
					mText.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							// 弹出dialog
							if (mActivity != null
									&& mActivity instanceof MessageDetailActivity) {
								MessageDetailActivity act = (MessageDetailActivity) mActivity;
								act.showEditDialog(item);
							}
							return false;
						}
					});

				} else {
					ImageView mPhoto = (ImageView) mLayoutInflater.inflate(
							R.layout.solrano_pmsg_message_photo, null);
					mMssageContent.addView(mPhoto);
					ImageLoader.getInstance().displayImage(iteminfo.content,
							mPhoto, options);

					mPhoto.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							// 弹出dialog
							if (mActivity != null
									&& mActivity instanceof MessageDetailActivity) {
								MessageDetailActivity act = (MessageDetailActivity) mActivity;
								act.showEditDialog(item);
							}
							return false;
						}
					});
				}
			}
		}
		// The container gets the same long-press handling, so a press outside any part view still
		// opens the dialog.
		mMssageContent.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// 弹出dialog
				if (mActivity != null
						&& mActivity instanceof MessageDetailActivity) {
					MessageDetailActivity act = (MessageDetailActivity) mActivity;
					act.showEditDialog(item);
				}
				return false;
			}
		});

		mMainView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.message_detail_list_item_bg));

	}

	/**
	 * True when the two dates share year, month and day of month; the time of day is ignored.
	 */
	public boolean isSameDay(Date d1, Date d2) {
		if (d1.getYear() == d2.getYear() && d1.getDate() == d2.getDate()
				&& d1.getMonth() == d2.getMonth()) {
			return true;
		}
		return false;
	}

	private void hideInputMethod() {
		// The keyboard is hidden only when the window and a focused view exist, since the token
		// comes from that view; mContext must be an Activity or the cast fails.
		InputMethodManager inputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (((Activity) mContext).getWindow() != null
				&& ((Activity) mContext).getWindow().getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(((Activity) mContext)
					.getWindow().getCurrentFocus().getWindowToken() , 0);
		}
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}

	/**
	 * Sets the label for a direct message from sendstate; values other than 0, -1, 1, 2, 3 and -2
	 * leave the label as resetStatus left it.
	 */
	public void updateSendStatus(final MessageBean item) {
		if (item.sendstate == 0) {
			// 发送中显示
			mLabelStatus.setVisibility(View.VISIBLE);
			mLabelStatus.setText(R.string.message_sending_label);
		} else if (item.sendstate == -1) {
			mLabelStatus.setVisibility(View.VISIBLE);
			// A failed send offers a tap-to-resend label only while the network is available;
			// offline it shows the failure drawable with empty text.
			if (SystemUtil.isNetworkAvilable(mContext)) {
				mLabelStatus.setTextColor(mContext.getResources()
						.getColorStateList(R.color.tips_btn_click_color));
				mLabelStatus.setBackgroundDrawable(mContext.getResources()
						.getDrawable(
								R.drawable.leuxun_pmsg_message_resend_drawable));
				mLabelStatus.setText(R.string.message_resend_label);
				mLabelStatus.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 如果是发送失败状态，则允许重发，发送失败状态标记-1
						MsgServiceControl.getInstance(
								mContext.getApplicationContext())
								.sendMessageagain(item, UserBean.lxt, 0);
					}
				});
			} else {
				mLabelStatus.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.messager_fasongfall));
				mLabelStatus.setText("");
			}
		} else if (item.sendstate == 1) {
			mLabelStatus.setVisibility(View.VISIBLE);
			mLabelStatus.setText(R.string.message_send_status_label_2);
		} else if (item.sendstate == 2) {
			mLabelStatus.setVisibility(View.VISIBLE);
			mLabelStatus.setText(R.string.message_send_status_label_1);
		} else if (item.sendstate == 3) {
			// The success label disappears once 300,000 ms have passed since writetime: written 4
			// minutes ago it shows, 6 minutes ago it is hidden.
			if ((System.currentTimeMillis() - item.writetime) > 5 * 60 * 1000) {
				mLabelStatus.setVisibility(View.INVISIBLE);
			} else {
				mLabelStatus.setVisibility(View.VISIBLE);
				mLabelStatus.setText(R.string.message_send_success_label);
			}
		}else if (item.sendstate==-2){
			mLabelStatus.setVisibility(View.VISIBLE);
			// For state -2 a non-empty content2 replaces the body: it becomes the label text and
			// the content container is hidden; otherwise the generic failure text is shown.
			String msg = item.content2;
			if (msg!=null&&(!TextUtils.isEmpty(msg))){
				mLabelStatus.setText(msg);
				mMssageContent.setVisibility(View.GONE);
			}else{
				mLabelStatus.setText(R.string.message_send_failure_label);
			}
			
		}
	}
}
