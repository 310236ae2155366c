/*
 * Shows deleted topics in a recycle-bin list, one row per TopicBean with title, poster, deleter
 * and delete time. When a row's recover button is pressed, the adapter hands that row's bean to a
 * RecoverTopicListener. setList must run before the first getView because it also creates the
 * inflater. deleteItem and clearListView redraw by themselves, while delete and both add methods
 * only change the list.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.sqlt.R;

import java.util.List;

/**
 * 话题回收站的适配器
 */
public class RecoverTopicAdapter extends BaseAdapter {
	private Activity activity;
	private RecoverTopicListener recoverTopicListener;
	private LayoutInflater mInflater;
	private List<TopicBean> list;

	public RecoverTopicAdapter(Activity activity) {
		this.activity = activity;
	}

	public RecoverTopicAdapter setRecoverTopicListener(RecoverTopicListener recoverTopicListener) {
		this.recoverTopicListener = recoverTopicListener;
		return this;
	}

	public void setList(List<TopicBean> sList) {
		list = sList;
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Removes the first element equal to item, then redraws; does nothing on an empty or unset
	 * list.
	 */
	public void deleteItem(TopicBean item) {
		if (item != null && list != null && list.size() > 0) {
			list.remove(item);
			update();
		}
	}

	public void update() {
		try {
			super.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Out-of-range positions are ignored; the list is not redrawn here.
	 */
	public void delete(int pos) {
		if (list != null && pos < list.size() && pos >= 0)
			list.remove(pos);
	}

	/**
	 * Null is stored as given; its row then keeps the texts the recycled view last showed.
	 */
	public void add(TopicBean info) {
		if (list != null)
			list.add(info);
	}

	public void add(List<TopicBean> tList) {
		if (tList != null && tList.size() > 0 && list != null) {
			for (TopicBean t : tList)
				add(t);
		}
	}

	public void clearListView() {
		try {
			if (list != null) {
				list.clear();
				update();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public TopicBean getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.new_community_list_recovery_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		TopicBean info = getItem(position);
		// Rebinds on every call because a recycled row may have held another item.
		holder.resetHolder(info, position);
		return convertView;
	}

	private class Holder {
		protected Holder(View convertView) {
			try {
				title = (TextView) convertView.findViewById(R.id.new_community_text_post_title_id);
				sendNick = (TextView) convertView.findViewById(R.id.new_community_recovery_item_post);
				deleteId = (TextView) convertView.findViewById(R.id.new_community_recovery_item_del);
				deleteTime = (TextView) convertView
						.findViewById(R.id.new_community_recovery_item_del_time);
				recoverBtn = convertView.findViewById(R.id.new_community_recovery_item_recovery_btn);
				// Reads itemBean at click time, so after recycling the listener gets the item the
				// row currently shows, which may be null.
				recoverBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (recoverTopicListener != null) {
							recoverTopicListener.onclick(itemBean);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		TextView title;
		TextView sendNick;
		TextView deleteId;
		TextView deleteTime;
		View recoverBtn;

		int position;
		TopicBean itemBean;

		protected void resetHolder(TopicBean info, int position) {
			try {
				this.position = position;
				itemBean = info;
				if (itemBean != null) {
					title.setText(itemBean.title);
					sendNick.setText("发帖人：" + itemBean.nick);
					// The deleter and delete time labels show the bean's classid and classname
					// fields.
					deleteId.setText("删除者：" + itemBean.classid);
					deleteTime.setText("删除时间：" + itemBean.classname);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public interface RecoverTopicListener {
		void onclick(TopicBean item);
	}
}
