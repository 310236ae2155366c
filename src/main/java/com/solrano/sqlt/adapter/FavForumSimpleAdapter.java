/*
 * Shows a small grid preview of the user's favourite forums. setList cuts the full list down to at
 * most maxRowCount × columNum entries, or pads a short list with blank beans so the last row is
 * full. getView then shows one name per cell. Tapping a cell saves that forum through SystemUtil,
 * sets the BaseApplication forum flags and starts HomeAct. Grid size changes from setRowAndColum
 * only apply on the next setList call, and update() must follow setList so the view refreshes.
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
import android.widget.TextView;

import com.solrano.lexunbbs.bean.FavforumBean;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.HomeAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class FavForumSimpleAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	public List<FavforumBean> totalList;
	private List<FavforumBean> simplelList;
	private Activity act;
	private int maxRowCount = 2;
	private int columNum = 3;
	private boolean isDeleting = false;

	public FavForumSimpleAdapter(Activity _act) {
		act = _act;
		mInflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Rebuilds the preview list from totalList, reusing the same ArrayList between calls. With the
	 * default 2×3 grid: 8 favourites keep the first 6; 4 favourites give 4 % 3 = 1, so 2 blank
	 * beans are added for 6 cells; 3 favourites are copied as-is.
	 */
	public FavForumSimpleAdapter setList(List<FavforumBean> _list) {
		totalList = _list;
		if (totalList != null && totalList.size() > 0) {
			if (simplelList == null)
				simplelList = new ArrayList<FavforumBean>();
			else
				simplelList.clear();
			int size = totalList.size();
			// A list at least as long as the grid never needs padding, because the grid is filled
			// exactly.
			if (totalList.size() >= maxRowCount * columNum) {
				for (int i = 0; i < maxRowCount * columNum; i++) {
					simplelList.add(totalList.get(i));
				}
			} else {
				int m = totalList.size();
				if (m % columNum != 0) {
					for (int i = 0; i < totalList.size(); i++) {
						simplelList.add(totalList.get(i));
					}
					int temp = m % columNum;
					for (int i = 0; i < columNum - temp; i++) {
						// Padding beans only set bname to an empty string, so each cell gets text
						// to show.
						FavforumBean b = new FavforumBean();
						b.bname = "";
						simplelList.add(b);
					}
				} else {
					for (int i = 0; i < m; i++) {
						simplelList.add(totalList.get(i));
					}
				}
			}
		} else {
			// A null or empty source clears the preview, so getCount reports 0.
			simplelList = null;
		}
		return this;
	}

	public FavForumSimpleAdapter setRowAndColum(int _maxRowCount, int _columNum) {
		maxRowCount = _maxRowCount;
		columNum = _columNum;
		return this;
	}

	public FavForumSimpleAdapter update() {
		super.notifyDataSetChanged();
		return this;
	}

	@Override
	public int getCount() {
		return simplelList == null ? 0 : simplelList.size();
	}

	@Override
	public FavforumBean getItem(int position) {
		// No null check here; the list view only asks for positions below getCount, which is 0
		// when simplelList is null.
		return simplelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any failure while binding is printed and the row is still returned.
		try {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = mInflater
						.inflate(R.layout.phone_ace_a1_fav_simple_item, null);
				holder.forumname = (TextView) convertView
						.findViewById(R.id.community_my_colum_item_text_id);
				holder.layout = convertView
						.findViewById(R.id.community_my_colum_item_layout_id);
				// The listener is attached once per inflated row and reads holder1.info when
				// clicked, so a recycled row opens whichever bean was bound to it last.
				Holder holder1 = holder;
				holder.layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The click does nothing unless the bound bean has a non-zero bid.
							if (holder1.info != null
									&& holder1.info.bid != 0) {
								FavforumBean info = holder1.info;
								ForumBean bean = new ForumBean();
								bean.bid = info.bid;
								bean.bname = info.bname;
								SystemUtil.storeForumInfo(act,
										bean);
								// These static flags tell the home screen that the forum changed
								// and reset the circle to 0.
								BaseApplication.isChangeForum = true;
								BaseApplication.currentCircleid = 0;
								Intent intent = new Intent(act,
										HomeAct.class);
								// The intent is started with FLAG_ACTIVITY_NEW_TASK.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								act.startActivity(intent);
							}
						} catch (Error e) {
						} catch (Exception e) {
						}
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			final FavforumBean info = getItem(position);
			// A null item leaves the recycled row showing its previous name and bean.
			if (info != null) {
				holder.info = info;
				holder.forumname.setText(info.bname);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class Holder {
		TextView forumname;
		View layout;
		FavforumBean info;
	}

	/**
	 * 删除收藏的帖吧接口
	 */
	public interface DeletStoreListener {
		public void onclick(FavforumBean info);
	}
}
