/*
 * Supplies the rows of a chat room member list, each showing the member's avatar, display name,
 * user id and an admin marker from a list of ChatroomUserBean. getView inflates or reuses a row,
 * caches its child views in a ViewHolder kept as the view's tag, and then bindView fills them from
 * getItem. The one-argument constructor sets neither the list nor the image options, so counts and
 * items then come from the base adapter.
 */
package com.solrano.message.chatroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.message.adapter.MessageBaseAdapter;
import com.solrano.message.lexunframemessageback.bean.ChatroomUserBean;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ChatRoomMemAdapter extends MessageBaseAdapter {

	public static class ViewHolder
	{
		public ImageView mPhotoView = null;
		public TextView  mUserName  = null;
		public TextView  mUserId    = null;
		public View      mAdminView    = null;
		
	}
	
	private DisplayImageOptions options = null;
	private List<ChatroomUserBean> mData = null;
	
	public ChatRoomMemAdapter(Context context,List<ChatroomUserBean> list) {
		super(context);
		mData = list;
		// Avatars show the default admin drawable while loading or for an empty URI, are cached in
		// memory and on disc, and get corners rounded by 4 pixels.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_admin_1)
		.displayer(new RoundedBitmapDisplayer(4))
		.showStubImage(R.drawable.default_admin_1)
		.cacheInMemory()
		.cacheOnDisc()
		.build();					
	}
	
	public ChatRoomMemAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return mData!=null?mData.size():super.getCount();
	}

	@Override
	public Object getItem(int position) {
		// A null list or a position outside 0 to size-1 falls back to the base adapter's item,
		// which bindView casts to ChatroomUserBean.
		return mData!=null&&position>=0&&position<mData.size()?mData.get(position):super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}
	
	public void bindView(int pos,ViewHolder holder)
	{
		if(holder!=null)
		{
			ChatroomUserBean item  = (ChatroomUserBean) getItem(pos);
			if(item!=null)
			{
				ImageLoader.getInstance().displayImage(item.userface, holder.mPhotoView,options);
				String nick = item.nick;
				// TextUtils.isEmpty already treats null as empty; with no nick the user id stands
				// in as the name, so such a row shows the id in both text fields.
				if(nick == null || TextUtils.isEmpty(nick))
				{
					nick = ""+item.userid;
				}
				holder.mUserName.setText(nick);
				holder.mUserId.setText(""+item.userid);
				
				// Only the value 1 shows the marker and every other value hides it; the explicit
				// hide matters because a recycled row may still show the previous member's marker.
				if(item.isadmin==1)
				{
					holder.mAdminView.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.mAdminView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null)
		{
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.solrano_pmsg_chat_room_online_user_item, null);
			holder.mPhotoView = (ImageView) convertView.findViewById(R.id.groups_img_groups_head_id);
			holder.mUserName  = (TextView)  convertView.findViewById(R.id.groups_item_groups_user_name_id);
			holder.mUserId    = (TextView)  convertView.findViewById(R.id.groups_item_groups_id_id);
			holder.mAdminView    =  convertView.findViewById(R.id.groups_ico_text_groups_host);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
			holder.mPhotoView = (ImageView) convertView.findViewById(R.id.groups_img_groups_head_id);
			holder.mUserName  = (TextView)  convertView.findViewById(R.id.groups_item_groups_user_name_id);
			holder.mUserId    = (TextView)  convertView.findViewById(R.id.groups_item_groups_id_id);
			holder.mAdminView    =  convertView.findViewById(R.id.groups_ico_text_groups_host);
		}
		bindView(position,holder);
		return convertView;
	}

}
