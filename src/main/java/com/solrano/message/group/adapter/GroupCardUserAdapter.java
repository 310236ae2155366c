/*
 * Supplies the rows of a short preview of group members, with an optional invite-new-member tile
 * as the last row. getCount works out how many rows appear from the member list size and the
 * invite flag. getView inflates or reuses a row and passes its holder to bindView. bindView either
 * draws the invite tile or loads a member's avatar and display name. The invite flag can be
 * changed after construction through setAskMemVisible, and getCount, isAskGroupMem and bindView
 * all read it.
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

public class GroupCardUserAdapter extends MessageBaseAdapter {
	/**
	 * 群成员数据
	 */
	private List<GroupUserBean> mUserData = null;
	/**
	 * 群最多显示用户数量
	 */
	private int MAXUSERNUM = 7;
	/**
	 * When true, the last counted row is the invite tile rather than a member.
	 */
	private boolean misAskMemVisible = false;
	/**
	 * Avatar options: a default image while loading or for an empty URL, corners rounded by 4
	 * pixels, and caching in memory and on disc.
	 */
	private DisplayImageOptions options;

	/**
	 * The member list and image options stay null here, so getCount and getItem defer to the base
	 * adapter.
	 */
	public GroupCardUserAdapter(Context context) {
		super(context);
	}

	public GroupCardUserAdapter(Context context, List<GroupUserBean> data,
			boolean isAskMemVisible) {
		super(context);
		mUserData = data;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_admin_1)
				.showStubImage(R.drawable.default_admin_1).cacheInMemory()
				.displayer(new RoundedBitmapDisplayer(4)).cacheOnDisc().build();
		misAskMemVisible = isAskMemVisible;
	}

	public void setAskMemVisible(boolean isVisible) {
		misAskMemVisible = isVisible;
	}

	/**
	 * 判断该位置是否为邀请新成员按钮
	 */
	public boolean isAskGroupMem(int pos) {
		// Uses the same test as bindView, so it matches what is drawn: with 3 members and the tile
		// on, the count is 4 and only position 3 is the invite.
		return misAskMemVisible && pos == getCount() - 1;
	}

	/**
	 * With the tile on, 3 members give 4 rows (3 members plus the tile) and 10 members give 8 rows
	 * (7 members plus the tile). With the tile off, up to 8 members all show and 10 are cut to 8.
	 */
	public int getCount() {
		int result = 0;
		if (mUserData != null) {
			int leng = mUserData.size();
			result = leng;
			if (misAskMemVisible) {
				if (leng < MAXUSERNUM) {
					result = leng + 1;
				} else {
					result = MAXUSERNUM + 1;
				}
			} else {
				if (leng <= MAXUSERNUM + 1) {
					result = leng;
				} else {
					result = MAXUSERNUM + 1;
				}
			}
		} else {
			result = super.getCount();
		}
		return result;
	}

	public Object getItem(int index) {
		Object result = null;
		if (mUserData != null && index > -1 && index < mUserData.size()) {
			result = mUserData.get(index);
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
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			resultview = mLayoutInflater.inflate(
					R.layout.solrano_pmsg_message_send_groups_list_people_item,
					null);
			mViewHolder.mPotoPic = (ImageView) resultview
					.findViewById(R.id.message_groups_people_head_id);
			mViewHolder.mNickView = (TextView) resultview
					.findViewById(R.id.message_nickname_send_group_id);
			resultview.setTag(mViewHolder);
		} else {
			resultview = convertView;
			// Reused rows look up both views again, so the holder always points into the row being
			// returned.
			mViewHolder = (ViewHolder) resultview.getTag();
			mViewHolder.mPotoPic = (ImageView) resultview
					.findViewById(R.id.message_groups_people_head_id);
			mViewHolder.mNickView = (TextView) resultview
					.findViewById(R.id.message_nickname_send_group_id);
		}
		bindView(mViewHolder, position);
		return resultview;
	}

	public void bindView(ViewHolder holder, int pos) {
		if (holder != null) {
			// The invite check comes first, and because getCount caps the rows, members past the
			// cap are never bound.
			if (pos == getCount() - 1 && misAskMemVisible) {
				holder.mNickView.setText(R.string.groups_text_ask_new_member);
				holder.mPotoPic
						.setImageResource(R.drawable.leuxun_pmsg_click_groups_add_people);
			} else {
				GroupUserBean item = (GroupUserBean) getItem(pos);
				if (item != null) {
					ImageLoader.getInstance().displayImage(item.userface,
							holder.mPotoPic, options);
					// The shown name falls back from the group nickname to the account nickname,
					// then to the numeric user id.
					String nick = item.gnick;
					if (nick == null || TextUtils.isEmpty(nick)) {
						nick = item.nick;
						if (nick == null || TextUtils.isEmpty(nick)) {
							holder.mNickView.setText(item.userid + "");
						} else {
							holder.mNickView.setText(nick);
						}
					} else {
						holder.mNickView.setText(nick);
					}
				}
			}
		}
	}

	public static class ViewHolder {
		private ImageView mPotoPic = null;
		private TextView mNickView = null;
	}
}
