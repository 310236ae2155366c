/*
 * Shows group members as a list of rows, each with a checkbox, avatar, display name and user id.
 * getView reuses row views through ViewHolder and hands each one to bindView, which reads the
 * member from getItem. Clicking a row's checkbox calls changeCheckStatus, which flips isCheck on
 * the bean inside the list passed to the constructor and refreshes the list. Selection state
 * therefore lives in that shared list rather than in the views. With no list, count and items come
 * from MessageBaseAdapter.
 */
package com.solrano.message.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.message.adapter.MessageBaseAdapter;
import com.solrano.message.group.bean.GroupMemUserBean;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ManageGroupUserAdapter extends MessageBaseAdapter {
	
	private List<GroupMemUserBean> mData = null;
	private DisplayImageOptions options;
	
	/**
	 * 抽象实现 携带数据
	 * @param context
	 * @param data
	 */
	public ManageGroupUserAdapter(Context context,List<GroupMemUserBean> data) {
		super(context);
		mData = data;
		
		// Avatars get corners rounded by 4 pixels and use the default admin image while loading or
		// when the URI is empty; images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_admin_1)
				.displayer(new RoundedBitmapDisplayer(4))
				.showStubImage(R.drawable.default_admin_1).cacheInMemory()
				.cacheOnDisc().build();
	}
	/**
	 * 抽象实现  不携带数据
	 * @param context
	 */
	public ManageGroupUserAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size():super.getCount();
	}

	@Override
	public Object getItem(int position) {
		// A null list or an out-of-range position falls back to the base class, so position -1 or
		// size() never indexes the list.
		return mData != null && position > -1 && position < mData.size() ? mData.get(position):super.getItem(position);
	}
	
	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hold = null;
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.solrano_pmsg_group_mem_list_item, null);
			hold = new ViewHolder();
			hold.init(convertView);
			convertView.setTag(hold);
		}else{
			hold = (ViewHolder) convertView.getTag();
			hold.init(convertView);
		}
		bindView(position,hold);
        return convertView;
	}

    public static class ViewHolder{
    	
    	public CheckBox mCheck = null;
    	public ImageView mPhotoPic = null;
    	public TextView mNickName = null;
    	public TextView mUserId = null;
    	
    	public void init(View v){
    		if(v != null){
    			mCheck = (CheckBox) v.findViewById(R.id.friend_list_item_chenck_box);
        		mPhotoPic = (ImageView) v.findViewById(R.id.friend_list_item_user_head_image);
        		mNickName = (TextView) v.findViewById(R.id.friend_list_item_user_name_end_part);
        		mUserId = (TextView) v.findViewById(R.id.friend_list_item_user_id);
    		}
    	}
    }
    
    public void bindView (final int pos,ViewHolder hold){
    	GroupMemUserBean item = (GroupMemUserBean) getItem(pos);
		if(item != null){
			// Checked state is always set from the bean, so a recycled row does not keep the check
			// of the member it showed before.
			hold.mCheck.setChecked(item.isCheck);
			// A new listener is set on every bind so the captured pos matches the row now shown,
			// not the one the view was first made for.
			hold.mCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeCheckStatus(pos);
				}
			});
			ImageLoader.getInstance().displayImage(item.GroupUserBean.userface, hold.mPhotoPic,options);
			// The name falls back from gnick to nick to userid; for example, an empty gnick and a
			// nick of "Ann" shows "Ann", and both empty shows the user id.
			String name = item.GroupUserBean.gnick;
			if(name != null && !TextUtils.isEmpty(name)){
				hold.mNickName.setText(name);
			}else{
				name = item.GroupUserBean.nick;
				if(name != null && !TextUtils.isEmpty(name)){
					hold.mNickName.setText(name);
				}else{
					hold.mNickName.setText("" + item.GroupUserBean.userid);
				}
			}
			hold.mUserId.setText("" + item.GroupUserBean.userid);
		}
    }
    
    /**
     * Unknown positions give a null item and change nothing; otherwise the flag flips and
     * notifyDataSetChanged makes getView rebind every visible checkbox.
     */
    public void changeCheckStatus(int pos){
    	GroupMemUserBean item = (GroupMemUserBean) getItem(pos);
		if(item != null){
			if(item.isCheck){
				item.isCheck = false;
			}else{
				item.isCheck = true;
			}
			notifyDataSetChanged();
		}
    }
}
