/*
 * Backs a list of the user's award records, each row showing the gift name and the write time in a
 * shorter form. Inflated rows are reused through a ViewHolder stored in the tag.
 */
package com.solrano.lexunlottery.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.clientaward.bean.AwardLogBean;
import com.solrano.lexunlottery.R;
import com.solrano.lexunlottery.util.StringUtil;

import java.util.List;

/**
 * 我的抽奖记录：奖品名与时间，列表按引用共用
 */
public class AwardAdpter extends BaseAdapter {
	/**
	 * Shared with the caller by reference, so edits to it appear after the list refreshes.
	 */
	public List<AwardLogBean> list;
	public Activity context;
	Handler handler;

	public AwardAdpter(Activity context, List<AwardLogBean> list, Handler handler) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView != null) {
			// Reuses the holder set when the row was first inflated, avoiding repeated
			// findViewById lookups.
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.lottery_list_award_item, null);
			vh = new ViewHolder();
			vh.time = (TextView) convertView.findViewById(R.id.lottery_item_text_id_time);
			vh.name = (TextView) convertView.findViewById(R.id.lottery_item_text_id_content);
			convertView.setTag(vh);
		}
		AwardLogBean m = list.get(position);
		if (m != null) {
			vh.name.setText(m.giftname);
			// writetime is parsed with the pattern "MM/dd/yyyy HH:mm:ss" and printed with "MM/dd
			// HH:mm", dropping the year and seconds. How text in another format is shown depends
			// on StringUtil.
			vh.time.setText(StringUtil.strToDateString(m.writetime, "MM/dd/yyyy HH:mm:ss", "MM/dd HH:mm"));
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView time;
		public TextView name;
	}
}
