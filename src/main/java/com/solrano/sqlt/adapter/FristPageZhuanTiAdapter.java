/*
 * Shows topic entries (IndexZtBean) as rows inflated from forum_page_zhuanti, each with a logo, a
 * title and a description. Tapping a row either opens an in-app topic page or opens the entry's
 * pagepath as a website, depending on pageid. Whether logos load is decided once, in the
 * constructor, by SystemUtil.checkIsShowImgs.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.IndexZtBean;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FristPageZhuanTiAdapter extends BaseAdapter {

	private List<IndexZtBean> list;
	private LayoutInflater inflater;
	private Activity act;

	private boolean isShowImg = true;

	public FristPageZhuanTiAdapter(Activity act, List<IndexZtBean> list) {
		this.list = list;
		this.act = act;
		inflater = LayoutInflater.from(act);
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
	}

	/**
	 * Appends without notifying the view, and ignores a null list or a null item.
	 */
	public void add(IndexZtBean info) {
		if (list != null && info != null) {
			list.add(info);
		}
	}

	/**
	 * Skips a null or empty batch, otherwise appends every item and notifies once at the end.
	 */
	public void add(List<IndexZtBean> _list) {
		if (_list != null && _list.size() > 0 && list != null) {
			for (IndexZtBean info : _list) {
				add(info);
			}
			this.notifyDataSetChanged();
		}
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The bean is captured by the click listener, which is replaced on every bind, so a
		// recycled row acts on its current entry.
		final IndexZtBean bean = list.get(position);
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.forum_page_zhuanti, null);
			holder = new Holder();
			holder.forum_page_content_rylt_img_id = (ImageView) convertView
					.findViewById(R.id.forum_page_content_rylt_img_id);
			holder.forum_page_content_title_id = (TextView) convertView
					.findViewById(R.id.forum_page_content_title_id);
			holder.forum_page_content_rylt_tv_id = (TextView) convertView
					.findViewById(R.id.forum_page_content_rylt_tv_id);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		bindView(holder, bean, position);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The threshold is inclusive. For example, pageid 100 goes to toZhuantiPage, while
				// 99 opens bean.pagepath in a website instead.
				if (bean.pageid >= 100) {
					SystemUtil.toZhuantiPage(act, bean.pageid);
				} else {
					SystemUtil.openWebSiteV2(act, bean.pagepath);
				}
			}
		});
		return convertView;
	}

	class Holder {
		public ImageView forum_page_content_rylt_img_id;

		public TextView forum_page_content_title_id;
		public TextView forum_page_content_rylt_tv_id;
	}

	public void bindView(Holder holder, IndexZtBean bean, int pos) {
		// The logo loads only when images are enabled. The two text fields are set on every bind.
		if (isShowImg) {
			ImageLoader.getInstance().displayImage(bean.pagelogo,
					holder.forum_page_content_rylt_img_id);
		}
		holder.forum_page_content_rylt_tv_id.setText(bean.pageabout);
		holder.forum_page_content_title_id.setText(bean.pagetitle);
	}
}
