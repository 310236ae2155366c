/*
 * Backs a grid of merchant entries, each cell showing the name and, when there is a path, the
 * picture through the shared ImageLoader. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.solrano.lexunlottery.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrano.clientaward.bean.MerchantBean;
import com.solrano.lexunlottery.R;

import java.util.List;

/**
 * 获奖名单页的商家广告格子：图片和名称
 */
public class AdAdapter extends BaseAdapter {
	/**
	 * Held by reference and read on every call, so changes made by the owner show once the grid
	 * refreshes.
	 */
	public List<MerchantBean> list;
	public Activity context;
	Handler handler;

	public AdAdapter(Activity context, List<MerchantBean> list, Handler handler) {
		this.list = list;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView != null) {
			// A recycled view already carries its ViewHolder from the inflate branch, so the
			// findViewById lookups run once per view.
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.lottery_grid_ad_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.lottery_ad_img_id);
			vh.name = (TextView) convertView.findViewById(R.id.lottery_ad_text_id);
			convertView.setTag(vh);
		}
		MerchantBean m = list.get(position);
		if (m != null) {
			vh.name.setText(m.name);
			// isInited guards the call, because displayImage needs a configured ImageLoader.
			if (m.imgpath != null && m.imgpath.length() > 0 && ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().displayImage(m.imgpath, vh.img);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView img;
		public TextView name;
	}
}
