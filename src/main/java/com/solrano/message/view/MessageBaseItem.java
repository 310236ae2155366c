/*
 * A base row view for the message list. Subclasses override the empty bindView, getPhotoView and
 * setter hooks. The base holds the context and callback and fills in the status label under each
 * message. updateStatus picks the label's text, style and click action from the bean's sendstate,
 * objuserid, keep3 upload state, the message's age and network availability. It calls resetStatus
 * first so that a reused row drops the look of its previous message. The resend action reloads the
 * message by rid from DBMessage and then does one of three things: it rejects the resend,
 * re-uploads through UploadManager, or resends through MsgServiceControl.
 */
package com.solrano.message.view;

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

import com.solrano.common.user.UserBean;
import com.solrano.message.lexunframemessageback.UploadManager;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.cache.DBMessage;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.message.MessageDetailActivity;
import com.solrano.message.system.SystemControl;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

public class MessageBaseItem extends LinearLayout implements View.OnClickListener {

	public Context mContext = null;
	
	/**
	 * Label for sendstate 3 is shown only while writetime is within this many milliseconds of now.
	 * For example, a message written 360000 ms ago gives 360000 > 300000, so the label is hidden.
	 */
	public final long FixMillSec = 300000;//正常消息失败，多长时间不用显示了,现在是5分钟
	
	public MessageDetailActivity.MessageCallBack mMessageCallBack = null;

	private ColorStateList mStatusTextColors;

	private Drawable mStatusBackground;

	public MessageBaseItem(Context context) {
		super(context);
		mContext = context;
	}
	public MessageBaseItem(Context context,AttributeSet attrs) {
		super(context,attrs);
		 mContext = context;
	}
	
	public void setCallback(MessageDetailActivity.MessageCallBack callback) {
		mMessageCallBack = callback;
	}
	@Override
	public void onClick(View v) {
		
	}

	/**
	 * 消息内容的view 的显示
	 * @param messageBean
	 * @param messageBeanNext
	 */
	public void bindView(MessageBean messageBean,MessageBean messageBeanNext){
		
	}
	public ImageView getPhotoView() {
		return null;
	}
	public void setmUserId(int userId) {
		
	}
	public void setMlxt(String lxtUrl) {
		
	}

	public void setmActivity(Activity activity) {
		
	}
	/**
	 * A recycled row gets the label's first color, background and no click listener back, and a
	 * shown body, before the new message's status is set.
	 */
	protected void resetStatus(TextView tv, View contentBg) {
		// Defaults are captured once, from the first label this item sees, and reused on every
		// later call. Each call must therefore pass the same TextView, or the first label's style
		// is copied onto the other one.
		if (mStatusTextColors == null) {
			mStatusTextColors = tv.getTextColors();
			mStatusBackground = tv.getBackground();
		}
		tv.setTextColor(mStatusTextColors);
		tv.setBackgroundDrawable(mStatusBackground);
		tv.setOnClickListener(null);
		if (contentBg != null) {
			contentBg.setVisibility(VISIBLE);
		}
	}

	/**
	 * 处理消息发送后的余下数据
	 * @param mMsgBean
	 * @param tv
	 */
	public void updateStatus(final MessageBean mMsgBean,TextView tv,View contentBg) {
		// Resetting first stops a recycled row from keeping an earlier message's highlight, resend
		// listener or hidden body.
		resetStatus(tv, contentBg);
		// State 10 only hides the label.
		if(mMsgBean.sendstate==10){
			// 发送状态为10时不显示状态
			tv.setVisibility(INVISIBLE);
		}
		else if(mMsgBean.objuserid<0){
			//主要是来源于群消息
			//如果发送成功
			if(mMsgBean.sendstate== 3){
				final long messageDate =  mMsgBean.writetime;
				if(System.currentTimeMillis()-messageDate > FixMillSec){
					tv.setVisibility(INVISIBLE);
				}
				else{
					tv.setVisibility(VISIBLE);
					tv.setText(R.string.message_send_success_label);
				}
			}
			else{
				//发送失败，显示查看群聊小状态
				tv.setVisibility(VISIBLE);
				tv.setTextColor(mContext.getResources().getColorStateList(R.color.tips_btn_click_color));
				tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.leuxun_pmsg_message_resend_drawable));
				tv.setText(R.string.message_see_group_chat_status);
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						SystemControl.lookGroupChatStatus(mContext, mMsgBean.rid.intValue());
					}
				});
			}
		}
		else{
			// Stays 0 when keep3 is null or not an integer, because the parse failure is
			// swallowed.
			int upLoadState = 0; //上传的状态
			try{
				upLoadState = Integer.parseInt(mMsgBean.keep3);
			}
			catch (Exception e) {
				
			}
			
			// Order matters here: the two sending checks run before the resend branch. State 0 of
			// type 1 always shows sending. State 0 of a larger type shows sending only while the
			// upload state is neither 3 nor 5.
			if(mMsgBean.sendstate== 0&&mMsgBean.msgtype==1){
				//发送中
				tv.setVisibility(VISIBLE);
				tv.setText(R.string.message_sending_label);
			}
			else if(mMsgBean.sendstate== 0&&mMsgBean.msgtype>1&&upLoadState!=3&&upLoadState!=5){
				//发送中
				tv.setVisibility(VISIBLE);
				tv.setText(R.string.message_sending_label);
			}
			//如果不是成功状态，需要重新发送,上传成功的直接发送
			else if(mMsgBean.sendstate!=-1&&upLoadState!=3&&upLoadState!=5){
				if(mMsgBean.sendstate== 1){
					//已发
					tv.setVisibility(VISIBLE);
					tv.setText(R.string.message_send_status_label_2);
				}
				else if(mMsgBean.sendstate== 2){
					//已读
					tv.setVisibility(VISIBLE);
					tv.setText(R.string.message_send_status_label_1);
				}
				else if(mMsgBean.sendstate== 3){
					//已回复
					final long messageDate =  mMsgBean.writetime;
					if(System.currentTimeMillis()-messageDate > FixMillSec){
						tv.setVisibility(INVISIBLE);
					}
					else{
						tv.setVisibility(VISIBLE);
						tv.setText(R.string.message_send_success_label);
					}
				}
				else if(mMsgBean.sendstate== -2){
					//发送失败,-2为返回的错误信息，需要显示该错误信息
					tv.setVisibility(VISIBLE);
					String errmsg = mMsgBean.content2;
					// When the server sent error text, the body is hidden so that only the error
					// shows; resetStatus shows the body again on the next bind.
					if(errmsg!=null&&!TextUtils.isEmpty(errmsg)){
						tv.setText(errmsg);
						if(contentBg!=null)
							contentBg.setVisibility(View.GONE);
					}
					else
						tv.setText(R.string.message_send_failure_label);
				}
			}
			else if (SystemUtil.isNetworkAvilable(mContext)) {
				//发送失败
				tv.setVisibility(VISIBLE);
				tv.setTextColor(mContext.getResources().getColorStateList(R.color.tips_btn_click_color));
				tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.leuxun_pmsg_message_resend_drawable));
				tv.setText(R.string.message_resend_label);
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row is reloaded by rid so that the resend uses the stored keep3 and
						// content, not the possibly stale bean bound to the row.
						DBMessage dmsg = new DBMessage(mContext);
						int tmprid = Integer.valueOf(mMsgBean.rid.toString());
						MessageBean mtmpMsgBean = dmsg.getMessageByRid(tmprid);
						int upLoadState = 0; //上传的状态
						try{
							upLoadState = Integer.parseInt(mtmpMsgBean.keep3);
						}
						catch (Exception e) {
							
						}
						int messageType = mtmpMsgBean.msgtype;
						// Upload state 4 cannot be resent from here: a toast is shown and the
						// button is removed.
						if(upLoadState==4){
							//上传失败的
							Toast.makeText(mContext, mContext.getText(R.string.message_resend_failure_label), Toast.LENGTH_SHORT).show();
							v.setVisibility(View.GONE);
						}
						else{
							String content = mtmpMsgBean.content;
							// Re-upload is used when the upload state is 3 or 5 or the content is
							// empty. Each type gets a bracketed placeholder text, and types other
							// than 2, 3, 4 and 10 send an empty string.
							if(upLoadState==3||upLoadState==5||content==null||TextUtils.isEmpty(content)){
								//上传之中 或者 上传中 或者是拍照直接上传的发送
								String _content = "";
								if(messageType==2)
									_content = "[语音]";
								else if(messageType==3)
									_content = "[图片]";
								else if(messageType==4)
									_content = "[视频]";
								else if(messageType==10)
									_content = "[文件]";
								UploadManager up = UploadManager.getInstance(mContext);
								// Nothing happens, and the button stays visible, unless rid is
								// positive and the type is larger than 1.
								if(up!=null&&mMsgBean.rid>0&&messageType>1){
									//发送的消息的状态,只有是上传文件的进行重发
									up.upload(mtmpMsgBean.keep1, _content, mtmpMsgBean.senderid, mtmpMsgBean.rid+"");
									v.setVisibility(View.GONE);
								}
							}
							else{
								//原来发送接口
								try {
									// A failure here is only printed, and the resend button stays
									// so the user can try again.
									MsgServiceControl.getInstance(mContext.getApplicationContext()).sendMessageMedia(mtmpMsgBean,UserBean.lxt);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
			}
			else{
				//这里是没有网络时发送不成功的时候
				tv.setVisibility(VISIBLE);
				// No network: only a background drawable with empty text is shown, and no click
				// listener is set.
				tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.messager_fasongfall));
				tv.setText("");
			}
			//正在上传的设置view为不可见
			if(upLoadState==1)
					tv.setVisibility(View.INVISIBLE);
		}
	}
}
