/*
 * Chat-room row for a text message the user sent. bindView shows a time header and updates the
 * status label. It then turns face codes into HTML, splits the content with Utils.analysis, and
 * appends either a TextView per text part, rendered from HTML with face drawables and clickable
 * links, or an ImageView per image part, loaded with Universal Image Loader. Every part and the
 * body share one long-press listener, which opens ChatRoomChatDetailAct's edit dialog with the
 * message re-read from DBChatroomMsg. Views come from onFinishInflate, and the inflater and image
 * options only from the two-argument constructor, so the row must be inflated from XML.
 */
package com.solrano.message.chatroom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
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
import java.util.List;

/**
 * 聊天室中自己发送的文字消息：正文拆成文字和图片两部分逐个加入消息体，右侧显示发送状态
 */
public class ChatRoomMessageListItem extends ChatRoomMessageBaseItem {
	public View mMainView = null;
	public TextView mDateView = null;
	public LinearLayout mMssageContent = null;
	public TextView mLabelStatus = null;
	public ImageView mPhotoView = null;
	public int mUserId;
	private Activity mActivity = null;
	/**
	 * Set only by the (Context, AttributeSet) constructor; the single-argument constructor leaves
	 * it and options null.
	 */
	private LayoutInflater mLayoutInflater;
	/**
	 * default_admin_1 is shown while loading and for empty URIs; images are cached in memory and
	 * on disk.
	 */
	private DisplayImageOptions options;

	public ChatRoomMessageListItem(Context context) {
		super(context);
	}

	public ChatRoomMessageListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_admin_1)
				.showStubImage(R.drawable.default_admin_1).cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public void setmUserId(int userId) {
		mUserId = userId;
	}

	@Override
	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMainView = findViewById(R.id.message_list_item_main);
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mMssageContent = (LinearLayout) findViewById(R.id.message_detail_body);
		mLabelStatus = (TextView) findViewById(R.id.message_detail_read_status);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
	}

	/**
	 * 表情图片：源地址里的"NN.gif"对应face_NN
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable d = null;
			// Finds the first two digits followed by ".gif" anywhere in the source, so
			// "img/07.gif" maps to face_07. A null source is matched as empty text.
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d\\d)\\.gif").matcher(source == null ? "" : source);
			// The drawable is looked up by name at runtime; getIdentifier returns 0 when no such
			// drawable exists.
			int id = m.find() ? getResources().getIdentifier("face_" + m.group(1), "drawable", mContext.getPackageName()) : 0;
			// Sources with no matching face get null.
			if (id != 0) {
				d = getResources().getDrawable(id);
				// Bounds are set to the intrinsic size so that the span has a size to draw at.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			}
			return d;
		}
	};

	@Override
	public void bindView(final ChatroomMsgBeanAttach item, ChatroomMsgBeanAttach preItem) {
		if (item == null) {
			return;
		}
		// 与上一条相隔超过一分钟才显示时间
		if (preItem == null || item.writetime > preItem.writetime + 60 * 1000) {
			mDateView.setVisibility(View.VISIBLE);
			mDateView.setText(new SimpleDateFormat("MM/dd HH:mm").format(item.writetime));
		} else {
			mDateView.setVisibility(View.GONE);
		}
		// Status is taken from the bound list item here, without a database read.
		updateStatus(item, mLabelStatus, mMssageContent, mUserId);

		// One listener instance is shared by every part and by the body.
		OnLongClickListener edit = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mActivity instanceof ChatRoomChatDetailAct) {
					// Reads the stored copy at press time, not the bound item.
					ChatroomMsgBeanAttach item1 = new DBChatroomMsg(mContext).getOne(item.itemno);
					((ChatRoomChatDetailAct) mActivity).showEditDialog(item1);
				}
				// Returns false, leaving the long press unconsumed, unlike the file row.
				return false;
			}
		};
		// dealFaceToHtml runs before the split, and the resulting text parts go through
		// Html.fromHtml with imageGetter.
		List<MessagePartBean> info = Utils.analysis(Utils.dealFaceToHtml(item.content));
		// A null result adds no parts, but the body still gets its long press and background.
		if (info != null) {
			for (MessagePartBean part : info) {
				// Type 1 is text; every other type is treated as an image URL.
				if (part.type == 1) {
					TextView text = (TextView) mLayoutInflater.inflate(R.layout.solrano_pmsg_message_text, null);
					// LinkMovementMethod makes links in the rendered HTML respond to taps.
					text.setMovementMethod(LinkMovementMethod.getInstance());
					text.setText(Html.fromHtml(part.content, imageGetter, null));
					text.setOnLongClickListener(edit);
					mMssageContent.addView(text);
				} else {
					ImageView photo = (ImageView) mLayoutInflater.inflate(R.layout.solrano_pmsg_message_photo, null);
					mMssageContent.addView(photo);
					// The loader fills the image asynchronously after the view has been added,
					// showing the stub image meanwhile.
					ImageLoader.getInstance().displayImage(part.content, photo, options);
					photo.setOnLongClickListener(edit);
				}
			}
		}
		mMssageContent.setOnLongClickListener(edit);
		// The background is set on every bind, so each bind gets the standard row background.
		mMainView.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_detail_list_item_bg));
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}
}
