/*
 * A list row for messages from the system account. onFinishInflate finds the date and body views
 * once, so bindView must only run after inflation. bindView shows an MM/dd HH:mm time only when
 * this message is more than a minute newer than the previous one. It renders the content as HTML
 * with tappable links. A long press asks the hosting MessageDetailActivity for its edit dialog,
 * which only works if setmActivity was called first.
 */
package com.solrano.message.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.message.MessageDetailActivity;
import com.solrano.sjgsparts.R;

import java.text.SimpleDateFormat;

/**
 * 系统帐号9100发来的消息：时间和内容，长按弹出编辑对话框
 */
public class MessageListItemSystemFriend extends MessageBaseItem {
	private TextView mDateView = null;
	private TextView mContentView = null;
	private ImageView mPhotoView = null;
	private Activity mActivity = null;

	public MessageListItemSystemFriend(Context context) {
		super(context);
	}

	public MessageListItemSystemFriend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mDateView = (TextView) findViewById(R.id.message_detail_date);
		mContentView = (TextView) findViewById(R.id.message_detail_body);
		mPhotoView = (ImageView) findViewById(R.id.message_photo_id);
	}

	@Override
	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void bindView(final MessageBean item, MessageBean preItem) {
		if (item == null) {
			return;
		}
		// 与上一条消息相隔超过一分钟才显示时间
		if (preItem == null || item.writetime > preItem.writetime + 60 * 1000) {
			// Example: with the previous message at 10:00:00, a message at 10:00:59 is within the
			// 60000 ms window and hides the date, while one at 10:01:01 shows it.
			mDateView.setVisibility(VISIBLE);
			mDateView.setText(new SimpleDateFormat("MM/dd HH:mm").format(item.writetime));
		} else {
			mDateView.setVisibility(GONE);
		}
		// LinkMovementMethod makes the links produced by Html.fromHtml respond to taps; without it
		// they would render but do nothing.
		mContentView.setMovementMethod(LinkMovementMethod.getInstance());
		mContentView.setText(Html.fromHtml(item.content));
		mContentView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mActivity instanceof MessageDetailActivity) {
					((MessageDetailActivity) mActivity).showEditDialog(item);
				}
				// Returning false reports the long press as not handled, unlike the location row,
				// which returns true.
				return false;
			}
		});
	}

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}
}
