/*
 * Lists the members of a group send as rows with a rounded avatar and a display name, using a
 * GroupSendBean list supplied by the caller. getCount and getItem read that list and fall back to
 * the base adapter when it is null or the position is out of range. getView inflates or reuses a
 * row, keeps its views in a ViewHolder tag and hands it to bindView, which loads the avatar
 * through the shared ImageLoader and picks the name text.
 */
package com.solrano.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.message.lexunframemessageback.bean.GroupSendBean;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MessageGroupChatMemAdpter extends MessageBaseAdapter{

	private List<GroupSendBean> mGroupMemData = null;
	/**
	 * Avatar display settings. Only the two-argument constructor builds them, so after the
	 * one-argument constructor they stay null.
	 */
	private DisplayImageOptions options;

	public MessageGroupChatMemAdpter(Context context){
		super(context);
	}

	public MessageGroupChatMemAdpter(Context context
			, List<GroupSendBean>  groupMemData){
		super(context);
		mGroupMemData = groupMemData;
		// Uses default_admin_1 while loading or when the URL is empty, rounds corners with radius
		// 4, and caches in memory and on disc.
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
		return mGroupMemData != null ?mGroupMemData.size()
				:super.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside 0..size-1, such as -1 or size, go to the base adapter instead of
		// indexing the list.
		return ((mGroupMemData != null) && 
				(position > -1) && (position < mGroupMemData.size()))
				?mGroupMemData.get(position)
				:super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.solrano_pmsg_message_send_groups_list_people_item, null);
			mViewHolder.mPotoPic = (ImageView)convertView.findViewById(
					R.id.message_groups_people_head_id);
			mViewHolder.mNickView = (TextView)convertView.findViewById(
					R.id.message_nickname_send_group_id);
			
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder)convertView.getTag();
			mViewHolder.mPotoPic = (ImageView)convertView.findViewById(
					R.id.message_groups_people_head_id);
			mViewHolder.mNickView = (TextView)convertView.findViewById(
					R.id.message_nickname_send_group_id);
		}
		bindView(mViewHolder, position);
		return convertView;
	}
	
	
	public void bindView(final ViewHolder holder,final int pos){
		if(holder != null){
			// The cast expects getItem to return a GroupSendBean or null. A null item leaves the
			// row's views untouched.
			GroupSendBean item = 
					(GroupSendBean)getItem(pos);
			if(item != null){
				ImageLoader.getInstance().displayImage(item.userface,
						holder.mPotoPic,options);
				String nick = item.nick;
				// Only a null or zero-length nick falls back to the user id, so a nick made of
				// spaces is shown as is. For example, a null nick with userid 1024 shows "1024".
				if((nick != null) && !TextUtils.isEmpty(nick)){
					holder.mNickView.setText(nick);
				}else{
					holder.mNickView.setText(""+item.userid);
				}
			}
		}
	}
	
	public static class ViewHolder{
		private ImageView mPotoPic = null;
		private TextView mNickView = null;
	}
}
