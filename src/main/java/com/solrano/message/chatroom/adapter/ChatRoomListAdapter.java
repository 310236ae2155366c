/*
 * Supplies the rows of a chat room list, each showing a room's icon, name and user count from a
 * list of ChatroomBean. getView inflates a new row or reuses a recycled one and keeps the row's
 * child views in a ViewHolder stored as the view's tag. It then hands the holder to bindView,
 * which reads the bean through getItem. Icons are fetched through the shared ImageLoader instance
 * with one set of display options built in the constructor.
 */
package com.solrano.message.chatroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.message.adapter.MessageBaseAdapter;
import com.solrano.message.lexunframemessageback.bean.ChatroomBean;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ChatRoomListAdapter extends MessageBaseAdapter {

	private ChatRoomListAdapter(Context context) {
		super(context);
	}
	
	public static class ViewHolder{
		public ImageView mPotoIcon = null;
		public TextView  mChatRoomName = null;
		public TextView  mChatRoomNum = null;
	}
	
	private List<ChatroomBean> mListData = null;
	private DisplayImageOptions options;
	
	public ChatRoomListAdapter(Context context,List<ChatroomBean> listData) {
		super(context);
		
		// A placeholder drawable is shown both while an icon loads and when its URI is empty;
		// icons are cached in memory and on disc and drawn with corners rounded by 4 pixels.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.chat_room_eg_head_img)
				.showStubImage(R.drawable.chat_room_eg_head_img)
				.cacheInMemory()
				.displayer(new RoundedBitmapDisplayer(4))
				.cacheOnDisc()
				.build();
		
		mListData = listData;
		
	}

	@Override
	public int getCount() {
		// A null list falls back to the base adapter's count.
		return mListData!=null?mListData.size():super.getCount();
	}

	@Override
	public Object getItem(int position) {
		// A null list or an out-of-range position, negative ones included, falls back to the base
		// adapter's item; bindView casts whatever comes back, so that value must be null or a
		// ChatroomBean.
		return mListData!=null&&position>-1&&position<mListData.size()?mListData.get(position):super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if(convertView==null)
		{
			convertView = mLayoutInflater.inflate(R.layout.solrano_pmsg_chat_room_member_item, null);
			mHolder = new ViewHolder();
			
			mHolder.mPotoIcon = (ImageView) convertView.findViewById(R.id.chat_room_room_img_id);
			mHolder.mChatRoomName = (TextView) convertView.findViewById(R.id.chat_room_room_head_id);
			mHolder.mChatRoomNum = (TextView) convertView.findViewById(R.id.chat_room_peoples_number_id);
			
			convertView.setTag(mHolder);
		}
		else
		{
			mHolder = (ViewHolder) convertView.getTag();
			mHolder.mPotoIcon = (ImageView) convertView.findViewById(R.id.chat_room_room_img_id);
			mHolder.mChatRoomName = (TextView) convertView.findViewById(R.id.chat_room_room_head_id);
			mHolder.mChatRoomNum = (TextView) convertView.findViewById(R.id.chat_room_peoples_number_id);
		}
		bindView(mHolder,position);
		
		return convertView;
	}

	public void bindView(ViewHolder holder,int pos)
	{
		if(holder!=null)
		{
			ChatroomBean item = (ChatroomBean) getItem(pos);
			if(item!=null)
			{
				ImageLoader.getInstance().displayImage(item.icon, holder.mPotoIcon, options);
				// Concatenating with an empty string turns the values into text, so a numeric
				// count is not taken as a resource id by setText, and a null name shows as the
				// word null.
				holder.mChatRoomName.setText(""+item.roomname);
				holder.mChatRoomNum.setText(""+item.usercount);
			}
		}
	}

}
