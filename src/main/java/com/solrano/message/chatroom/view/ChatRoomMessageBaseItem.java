/*
 * Base row view for chat-room messages: it keeps the context and supplies a shared send-status
 * renderer and resend action, while bindView and the setters here are empty hooks that subclasses
 * such as ChatRoomMessageAttachSendItem override. updateStatus picks the status label's text, look
 * and click handler from sendstate, msgtype and uploadstate. Its resend handler calls
 * resendMessage, which either sends text again through ChatroomAdo or restarts media sending
 * through ChatroomAdo or UploadManager.
 */
package com.solrano.message.chatroom.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.message.lexunframemessageback.ChatroomAdo;
import com.solrano.message.lexunframemessageback.UploadManager;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBeanAttach;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

/**
 * 消息列表项(分组头部和聊天消息
 * 
 */
public class ChatRoomMessageBaseItem extends LinearLayout implements
		View.OnClickListener {
	/**
	 * Five minutes in milliseconds; the sent-success label is shown only within this time after
	 * writetime.
	 */
	public final long FixMillSec = 5 * 60 * 1000;

	public Context mContext;

	private ColorStateList mStatusTextColors;

	private Drawable mStatusBackground;

	public ChatRoomMessageBaseItem(Context context) {
		super(context);

		mContext = context;

	}

	public ChatRoomMessageBaseItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;

	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	public void onClick(View v) {
	}

	/**
	 * 绑定数据
	 * 
	 * @param item
	 *            对应Item
	 * @param preItem
	 *            前一个Item
	 */
	public void bindView(ChatroomMsgBeanAttach item, ChatroomMsgBeanAttach preItem) {

	}

	/**
	 * 气泡的前景框
	 */
	public ImageView getPhotoView() {
		return null;
	}

	public void setmUserId(int userId) {

	}

	public void setMlxt(String mlxt) {

	}

	public void setmActivity(Activity mActivity) {

	}

	/**
	 * 更新消息状态
	 * **/
	public void updateStatus(final ChatroomMsgBeanAttach item, final TextView status,
			View messageBody, int userId) {

		// The label's own colors and background are captured on the first call and restored on
		// every call, so a recycled row that showed the resend styling goes back to normal.
		if (mStatusTextColors == null) {
			mStatusTextColors = status.getTextColors();
			mStatusBackground = status.getBackground();
		}
		status.setTextColor(mStatusTextColors);
		status.setBackgroundDrawable(mStatusBackground);
		// Clears any resend handler left over from an earlier binding.
		status.setOnClickListener(null);

		// Messages from other users hide the label but keep its space.
		if (item.userid != userId) {
			status.setVisibility(View.INVISIBLE);
		} else {
			int UpLoadState = item.uploadstate;
			// 发送文字
			if (item.sendstate == 0 && item.msgtype == 1) {

				status.setVisibility(View.VISIBLE);
				status.setText(R.string.message_sending_label);
			}

			// 发送附件
			else if (item.sendstate == 0 && item.msgtype > 1
					&& UpLoadState != 3 && UpLoadState != 5) {

				status.setVisibility(View.VISIBLE);
				status.setText(R.string.message_sending_label);
			}

			else if (item.sendstate == -1 || UpLoadState == 3
					|| UpLoadState == 5) {
				// Reached for sendstate -1, or for upload state 3 or 5 not matched by an earlier
				// branch; the resend button is offered only while the network is available, and
				// otherwise a failure icon with no text is shown.
				if (SystemUtil.isNetworkAvilable(mContext)) {
					// 显示重发
					status.setVisibility(View.VISIBLE);
					status.setTextColor(mContext.getResources()
							.getColorStateList(R.color.tips_btn_click_color));
					status.setBackgroundDrawable(mContext.getResources()
							.getDrawable(
									R.drawable.leuxun_pmsg_message_resend_drawable));
					status.setText(R.string.message_resend_label);

					status.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							resendMessage(item, v);
						}

					});

				} else {
					// 显示发送失败图标
					status.setVisibility(View.VISIBLE);
					status.setBackgroundDrawable(mContext
							.getResources()
							.getDrawable(
									R.drawable.messager_fasongfall));
					status.setText("");

				}

			}

			else if (item.sendstate == 1) {
				status.setVisibility(View.VISIBLE);
				status.setText(R.string.message_send_status_label_2);
			}

			else if (item.sendstate == 2) {
				status.setVisibility(View.VISIBLE);
				status.setText(R.string.message_send_status_label_1);
			}

			// 发送成功
			else if (item.sendstate == 3) {

				// For example, a message written 3 minutes ago shows the success label, and one
				// written 6 minutes ago hides it.
				if (System.currentTimeMillis() - item.writetime > FixMillSec) {
					status.setVisibility(View.INVISIBLE);
				} else {
					status.setVisibility(View.VISIBLE);
					status.setText(R.string.message_send_success_label);
				}

			}

			else if (item.sendstate == -2) {

				status.setVisibility(View.VISIBLE);
				status.setText(R.string.chat_room_send_failure_label);
			}

			// Checked after every branch, so an upload in progress (state 1) hides the label
			// whatever the sendstate branch set.
			if (UpLoadState == 1) {
				status.setVisibility(View.INVISIBLE);
			}

		}
	}

	/**
	 * 点击重发消息
	 * 
	 * @param msgItem
	 * @param view
	 */
	public void resendMessage(final ChatroomMsgBeanAttach msgItem, View view) {

		if (msgItem == null) {
			return;
		}

		// Text messages hide the resend button and are sent again directly.
		if (msgItem.msgtype == 1) {
			view.setVisibility(View.GONE);
			ChatroomAdo.getInstance(mContext).sendRoomMessageAgain(msgItem);
		} else {

			//文件上传状态
			int state = 0;
			
			try {
				state = msgItem.uploadstate;
			} catch (Exception e) {

			}

			//文件类型
			int msgType = msgItem.msgtype;
			// Upload state 4 is not retried: a failure toast is shown and the button is hidden.
			if (state == 4) {
				Toast.makeText(mContext,
						mContext.getText(R.string.message_resend_failure_label),
						Toast.LENGTH_SHORT).show();
				view.setVisibility(View.GONE);
				return;
			}

			String content = msgItem.content;

			// Outside the failed upload states 3 and 5, and with content present, the media is
			// resent through ChatroomAdo; otherwise the local file is uploaded again.
			if (state != 3 && state != 5
					&& content != null && !TextUtils.isEmpty(content)) {

				ChatroomAdo.getInstance(mContext).sendRoomMedia(msgItem);
			}

			else {

				String _content = "";

				// Placeholder content is chosen by msgtype 2, 3, 4 or 10; any other type sends an
				// empty string.
				if (msgType == 2) {
					_content = "[\u8bed\u97f3]";
				} else if (msgType == 3) {
					_content = "[\u56fe\u7247]";
				} else if (msgType == 4) {
					_content = "[\u89c6\u9891]";
				} else if (msgType == 10) {
					_content = "[\u6587\u4ef6]";
				}

				UploadManager up = UploadManager
						.getInstance(mContext);

				if (up != null) {

					// Re-upload needs a positive itemno, which is passed on as a string, and a
					// non-text type; if either check fails the button stays visible.
					if (msgItem.itemno > 0 && msgType > 1) {

						up.chatRoomUpLoad(msgItem.localpath, _content, msgItem.userid,
								msgItem.itemno + "");

						view.setVisibility(View.GONE);
					}
				}

			}

		}

	}

}
