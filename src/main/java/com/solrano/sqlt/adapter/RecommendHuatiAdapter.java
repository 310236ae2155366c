/*
 * Backs a list of HotSubjectBean entries. Each row shows a post count, a title and a description,
 * and loads the logo through the Universal Image Loader singleton when images are enabled. Tapping
 * a row hands the subject's title, description, logo and subjectid to SystemUtil.toHuatiPage.
 * setList fetches the inflater and must run before rows are drawn. update reads the show-images
 * setting again before notifying the list.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.HotSubjectBean;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendHuatiAdapter extends BaseAdapter {

	private List<HotSubjectBean> list;
	private LayoutInflater mInflater;
	private Activity act;
	/**
	 * Read in the constructor and again in update, and checked in getView before each logo load.
	 */
	private boolean isShowImg = true;

	public RecommendHuatiAdapter(Activity _act) {
		act = _act;
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
	}

	/**
	 * 添加数据
	 * 
	 * @param info
	 */
	public void add(HotSubjectBean info) {
		// Null items are skipped, nothing is added before setList, and the view is not refreshed
		// here.
		if (list != null && info != null) {
			list.add(info);
		}
	}

	/**
	 * 添加数据
	 */
	public void add(List<HotSubjectBean> _list) {
		if (_list == null || _list.size() <= 0 || list == null) {
			return;
		}
		HotSubjectBean onlineBean;
		// Forwards each element to add(info), so null elements inside _list are dropped too.
		for (int i = 0, size = _list.size(); i < size; i++) {
			onlineBean = _list.get(i);
			add(onlineBean);
		}
	}

	/**
	 * Returns this so calls can be chained, for example setList(l).update().
	 */
	public RecommendHuatiAdapter setList(List<HotSubjectBean> _list) {
		mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = _list;
		return this;
	}

	public RecommendHuatiAdapter update() {
		// The setting is read before notifying, so the rows redrawn by this call use the current
		// value.
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
		super.notifyDataSetChanged();
		return this;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public HotSubjectBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Fetched before the view work and declared final so that the click listener below can
		// capture it.
		final HotSubjectBean bean = getItem(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.community_decommend_huati_list_item, null);
			holder = new Holder();

			holder.community_recommend_huati_list_count_id = (TextView) convertView
					.findViewById(R.id.community_recommend_huati_list_count_id);
			holder.community_recommend_huati_list_title_id = (TextView) convertView
					.findViewById(R.id.community_recommend_huati_list_title_id);
			holder.community_recommend_huati_list_detail_id = (TextView) convertView
					.findViewById(R.id.community_recommend_huati_list_detail_id);
			holder.community_recommend_huati_list_img_id = (ImageView) convertView
					.findViewById(R.id.community_recommend_huati_list_img_id);

			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		// 设置数据
		holder.community_recommend_huati_list_count_id.setText("共" + bean.topicnums + "贴");
		holder.community_recommend_huati_list_title_id.setText(bean.title);
		holder.community_recommend_huati_list_detail_id.setText(bean.description);

		if (isShowImg) {
			ImageLoader.getInstance().displayImage(bean.logo,
					holder.community_recommend_huati_list_img_id);
		}

		// A new listener is set on every bind so that a recycled view opens the subject now shown,
		// replacing the one set earlier.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SystemUtil.toHuatiPage(act, bean.title, bean.description, bean.logo, bean.subjectid);
			}
		});

		return convertView;
	}

	/**
	 * Caches the four child views of a row and is stored as the row view's tag so they are looked
	 * up only once.
	 */
	public class Holder {
		TextView community_recommend_huati_list_count_id, community_recommend_huati_list_title_id,
				community_recommend_huati_list_detail_id;
		ImageView community_recommend_huati_list_img_id;
	}

}
