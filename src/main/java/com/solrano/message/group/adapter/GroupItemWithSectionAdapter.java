/*
 * Lists groups like the plain group list but puts a section label above the first group the user
 * id in UserBean does not own. bindView fills icon, name, member count, owner marker and id, then
 * compares the current and previous GroupBean to decide whether this row opens that section. The
 * test gives exactly one label only when owned groups come before all the others.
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

public class GroupItemWithSectionAdapter extends MessageBaseAdapter {
	/**
	 * Kept as the same reference that was passed in. Without it, count and items come from the
	 * base adapter.
	 */
	private List<GroupBean> mListData = null;

	public GroupItemWithSectionAdapter(Context context) {
		super(context);
	}

	public GroupItemWithSectionAdapter(Context context, List<GroupBean> list) {
		super(context);
		mListData = list;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.messager_icon90_masstext)
				.showStubImage(R.drawable.messager_icon90_masstext)
				.cacheInMemory().displayer(new RoundedBitmapDisplayer(4))
				.cacheOnDisc().build();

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
		ViewHolder holder;
		if (convertView == null) {
			resultview = mLayoutInflater.inflate(
					R.layout.solrano_pmsg_groups_my_groups_item_ex, null);
			holder = new ViewHolder();
			resultview.setTag(holder);
		} else {
			resultview = convertView;
			holder = (ViewHolder) resultview.getTag();
		}
		// Views, including the section header, are looked up on every call so the holder matches
		// the returned row.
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
		holder.mSectionView = resultview
				.findViewById(R.id.groups_item_add_section_id);
		bindView(position, holder);
		return resultview;
	}

	public void bindView(int pos, ViewHolder holder) {
		final GroupBean item = (GroupBean) getItem(pos);
		// At position 0 this asks for index -1, which the range check in getItem sends to the base
		// adapter. The pos == 0 branch below covers the first row.
		final GroupBean preItem = (GroupBean) getItem(pos - 1);
		if (item != null) {
			// 设置头像
			ImageLoader.getInstance().displayImage(item.groupicon,
					holder.mPhotoView, options);
			holder.mGroupName.setText(item.groupname + "");
			holder.mGroupNum.setText("" + item.usercount);
			if (UserBean.userid == item.userid) {
				holder.mGroupAdminView.setVisibility(View.VISIBLE);
			} else {
				holder.mGroupAdminView.setVisibility(View.GONE);
			}
			holder.mGroupIdView.setText(item.groupid + "");
			// Owner ids [me, me, other, other] give a label at position 2 only, and [other, other]
			// gives one at position 0. With [other, me, other], both position 0 and position 2 get
			// a label.
			boolean isshowSection = false;
			if (preItem != null && UserBean.userid == preItem.userid
					&& UserBean.userid != item.userid) {
				isshowSection = true;
			} else if (pos == 0 && UserBean.userid != item.userid) {
				isshowSection = true;
			} else {
				isshowSection = false;
			}
			// The header must be hidden explicitly in the else branch, since a reused row may have
			// shown it before.
			if (isshowSection) {
				holder.mSectionView.setVisibility(View.VISIBLE);
				// The label text is set inside the section view on each bind. If that text view is
				// absent, the section still becomes visible with its layout's own text.
				TextView text = (TextView) holder.mSectionView.findViewById(R.id.groups_text_tips_id_friends);
				if (text != null) {
					text.setText(R.string.groups_text_join_label);
				}
			} else {
				holder.mSectionView.setVisibility(View.GONE);
			}
		}
	}

	public static class ViewHolder {
		private ImageView mPhotoView = null;
		private TextView mGroupName = null;
		private TextView mGroupNum = null;
		private View mGroupAdminView = null;
		private TextView mGroupIdView = null;
		private View mSectionView = null;
	}

}
