/*
 * Lists group members after a fixed invite-new-member entry at position 0. getCount adds one row
 * for that entry, and still returns one row when there is no list. getView reuses or inflates a
 * row and refreshes its holder, and bindView maps every later position to the member at position
 * minus one, showing avatar, display name and an admin marker.
 */
package com.solrano.message.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.message.adapter.MessageBaseAdapter;
import com.solrano.message.lexunframemessageback.bean.GroupUserBean;
import com.solrano.sjgsparts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class GroupMemberAdapter extends MessageBaseAdapter {

	/**
	 * Kept as the same reference that was passed in; it has no entry for the invite row.
	 */
	private List<GroupUserBean> mListData = null;

	public GroupMemberAdapter(Context context) {
		super(context);
	}

	public GroupMemberAdapter(Context context, List<GroupUserBean> data) {
		super(context);
		mListData = data;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_admin_1)
				.showStubImage(R.drawable.default_admin_1).cacheInMemory()
				.displayer(new RoundedBitmapDisplayer(4)).cacheOnDisc().build();
	}

	private DisplayImageOptions options = null;

	/**
	 * 5 members give 6 rows; with no list, only the invite row is counted.
	 */
	public int getCount() {
		int result = 0;
		if (mListData != null) {
			result = mListData.size() + 1;
		} else {
			result = 1;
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
		View resultview;
		ViewHolder hold;
		if (convertView == null) {
			resultview = mLayoutInflater.inflate(
					R.layout.solrano_pmsg_groups_group_member_item, null);
			hold = new ViewHolder();
			resultview.setTag(hold);
		} else {
			// 复用
			resultview = convertView;
			hold = (ViewHolder) resultview.getTag();
		}
		// Views are looked up after the branch for fresh and reused rows alike, so the holder
		// always points into the returned row.
		hold.mAdminView = resultview
				.findViewById(R.id.groups_sign_host_group_id);
		hold.mPothoIcon = (ImageView) resultview
				.findViewById(R.id.groups_member_head_id);
		hold.mGroupName = (TextView) resultview
				.findViewById(R.id.groups_member_nickname_id);
		bindView(position, hold);
		return resultview;
	}

	public void bindView(int pos, ViewHolder hold) {
		if (pos == 0) {
			// 邀请新成员
			hold.mAdminView.setVisibility(View.GONE);
			hold.mPothoIcon
					.setImageResource(R.drawable.leuxun_pmsg_click_groups_add_people);
			hold.mGroupName.setText(R.string.groups_text_ask_new_member);
		} else {
			// Shifts past the invite row, so position 3 shows member index 2 and the last position
			// shows the last member.
			int pos_t = pos - 1;
			GroupUserBean item = (GroupUserBean) getItem(pos_t);
			if (item != null) {
				// 设置头像
				ImageLoader.getInstance().displayImage(item.userface,
						hold.mPothoIcon, options);
				// The shown name falls back from the group nickname to the account nickname, then
				// to the numeric user id.
				String nick = item.gnick;
				if (nick == null || TextUtils.isEmpty(nick)) {
					nick = item.nick;
					if (nick == null || TextUtils.isEmpty(nick)) {
						hold.mGroupName.setText(item.userid + "");
					} else {
						hold.mGroupName.setText(nick);
					}
				} else {
					hold.mGroupName.setText(nick);
				}
				// Only isadmin equal to 1 shows the marker; any other value hides it.
				if (item.isadmin == 1) {
					hold.mAdminView.setVisibility(View.VISIBLE);
				} else {
					hold.mAdminView.setVisibility(View.GONE);
				}
			}
		}
	}

	public static class ViewHolder {
		private ImageView mPothoIcon = null;
		private View mAdminView = null;
		private TextView mGroupName = null;
	}
}
