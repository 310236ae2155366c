/*
 * Shows one row per group with its icon, name, member count and id, and marks the groups owned by
 * the user id held in UserBean. getView inflates or reuses a row, refreshes the holder's view
 * references from it, then passes the holder to bindView, which fills the row from the GroupBean
 * at that position. Ownership is decided by comparing the static UserBean.userid with the group's
 * userid.
 */
package com.solrano.message.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.message.adapter.MessageBaseAdapter;
import com.solrano.message.lexunframemessageback.bean.GroupBean;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class GroupItemAdapter extends MessageBaseAdapter {
	/**
	 * Kept as the same reference that was passed in. Without it, count and items come from the
	 * base adapter.
	 */
	private List<GroupBean> mListData = null;

	public GroupItemAdapter(Context context) {
		super(context);
	}

	public GroupItemAdapter(Context context, List<GroupBean> list) {
		super(context);
		// Group icon options: a placeholder while loading or for an empty URL, corners rounded by
		// 4 pixels, and caching in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.messager_icon90_masstext)
				.showStubImage(R.drawable.messager_icon90_masstext)
				.cacheInMemory().displayer(new RoundedBitmapDisplayer(4))
				.cacheOnDisc().build();
		mListData = list;
	}

	/**
	 * Field initializers run before the constructor body, so this null does not undo the options
	 * built above.
	 */
	private DisplayImageOptions options = null;

	public int getCount() {
		int result = 0;
		if (mListData != null) {
			result = mListData.size();
		} else {
			result = super.getCount();
		}
		return result;
	}

	public Object getItem(int index) {
		Object result = null;
		if (mListData != null && index > -1 && index < mListData.size()) {
			result = mListData.get(index);
		} else {
			result = super.getItem(index);
		}
		return result;
	}

	public long getItemId(int position) {
		return super.getItemId(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View resultview = null;
		ViewHolder holder = null;
		if (convertView == null) {
			resultview = mLayoutInflater.inflate(
					R.layout.solrano_pmsg_groups_my_groups_item, null);
			holder = new ViewHolder();
			resultview.setTag(holder);
		} else {
			// 复用
			resultview = convertView;
			holder = (ViewHolder) resultview.getTag();
		}
		// Views are looked up after the branch, for fresh and reused rows alike, so the holder
		// always points into the returned row.
		holder.mPhotoView = (ImageView) resultview
				.findViewById(R.id.groups_img_groups_head_id);
		holder.mGroupName = (TextView) resultview
				.findViewById(R.id.groups_item_groups_user_name_id);
		holder.mGroupNum = (TextView) resultview
				.findViewById(R.id.groups_item_groups_number_id);
		holder.mGroupAdminView = resultview
				.findViewById(R.id.groups_ico_text_groups_host);
		holder.mGroupIdView = (TextView) resultview
				.findViewById(R.id.groups_item_groups_id_id);
		bindView(position, holder);
		return resultview;
	}

	public void bindView(int pos, ViewHolder holder) {
		// If getItem yields null, the row is left as it was inflated or last bound.
		GroupBean item = (GroupBean) getItem(pos);
		if (item != null) {
			// 设置头像
			ImageLoader.getInstance().displayImage(item.groupicon,
					holder.mPhotoView, options);
			// 设置群名称
			holder.mGroupName.setText(item.groupname + "");
			// 设置群人数
			holder.mGroupNum.setText("" + item.usercount);
			// 检查是否是群主身份
			if (UserBean.userid == item.userid) {
				holder.mGroupAdminView.setVisibility(View.VISIBLE);
			} else {
				holder.mGroupAdminView.setVisibility(View.GONE);
			}
			holder.mGroupIdView.setText(item.groupid + "");
		}
	}

	public static class ViewHolder {
		private ImageView mPhotoView = null;
		private TextView mGroupName = null;
		private TextView mGroupNum = null;
		private View mGroupAdminView = null;
		private TextView mGroupIdView = null;
	}

}
