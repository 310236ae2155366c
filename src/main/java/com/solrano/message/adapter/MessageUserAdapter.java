/*
 * Shows message accounts as rows with an avatar, name, numeric id, an unread badge and, in edit
 * mode, a check box whose state is stored on each MessageUserBean. getView inflates a row when
 * none is given, looks up its views into a new ViewHold on every call and passes it to bindView.
 * bindView reads the item and the current mode. Because the mode is read only at bind time, a
 * change made with setmMode affects only rows bound afterwards.
 */
package com.solrano.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.message.entity.MessageUserBean;
import com.solrano.message.view.MessageInitControl;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MessageUserAdapter extends MessageBaseAdapter {
	private List<MessageUserBean> userList = null;
	public MessageInitControl mMessageAccountControl = null;
	private Mode mMode = Mode.Normal;
	/**
	 * Shows default_admin_1 while loading or when the URL is empty, rounds corners with radius 4,
	 * and caches in memory and on disc.
	 */
	private DisplayImageOptions options;

	public enum Mode {
		Normal, EditMode;
	}

	public Mode getmMode() {
		return mMode;
	}

	public void setmMode(Mode mMode) {
		this.mMode = mMode;
	}

	public MessageUserAdapter(Context context, List<MessageUserBean> userList) {
		super(context);
		this.userList = userList;
		options = new DisplayImageOptions.Builder()  
        .showImageForEmptyUri(R.drawable.default_admin_1)
        .showStubImage(R.drawable.default_admin_1)// 设置图片下载期间显示的图片  
        .cacheInMemory()  
        .displayer(new RoundedBitmapDisplayer(4))
        .cacheOnDisc()
        .build();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of deferring to the base adapter.
		return (userList != null) ? userList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return ((userList != null) && (position < userList.size()) && (position >= 0)) ? userList
				.get(position) : super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHold {
		private CheckBox mCheckBox;
		private ImageView mPhoto;
		private TextView mUnreadNum;
		private TextView mUserName;
		private TextView mUserId;
		private View mMainView = null;
	}
	public void bindView(final ViewHold holder, final int position) {
		final MessageUserBean item = (MessageUserBean) getItem(position);
		if (item != null) {
			// The row for the account whose id matches the signed-in UserBean.userid gets a
			// different background drawable from the other rows.
			if(UserBean.userid == item.mMessageUser.userid){
				holder.mMainView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.leuxun_pmsg_message_user_item_drawable));
			}else{
				holder.mMainView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.leuxun_pmsg_message_user_list_item_bg_drawable));
			}
			if (mMode == Mode.EditMode) {
				// The account whose userid equals its mainuserid never shows a check box, so it
				// cannot be selected.
				if(item.mMessageUser.mainuserid == item.mMessageUser.userid){
					holder.mCheckBox.setVisibility(View.GONE);
				}else{
					holder.mCheckBox.setVisibility(View.VISIBLE);
					holder.mCheckBox.setChecked(item.isCheck);
					// The bean's isCheck is the source of truth. A click flips it and then forces
					// the box to match, so the choice survives when the row is rebound.
					holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (item.isCheck) {
								item.isCheck = false;
							} else {
								item.isCheck = true;
							}
							holder.mCheckBox.setChecked(item.isCheck);
						}
					});
				}
			} else {
				holder.mCheckBox.setVisibility(View.GONE);
			}
			// The badge is shown only for a positive msgcount, so 3 shows "3" while zero or a
			// negative count hides the badge.
			if(item.mMessageUser.msgcount > 0){
				holder.mUnreadNum.setVisibility(View.VISIBLE);
				holder.mUnreadNum.setText(""+item.mMessageUser.msgcount);
			}else{
				holder.mUnreadNum.setVisibility(View.GONE);
			}
			holder.mUserName.setText(item.mMessageUser.nick);
			holder.mUserId.setText(""+item.mMessageUser.userid);
			try {
				ImageLoader.getInstance().displayImage(item.mMessageUser.userface,
						holder.mPhoto,options);
			} catch (java.lang.OutOfMemoryError e) {
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().displayImage(item.mMessageUser.userface,
						holder.mPhoto,options);
				e.printStackTrace();
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is built and every view is looked up on each call. No tag is stored, so
		// reused rows carry no holder.
		ViewHold holder = new ViewHold();
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.solrano_pmsg_message_user_list_item, null);
			holder.mCheckBox = (CheckBox)convertView.findViewById(R.id.message_check_view_id);
			holder.mPhoto = (ImageView)convertView.findViewById(R.id.message_photo_id);
			holder.mUnreadNum = (TextView)convertView.findViewById(R.id.message_unread_num_id);
			holder.mUserName = (TextView)convertView.findViewById(R.id.message_user_name_id);
			holder.mUserId = (TextView)convertView.findViewById(R.id.message_user_id);
			holder.mMainView = convertView.findViewById(R.id.message_user_item_id);
		}else{
			holder.mCheckBox = (CheckBox)convertView.findViewById(R.id.message_check_view_id);
			holder.mPhoto = (ImageView)convertView.findViewById(R.id.message_photo_id);
			holder.mUnreadNum = (TextView)convertView.findViewById(R.id.message_unread_num_id);
			holder.mUserName = (TextView)convertView.findViewById(R.id.message_user_name_id);
			holder.mUserId = (TextView)convertView.findViewById(R.id.message_user_id);
			holder.mMainView = convertView.findViewById(R.id.message_user_item_id);
		}
		bindView(holder, position);
		return convertView;
	}
}
