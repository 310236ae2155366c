/*
 * Shows one row per recipient of a group message: the recipient's name, a delivery status text, an
 * error line and, for failed sends, a resend button. Rows come from a GroupSendMessageBean list
 * given at construction. getView inflates or reuses a row, caches its four views in a ViewHoler
 * tag and calls bindView. bindView uses the item's sendstate to choose which views are visible and
 * what they say. When a send has failed and the network is up, it wires the button to fetch the
 * stored message from DBMessage by msgrid and resend it through UploadManager or
 * MsgServiceControl.
 */
package com.solrano.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.common.user.UserBean;
import com.solrano.message.lexunframemessageback.UploadManager;
import com.solrano.message.lexunframemessageback.bean.GroupSendMessageBean;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.cache.DBMessage;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

import java.util.List;

public class MessageGroupChatStatusAdpter extends MessageBaseAdapter{
	private List<GroupSendMessageBean> mData = null;
	public MessageGroupChatStatusAdpter(Context context){
		super(context);
	}
	
	public MessageGroupChatStatusAdpter(Context context
			, List<GroupSendMessageBean> data){
		super(context);
		mData = data;
	}
	
	@Override
	public int getCount() {
		return (mData != null) ? mData.size()
				:super.getCount();
	}
	
	@Override
	public Object getItem(int position) {
		return ((mData != null) && (position > -1)
				&& (position < mData.size())) 
				? mData.get(position)
				:super.getItem(position);
	}
	
	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holder = null;
		if(convertView == null){
			convertView = mLayoutInflater.inflate
					(R.layout.solrano_pmsg_message_list_see_status_item, null);
			holder = new ViewHoler();
			holder.mContextView = (TextView)convertView.findViewById
					(R.id.message_nickname_send_group_id);
			holder.mSendErrorView = (TextView)convertView
					.findViewById(R.id.message_send_group_ico_fail);
			holder.mSendStatus = (TextView)convertView
					.findViewById(R.id.message_send_groups_send_text);
			holder.mResendBtn = (Button)convertView.findViewById
					(R.id.message_send_groups_resend_id);
			convertView.setTag(holder);
		}else{
			holder = (ViewHoler)convertView.getTag();
			holder.mContextView = (TextView)convertView.findViewById
					(R.id.message_nickname_send_group_id);
			holder.mSendErrorView = (TextView)convertView
					.findViewById(R.id.message_send_group_ico_fail);
			holder.mSendStatus = (TextView)convertView
					.findViewById(R.id.message_send_groups_send_text);
			holder.mResendBtn = (Button)convertView.findViewById
					(R.id.message_send_groups_resend_id);
		}
		bindView(holder, position);
		return convertView;
	}
	
	public void bindView(ViewHoler holder,int pos){
		String content = null;
		GroupSendMessageBean item = 
				(GroupSendMessageBean)getItem(pos);
		if(item != null){
			content = item.nick;
			// Because of the trim, whitespace counts as empty here: a nick of "  " with userid 57
			// is shown as "57".
			if((content == null) || ((content != null) 
					&& (TextUtils.isEmpty(content.trim())))){
				//当昵称为空时，设置name为UserID
				content = ""+item.userid;
			}
			// Each branch below sets the visibility of all four views, because the row may be
			// recycled from a row in another state.
			if(item.sendstate == 3){
				//发送成功
				holder.mContextView.setVisibility(View.VISIBLE);
				holder.mContextView.setText(content);
				holder.mSendErrorView.setVisibility(View.INVISIBLE);
				holder.mResendBtn.setVisibility(View.GONE);
				holder.mSendStatus.setVisibility(View.VISIBLE);
				holder.mSendStatus.setText(R.string.message_send_success_label);
			}else if(item.sendstate == 1){
				holder.mContextView.setVisibility(View.VISIBLE);
				holder.mContextView.setText(content);
				holder.mSendStatus.setVisibility(View.VISIBLE);
				holder.mSendStatus.setText(R.string.message_send_status_label_2);
				holder.mSendErrorView.setVisibility(View.INVISIBLE);
				holder.mResendBtn.setVisibility(View.GONE);
			}else if(item.sendstate == 2){
				holder.mContextView.setVisibility(View.VISIBLE);
				holder.mContextView.setText(content);
				holder.mSendStatus.setVisibility(View.VISIBLE);
				holder.mSendStatus.setText(R.string.message_send_status_label_1);
				holder.mSendErrorView.setVisibility(View.INVISIBLE);
				holder.mResendBtn.setVisibility(View.GONE);
			}else if(item.sendstate == -2){
				//隐私设置
				holder.mContextView.setVisibility(View.GONE);
				holder.mSendStatus.setVisibility(View.GONE);
				holder.mSendErrorView.setVisibility(View.VISIBLE);
				// When errormsg is set, the error view shows it; the
				// refusal text is written only when errormsg is empty.
				if((item.errormsg == null) || (TextUtils.isEmpty(item.errormsg))){
					holder.mSendErrorView.setText(content+
							mContext.getString(R.string.message_refuse_label));
				}else{
					holder.mSendErrorView.setText(item.errormsg);
				}
				// Clears the error view's left icon, because a recycled row may still carry the
				// failure icon set in the -1 branch.
				holder.mSendErrorView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				holder.mResendBtn.setVisibility(View.GONE);
			} else if(item.sendstate == -1){
				//发送失败，可重发
				holder.mContextView.setVisibility(View.VISIBLE);
				holder.mContextView.setText(content);
				holder.mSendStatus.setVisibility(View.GONE);
				holder.mSendErrorView.setVisibility(View.VISIBLE);
				holder.mSendErrorView.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(
								R.drawable.messager_fasongfall), null, null, null);
				// The resend button appears only when SystemUtil reports an available network.
				// Otherwise it stays hidden and no new listener is set.
				if(SystemUtil.isNetworkAvilable(mContext)){
					holder.mResendBtn.setVisibility(View.VISIBLE);
					holder.mResendBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(final View v) {
							// Fetches the stored message again on each click, using the list
							// item's msgrid, so the resend uses the saved fields rather than the
							// adapter's bean.
							DBMessage dmsg = 
									new DBMessage(mContext);
							int tmprid = item.msgrid;
							MessageBean savedMessage = 
									dmsg.getMessageByRid(tmprid);
							// keep3 is parsed as a number. If parsing fails, state stays 0, which
							// leads to the send path below unless content is empty.
							int state = 0;
							try {
								state = Integer.parseInt(savedMessage.keep3);
							} catch (Exception e) {
							}
							int msgType = savedMessage.msgtype;
							// Type 1 messages are never resent from here; the click only hides the
							// button.
							if(msgType== 1){
								v.setVisibility(View.GONE);
							}else{ 
								// State 4 shows a resend-failure toast and sends nothing.
								if(state == 4){
									Toast.makeText(mContext, mContext.getText(R.string.message_resend_failure_label), Toast.LENGTH_SHORT).show();
									v.setVisibility(View.GONE);
								}else{
									String content = savedMessage.content;
									// States 3 and 5, or missing text content, go through
									// UploadManager with a bracketed label chosen by msgType. Any
									// type other than 2, 3, 4 or 10 gets an empty label.
									if((state == 3) || (state== 5) || (content == null)|| (TextUtils.isEmpty(content))){
										String _content = "";
										if(msgType == 2){
											_content = "[语音]";
										}else if(msgType == 3){
											_content = "[图片]";
										}else if(msgType == 4){//视频
											_content = "[视频]";
										}else if(msgType == 10){
											_content = "[文件]";
										}
										UploadManager up = UploadManager.getInstance(mContext);
										// The upload runs only when the manager exists, the list
										// item's rid is positive and the type is above 1.
										// Otherwise nothing is sent and the button stays visible.
										if((up != null) && (item.rid > 0) && (msgType > 1)){
											up.upload(savedMessage.keep1,_content, savedMessage.senderid, savedMessage.rid+"");
											v.setVisibility(View.GONE);
										}
									}else{
										try {
											// All other states resend the stored message through
											// the service control with UserBean.lxt. An exception
											// is only printed, and the button is hidden either
											// way.
											MsgServiceControl.getInstance(mContext.getApplicationContext()).sendMessageMedia(savedMessage,UserBean.lxt);
										} catch (Exception e) {
											e.printStackTrace();
										}
										v.setVisibility(View.GONE);
									}
								}

							}
						} 
					});
				}else{
					holder.mResendBtn.setVisibility(View.GONE);
				}
			}else{
				// Any other sendstate, such as 0, shows the "sending" label.
				holder.mContextView.setVisibility(View.VISIBLE);
				holder.mContextView.setText(content);
				holder.mSendStatus.setVisibility(View.VISIBLE);
				holder.mSendStatus.setText(R.string.message_sending_label);
				holder.mSendErrorView.setVisibility(View.INVISIBLE);
				holder.mResendBtn.setVisibility(View.GONE);
			}
		}
	}
	
	
	public static class ViewHoler{
		private TextView mContextView = null;
		private TextView mSendErrorView = null;
		private TextView mSendStatus = null;
		private Button mResendBtn = null;
	}
}
