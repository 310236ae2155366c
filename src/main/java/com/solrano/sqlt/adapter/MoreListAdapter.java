/*
 * Feeds a list of menu entries into a ListView, one inflated row per MoreMenuBean showing its
 * title and an icon. setList must run before the first getView, because it also obtains the
 * inflater. add only changes the backing list, so callers follow it with update to redraw. Each
 * row keeps its views in a MoreListHolder stored as the row's tag, and refreshHolder rebinds a
 * recycled row to the bean at its position, including which separators show.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.MoreMenuBean;
import com.solrano.sqlt.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MoreListAdapter extends BaseAdapter {

	/**
	 * Held by reference, so changes made by the caller or by add appear after the next update.
	 */
	private List<MoreMenuBean> list;
	private LayoutInflater mInflater;
	private Activity act;
	/**
	 * Each row receives this when its holder is built, so it must be set before rows are first
	 * inflated; recycled rows keep the listener they were built with.
	 */
	private View.OnClickListener itemOnclickListener;

	public MoreListAdapter(Activity _act) {
		this.act = _act;
	}

	public void setList(List<MoreMenuBean> _list) {
		this.mInflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = _list;
	}

	public void update() {
		super.notifyDataSetChanged();
	}

	/**
	 * Ignored when no list has been set, and it does not redraw.
	 */
	public void add(MoreMenuBean info) {
		if (list != null)
			list.add(info);
	}

	public void add(List<MoreMenuBean> _list) {
		if (_list != null && _list.size() > 0 && list != null) {
			for (MoreMenuBean info : _list) {
				add(info);
			}
		}
	}

	public int getCount() {
		// Stays zero until setList is called, so the list view requests no rows before the
		// inflater exists.
		return list == null ? 0 : list.size();
	}

	public MoreMenuBean getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MoreListHolder holder;
		// A new row builds its holder once and keeps it as the tag; a reused row fetches it back,
		// which avoids repeated findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.community_more_list_item, null);
			holder = new MoreListHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MoreListHolder) convertView.getTag();
		}
		holder.refreshHolder(position);
		return convertView;
	}
	
	public MoreListAdapter setItemOnclickListener(View.OnClickListener onClickListener){
		this.itemOnclickListener = onClickListener;
		return this;
	}

	public class MoreListHolder {
		View community_more_listview_item_top_id,
				community_more_listview_item_bottom_id,
				community_more_listview_item_bottom_2_id;
		ImageView community_more_listview_item_img_id;
		TextView community_more_listview_item_text_id;
		/**
		 * Public and reassigned on each bind, so a click listener that reads the row's tag can
		 * find the bean currently shown.
		 */
		public MoreMenuBean moreMenuBean;

		public MoreListHolder(View view) {
			if (view != null) {
				community_more_listview_item_bottom_2_id = view
						.findViewById(R.id.community_more_listview_item_bottom_2_id);
				community_more_listview_item_top_id = view
						.findViewById(R.id.community_more_listview_item_top_id);
				community_more_listview_item_bottom_id = view
						.findViewById(R.id.community_more_listview_item_bottom_id);
				community_more_listview_item_img_id = (ImageView) view
						.findViewById(R.id.community_more_listview_item_img_id);
				community_more_listview_item_text_id = (TextView) view
						.findViewById(R.id.community_more_listview_item_text_id);
				// Both separators start hidden; refreshHolder sets them again on every bind.
				community_more_listview_item_top_id.setVisibility(View.GONE);
				community_more_listview_item_bottom_id.setVisibility(View.GONE);
				view.setOnClickListener(itemOnclickListener);
			}
		}

		private void refreshHolder(int position) {
			moreMenuBean = getItem(position);
			community_more_listview_item_text_id
					.setText(moreMenuBean.title);
			
			// Type -1 uses a bundled drawable; every other type loads the ico address through the
			// shared image loader.
			if(moreMenuBean.type == -1){
				community_more_listview_item_img_id.setImageResource(R.drawable.gaoshou_ico_set_up_img);
			}else{
				ImageLoader.getInstance().displayImage(moreMenuBean.ico,community_more_listview_item_img_id);
			}

			// Only the first row shows the top separator; the else branch clears it on rows
			// recycled from position 0.
			if (position == 0) {
				community_more_listview_item_top_id.setVisibility(View.VISIBLE);
			} else {
				community_more_listview_item_top_id.setVisibility(View.GONE);
			}

			if (moreMenuBean.isbr == 1) {
				community_more_listview_item_bottom_id
						.setVisibility(View.VISIBLE);
				community_more_listview_item_bottom_2_id
						.setBackgroundColor(MoreListAdapter.this.act
								.getResources()
								.getColor(R.color.caht_gray_d5));
			} else {
				community_more_listview_item_bottom_id.setVisibility(View.GONE);
				community_more_listview_item_bottom_2_id
						.setBackgroundColor(MoreListAdapter.this.act
								.getResources().getColor(R.color.post_bg_top));
			}

			// The last row overrides the isbr choice. For example, with 4 items, position 3 hides
			// the bottom view and uses caht_gray_d5 even when its isbr is 0.
			if (position == getCount() - 1) {
				community_more_listview_item_bottom_id.setVisibility(View.GONE);
				community_more_listview_item_bottom_2_id
						.setBackgroundColor(MoreListAdapter.this.act
								.getResources()
								.getColor(R.color.caht_gray_d5));
			}
		}

	}

}
