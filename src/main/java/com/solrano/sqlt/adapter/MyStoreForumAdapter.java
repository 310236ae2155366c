/*
 * Lists a user's favorite forums as rows, each showing the forum name and a selected store button.
 * setList must run before the first getView, because it also obtains the inflater. Tapping a row
 * makes that forum current and opens the home screen. Tapping the store button passes the row's
 * FavforumBean to a DeletStoreListener, which decides what to do, for example calling deletStore.
 * Each row's Holder is the tag of both the row and its button, so both click handlers recover the
 * bound bean from the clicked view.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.FavforumBean;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.HomeAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

/**
 * @Description 我的收藏之论坛适配器
 */
public class MyStoreForumAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<FavforumBean> list = null;
	private Activity activity;
	
	public MyStoreForumAdapter(Activity activity) {
		this.activity = activity;
	}

	public MyStoreForumAdapter setList(List<FavforumBean> list) {
		this.list = list;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return this;
	}

	/**
	 * Any error raised while notifying observers is printed and swallowed.
	 */
	public void update() {
		try {
			super.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes by equality and redraws only if something was removed; a null bean or no match
	 * leaves the list unchanged. Returns this for chaining.
	 */
	public MyStoreForumAdapter deletStore(FavforumBean info) {
		if (info != null) {
			boolean ret = this.list.remove(info);
			if (ret) {
				update();
			}
		}
		return this;
	}

	/**
	 * 移除指定位置的论坛
	 * 
	 * @param pos
	 */
	public void delete(int pos) {
		// Negative or out-of-range positions are ignored (for example, pos 5 on a 5-item list),
		// and this removal does not redraw.
		if (this.list != null && pos < this.list.size() && pos >= 0) {
			this.list.remove(pos);
		}
	}

	@Override
	public int getCount() {
		return this.list == null ? 0 : this.list.size();
	}

	@Override
	public FavforumBean getItem(int position) {
		// Both branches yield list.get(position), so a null entry comes back as null.
		return this.list.get(position) == null ? null : this.list
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.phone_ace_item_my_forum, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Binding the bean into the holder lets the click handlers tell which forum a recycled row
		// currently shows.
		FavforumBean info = this.getItem(position);
		holder.resetHolder(info, position);
		return convertView;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				v.getTag();
				if (v != null && v.getTag() != null
						&& v.getTag() instanceof Holder) {
					Holder holder = (Holder) v.getTag();
					FavforumBean fb = holder.itemBean;
					if (fb != null) {
						// Only the forum id and name are copied into the ForumBean before it is
						// stored as the current forum.
						ForumBean forumBean=new ForumBean();
						forumBean.bid=fb.bid;
						forumBean.bname=fb.bname;
						SystemUtil.storeForumInfo(activity, forumBean);
						BaseApplication.isChangeForum=true;
						BaseApplication.currentCircleid = 0;
						Intent intent = new Intent(activity, HomeAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public interface DeletStoreListener {
		public void onclick(FavforumBean favforumBean);
	}

	private DeletStoreListener deletStoreListener;

	public MyStoreForumAdapter setStoreForumListener(
			DeletStoreListener onClickListener) {
		this.deletStoreListener = onClickListener;
		return this;
	}

	private View.OnClickListener deleteOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			v.getTag();
			if (v != null && v.getTag() != null
					&& v.getTag() instanceof Holder) {
				Holder holder = (Holder) v.getTag();
				FavforumBean favForumBean = holder.itemBean;
				if (favForumBean != null) {// 删除个人论坛
					// With no listener set, tapping the button does nothing; the adapter does not
					// remove the item on its own here.
					if (MyStoreForumAdapter.this.deletStoreListener != null) {
						try {
							deletStoreListener.onclick(favForumBean);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	};

	private class Holder {
		TextView title, author, publishtime;
		View storeBtn, community_my_topic_list_item_btm_gap_id, contentLayout;
		FavforumBean itemBean;
		int position;

		protected Holder(View convertView) {
			try {
				title = (TextView) convertView
						.findViewById(R.id.ace_post_title_text_id);
				author = (TextView) convertView
						.findViewById(R.id.ace_post_post_nickname_text_id);
				publishtime = (TextView) convertView
						.findViewById(R.id.ace_post_post_time_text_id);
				storeBtn = convertView
						.findViewById(R.id.ace_post_store_forum_btn);
				community_my_topic_list_item_btm_gap_id = convertView
						.findViewById(R.id.community_my_topic_list_item_btm_gap_id);
				contentLayout = convertView
						.findViewById(R.id.ace_post_post_item_layout_id);
				// The post content area is hidden on every row, leaving the title and the button.
				contentLayout.setVisibility(View.GONE);
				convertView.setOnClickListener(onClickListener);
				// The button is marked selected on every row, whatever bean is bound.
				storeBtn.setSelected(true);
				storeBtn.setOnClickListener(deleteOnClickListener);
				// The button gets its own tag because deleteOnClickListener receives the button
				// view, not the row.
				storeBtn.setTag(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected void resetHolder(FavforumBean itemBean, int position) {
			try {
				this.position = position;
				this.itemBean = itemBean;
				if (this.itemBean != null) {
					title.setText(this.itemBean.bname);
					// The bottom gap is hidden on the last row only. For example, with 3 forums,
					// position 2 hides it and positions 0 and 1 show it.
					if (list != null && list.size() - 1 == this.position) {
						community_my_topic_list_item_btm_gap_id
								.setVisibility(View.GONE);
					} else {
						community_my_topic_list_item_btm_gap_id
								.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
