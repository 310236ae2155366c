/*
 * Shows a ranked list of forums. Each row has its 1-based rank, a colour for the top three places,
 * the forum name, a summary of online and topic counts, and optionally a logo. A row tap looks up
 * the forum by its bound position and opens HomeAct with its bid and name. updateList and the
 * single-item add do not refresh the view; the batch add does.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.fragment.BaseFragment;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.sqlt.HomeAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ForumTopFiftyAdapter extends BaseAdapter {

	private Activity act;
	// 父Fragment
	private BaseFragment baseFragment;
	private List<ForumBean> list;
	private LayoutInflater inflater;
	// 是否显示图片
	private boolean isShowImg = true;

	public ForumTopFiftyAdapter(Activity act, BaseFragment baseFragment,
			List<ForumBean> list) {
		super();
		this.list = list;
		this.baseFragment = baseFragment;
		// The show-images setting is read once here, with true as the value passed in, and is not
		// checked again for the life of the adapter.
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
		this.act = act;
		this.inflater = LayoutInflater.from(act);
	}

	/**
	 * Copies into the list the adapter already holds, which may be the list given to the
	 * constructor.
	 */
	public void updateList(List<ForumBean> _list) {
		if (list == null) {
			list = new ArrayList<ForumBean>();
		} else {
			list.clear();
		}
		list.addAll(_list);
	}

	public void add(ForumBean info) {
		// Null items are ignored.
		if (list != null && info != null) {
			list.add(info);
		}
	}

	public void add(List<ForumBean> _list) {
		if (_list != null && _list.size() > 0 && list != null) {
			for (ForumBean info : _list) {
				add(info);
			}
			// Refreshes once after the whole batch, and only when something was added.
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no list is set; a position out of range is not guarded.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Indexes list directly, relying on getCount for valid positions.
		ForumBean bean = list.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.forum_item_ranking, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.bindView(bean, position);
		return convertView;
	}

	class Holder {
		public TextView content;
		public TextView title;
		public ImageView img;

		public int pos;
		public TextView rank;

		public Holder(View v) {
			title = (TextView) v
					.findViewById(R.id.forum_page_content_rylt_tv_title_id);
			content = (TextView) v
					.findViewById(R.id.forum_page_content_rylt_tv_id);
			img = (ImageView) v
					.findViewById(R.id.forum_page_content_rylt_img_id);
			rank = (TextView) v.findViewById(R.id.forum_page_item_rangk);
			// The handler uses the pos stored by bindView and checks it against the current list
			// size before looking up the forum.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (list != null && list.size() > 0 && pos >= 0
								&& pos < list.size()) {
							ForumBean bean = list.get(pos);
							Intent intent = new Intent(act, HomeAct.class);
							intent.putExtra("forumid", bean.bid);
							intent.putExtra("title", bean.bname);
							act.startActivity(intent);
						}
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}

				}
			});
		}

		/**
		 * Fills the row for one position; pos is stored first so the click handler opens the right
		 * forum.
		 */
		public void bindView(ForumBean bean, int pos) {
			this.pos = pos;

			// 论坛排名
			rank.setText("" + (pos + 1));
			// Places 0, 1 and 2 each get their own colour; every later place shares colour d.
			switch (pos) {
			case 0:
				rank.setTextColor(act.getResources().getColor(
						R.color.forum_fifty_top_ran_color_a));
				break;
			case 1:
				rank.setTextColor(act.getResources().getColor(
						R.color.forum_fifty_top_ran_color_b));
				break;
			case 2:
				rank.setTextColor(act.getResources().getColor(
						R.color.forum_fifty_top_ran_color_c));
				break;
			default:
				rank.setTextColor(act.getResources().getColor(
						R.color.forum_fifty_top_ran_color_d));
				break;
			}

			// 论坛名称
			title.setText(bean.bname);
			// Example: onlinenum 12 and topicnum 340 give "在线12 帖子340"; with onlinenum 0 only
			// "帖子340" is shown; with both 0 the text is empty.
			StringBuilder sb = new StringBuilder();
			// 在线
			if (bean.onlinenum > 0) {
				sb.append("在线" + bean.onlinenum);
			}
			// 帖子
			if (bean.topicnum > 0 && sb.toString().isEmpty()) {
				sb.append("帖子" + bean.topicnum);
			} else if (bean.topicnum > 0) {
				sb.append(" 帖子" + bean.topicnum);
			}
			content.setText(sb.toString());
			// 论坛图标
			if (isShowImg) {
				ImageLoader.getInstance().displayImage(bean.logofile2, img);
			}
		}
	}
}
