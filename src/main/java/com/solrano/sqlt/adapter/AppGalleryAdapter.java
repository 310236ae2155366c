/*
 * Supplies rows for an AdapterView from a list of ClientListBean, each row showing the bean's logo
 * and its clientname. The logo is loaded through the Universal Image Loader singleton. The
 * inflater is obtained inside setList, so setList has to run before any getView call; until then
 * getCount reports zero. Rows are recycled through a Holder kept as the row view's tag.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.ClientListBean;
import com.solrano.sqlt.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppGalleryAdapter extends BaseAdapter {

	private List<ClientListBean> list;

	private Activity act;
	private LayoutInflater mInflater;

	public AppGalleryAdapter(Activity _act) {
		act = _act;
	}

	/**
	 * Keeps the caller's list reference itself, so later add calls grow that same list.
	 */
	public void setList(List<ClientListBean> _list) {
		mInflater = (LayoutInflater) act
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		list = _list;
	}

	public void update() {
		super.notifyDataSetChanged();
	}

	/**
	 * Does nothing while no list is set, and the view only redraws after update() is called.
	 */
	public void add(ClientListBean info) {
		if (list != null) {
			list.add(info);
		}
	}

	public void add(List<ClientListBean> _list) {
		if (_list == null || _list.size() <= 0 || list == null)
			return;
		for (ClientListBean info : _list) {
			add(info);
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ClientListBean getItem(int position) {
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
			convertView = mInflater.inflate(
					R.layout.community_solrano_app_gallery_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.refreshHolder(position);
		return convertView;
	}

	public class Holder {
		TextView appName;
		ImageView appImg;

		public ClientListBean currentBean;

		public Holder(View view) {
			if (view != null) {
				appName = (TextView) view
						.findViewById(R.id.community_solrano_app_gallery_item_text_id);
				appImg = (ImageView) view
						.findViewById(R.id.community_solrano_app_gallery_item_img_id);
			}
		}

		/**
		 * The bean is looked up again on every bind, so a recycled row shows the data of its new
		 * position.
		 */
		private void refreshHolder(int position) {
			currentBean = getItem(position);
			if (currentBean != null) {
				ImageLoader.getInstance().displayImage(currentBean.logo, appImg);
				appName.setText(currentBean.clientname);
			}
		}
	}
}
