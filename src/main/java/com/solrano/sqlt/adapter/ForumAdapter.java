/*
 * Adapts a list of ForumBean into rows showing the forum name, online count, topic count and a
 * favourite checkbox. The adapter keeps the caller's list by reference, and the add methods append
 * to that same list without refreshing; call update() afterwards. Tapping a row saves the forum
 * through SystemUtil, sets the BaseApplication forum flags and opens HomeAct. Tapping the
 * favourite area passes the bean to the registered StoreOkListener.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.HomeAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

public class ForumAdapter extends BaseAdapter {

	/**
	 * Callback used when the favourite area of a row is tapped.
	 */
	public interface StoreOkListener {
		public void onclick(ForumBean info);
	}

	private LayoutInflater mInflater;
	private List<ForumBean> list;
	private Activity act;

	public ForumAdapter(Activity _act) {
		act = _act;
		mInflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Stores the reference, not a copy, so later add calls change the caller's list too.
	 */
	public ForumAdapter setList(List<ForumBean> _list) {
		list = _list;
		return this;
	}

	public ForumAdapter setStoreForumListener(StoreOkListener _storeOkListener) {
		storeOkListener = _storeOkListener;
		return this;
	}

	public ForumAdapter update() {
		super.notifyDataSetChanged();
		return this;
	}

	/**
	 * Does nothing if setList has not been given a list yet; null items are appended as-is.
	 */
	public ForumAdapter add(ForumBean info) {
		if (list != null) {
			list.add(info);
		}
		return this;
	}

	public ForumAdapter add(List<ForumBean> _list) {
		// Skips the whole batch when either list is null or the new list is empty.
		if (_list != null && _list.size() > 0 && list != null) {
			for (ForumBean info : _list) {
				add(info);
			}
		}
		return this;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ForumBean getItem(int position) {
		// Not null-safe; it relies on getCount being 0 when no list is set.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.phone_ace_a1_item, null);
			holder.forumname = (TextView) convertView
					.findViewById(R.id.ace_post_title_text_id);
			holder.topicnum = (TextView) convertView
					.findViewById(R.id.ace_item_post_number_text_id);
			holder.online = (TextView) convertView
					.findViewById(R.id.ace_item_online_number_text_id);
			holder.layout = convertView
					.findViewById(R.id.phone_ace_layou_post_id);

			holder.storeBtn = (CheckBox) convertView
					.findViewById(R.id.ace_post_title_mine_fav_btn_id);

			holder.storeBtnLayout = convertView
					.findViewById(R.id.ace_post_title_mine_fav_btn_layout_id);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final ForumBean info = getItem(position);

		if (info != null) {
			// Only isfav == 1 counts as a favourite. The checkbox is set on every bind because a
			// recycled row still holds the state of the row it showed before.
			if (info.isfav == 1) {
				holder.storeBtn.setChecked(true);
			} else {
				holder.storeBtn.setChecked(false);
			}
			holder.forumname.setText(info.bname);
			// The StringBuilder turns the count into text before setText.
			holder.online.setText(new StringBuilder().append(info.onlinenum)
					.toString());
			holder.topicnum.setText(new StringBuilder().append(info.topicnum)
					.toString());

			// Both listeners are created again on each bind so they capture this position's info
			// and not a recycled row's.
			holder.layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						SystemUtil.storeForumInfo(act, info);
						BaseApplication.isChangeForum = true;
						BaseApplication.currentCircleid = 0;
						Intent intent = new Intent(act, HomeAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						act.startActivity(intent);
					} catch (Error e) {
					} catch (Exception e) {
					}
				}
			});

			holder.storeBtnLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// With no listener registered, the tap does nothing.
					if (storeOkListener != null) {
						try {
							storeOkListener.onclick(info);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Set through setStoreForumListener; null until then.
	 */
	private StoreOkListener storeOkListener;

	public class Holder {

		TextView forumname;
		TextView topicnum;
		TextView online;
		CheckBox storeBtn;
		View storeBtnLayout;
		View layout;
	}

}
