/*
 * Backs a mixed recommendation list in which each RecommendListItemBean is either item_type 1, a
 * topic post showing its title and read count, or item_type 2, an entry showing a title, a
 * description and an icon. One row layout holds both sections, and Holder.resetHolder shows one
 * section and hides the other, along with the matching gap line. All rows share one click
 * listener, which finds the bean through the Holder stored as the view tag. For type 1 it opens
 * DetailAct, guarded by the shared BaseApplication.IsClickTopicItem flag. For type 2 it picks the
 * target screen and a page-click statistic from bean.type and typeid. setList must be called
 * before rows are drawn, because it fetches the inflater.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.FilterResAct;
import com.solrano.sqlt.HuatiQuweiAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.XinQuTagAct;
import com.solrano.sqlt.bean.RecommendListItemBean;
import com.solrano.sqlt.util.SqltConstants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenritro.statistics.android.utils.StatisticsUtils;

import java.util.List;

public class RecommendListAdapter extends BaseAdapter {

	private List<RecommendListItemBean> list;
	private LayoutInflater mInflater;
	private Activity act;

	public RecommendListAdapter(Activity _act) {
		act = _act;
	}

	/**
	 * Gets the inflater used by getView and returns this so calls can be chained.
	 */
	public RecommendListAdapter setList(List<RecommendListItemBean> _list) {
		mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = _list;
		return this;
	}

	public RecommendListAdapter update() {
		super.notifyDataSetChanged();
		return this;
	}

	@Override
	public int getCount() {
		// Returns 0 until setList supplies a list.
		return list == null ? 0 : list.size();
	}

	@Override
	public RecommendListItemBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		RecommendListItemBean bean = getItem(position);
		if (convertView == null) {
			// Both item types use this one layout, so a recycled view of either type can be
			// rebound as the other.
			convertView = mInflater.inflate(R.layout.community_decommend_list_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		// Rebinds the cached views to this position's bean and records the bean for the click
		// listener.
		holder.resetHolder(bean, position);

		return convertView;
	}

	/**
	 * Holds the views of both sections of the row layout.
	 */
	public class Holder {
		int itemType;
		/**
		 * Read by the click listener to decide where a tap goes.
		 */
		RecommendListItemBean itemBean;

		/**
		 * 热帖
		 */
		View community_recommend_list_item1_layout_id, community_recommend_topic_gap_line;
		TextView community_recommend_list_item1_title_id,
				community_recommend_list_item1_detail_id;

		/**
		 * 推荐
		 */
		View community_recommend_list_item2_layout_id, community_recommend_class_gap_line;
		TextView community_recommend_list_item2_title_id,
				community_recommend_list_item2_detail_id;
		ImageView community_recommend_list_item2_img_id;

		protected Holder(View view) {
			try {

				community_recommend_list_item1_layout_id = view
						.findViewById(R.id.community_recommend_list_item1_layout_id);
				community_recommend_list_item1_title_id = (TextView) view
						.findViewById(R.id.community_recommend_list_item1_title_id);
				community_recommend_list_item1_detail_id = (TextView) view
						.findViewById(R.id.community_recommend_list_item1_detail_id);
				community_recommend_list_item2_layout_id = view
						.findViewById(R.id.community_recommend_list_item2_layout_id);
				community_recommend_list_item2_title_id = (TextView) view
						.findViewById(R.id.community_recommend_list_item2_title_id);
				community_recommend_list_item2_detail_id = (TextView) view
						.findViewById(R.id.community_recommend_list_item2_detail_id);
				community_recommend_list_item2_img_id = (ImageView) view
						.findViewById(R.id.community_recommend_list_item2_img_id);
				community_recommend_class_gap_line = view
						.findViewById(R.id.community_recommend_class_gap_line);
				community_recommend_topic_gap_line = view
						.findViewById(R.id.community_recommend_topic_gap_line);

				// Every row shares the one onClickListener, which reads this Holder back through
				// the view's tag.
				view.setOnClickListener(onClickListener);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected void resetHolder(RecommendListItemBean _itemBean, int position) {
			try {
				itemBean = _itemBean;
				// Even a null bean replaces itemBean, so a tap on this row then does nothing.
				if (itemBean == null) {
					return;
				}

				// Type 1 needs a topicBean. A type 1 item without one, or any other type, matches
				// neither branch, so the row keeps whatever it showed before.
				if (itemBean.item_type == 1
						&& itemBean.topicBean != null) {
					TopicBean bean = itemBean.topicBean;

					community_recommend_list_item1_title_id.setText(bean.title);
					// For example, a readcount of 30 shows as "30次阅读".
					community_recommend_list_item1_detail_id.setText(bean.readcount + "次阅读");

					community_recommend_list_item1_layout_id.setVisibility(View.VISIBLE);
					community_recommend_list_item2_layout_id.setVisibility(View.GONE);

					community_recommend_class_gap_line.setVisibility(View.GONE);
					community_recommend_topic_gap_line.setVisibility(View.VISIBLE);

				} else if (itemBean.item_type == 2) {

					community_recommend_list_item2_title_id.setText(itemBean.title);
					community_recommend_list_item2_detail_id.setText(itemBean.description);

					// The icon is loaded for every type 2 row, with no show-images check.
					ImageLoader.getInstance().displayImage(itemBean.ico,
							community_recommend_list_item2_img_id);

					community_recommend_list_item1_layout_id.setVisibility(View.GONE);
					community_recommend_list_item2_layout_id.setVisibility(View.VISIBLE);

					community_recommend_class_gap_line.setVisibility(View.VISIBLE);
					community_recommend_topic_gap_line.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
	}

	// 按钮监听事件
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				System.out.println("");
				v.getTag();
				if (v == null || v.getTag() == null) {
					return;
				}

				// Views whose tag is not a Holder are ignored.
				if (!(v.getTag() instanceof Holder)) {
					return;
				}

				Intent intent;

				Holder holder = (Holder) v.getTag();

				RecommendListItemBean bean = holder.itemBean;

				if (bean == null) {
					return;
				}

				// 帖子
				if (bean.item_type == 1) {
					try {
						System.out.println("进入帖子详情-------" + System.currentTimeMillis());
						// While the shared flag is true, topic taps return at once; this branch
						// sets it before opening the detail screen.
						if (BaseApplication.IsClickTopicItem) {
							return;
						}
						BaseApplication.IsClickTopicItem = true;
						TopicBean currentTopicBean = bean.topicBean;

						if (currentTopicBean == null) {
							return;
						}
						// 跳转帖子详情
						intent = new Intent(act, DetailAct.class);
						// DetailAct receives the topic id, title, typeflag and board name.
						intent.putExtra("topicid", currentTopicBean.id);
						intent.putExtra("title", currentTopicBean.title);
						intent.putExtra("topictype", currentTopicBean.typeflag);
						intent.putExtra("forumName", currentTopicBean.bname);

						act.startActivity(intent);

					} catch (Error e) {
					} catch (Exception e) {
					}

				} else if (bean.item_type == 2) {

					// Starts as null so that a type this chain does not match starts no activity.
					intent = null;
					// 话题和趣味
					if (bean.type == SqltConstants.TYPE_QUWEI_LIST
							|| bean.type == SqltConstants.TYPE_HUATI_LIST) {

						// The statistic depends on the literal type value: 2 and 4 each log their
						// own page id, and any other type in this branch logs nothing.
						if (bean.type == 2) {
							StatisticsUtils.getInstance(act).userClickPage(19);
						} else if (bean.type == 4) {
							StatisticsUtils.getInstance(act).userClickPage(20);
						}

						intent = new Intent(act, HuatiQuweiAct.class);
						intent.putExtra("title", bean.title);
						intent.putExtra("type", bean.type);
						intent.putExtra("typeid", bean.typeid);

					}
					// 星区列表
					else if (bean.type == SqltConstants.TYPE_XINGQU_LIST) {

						StatisticsUtils.getInstance(act).userClickPage(17);
						intent = new Intent(act, XinQuTagAct.class);
						intent.putExtra("title", bean.title);
						intent.putExtra("typeid", bean.typeid);
					}
					else if (bean.type == SqltConstants.TYPE_RETU_LIST) {
						StatisticsUtils.getInstance(act).userClickPage(14);
						intent = new Intent(act, FilterResAct.class);
						intent.putExtra("title", bean.title);
						intent.putExtra("type", bean.type);
						intent.putExtra("typeid", bean.typeid);
					}
					else if (bean.type == SqltConstants.TYPE_TOPIC_LIST) {

						// The statistic id is chosen by typeid 3, 151, 2 or 4, and other typeids
						// log nothing. Every typeid still opens FilterResAct.
						if (bean.typeid == 3) {
							StatisticsUtils.getInstance(act).userClickPage(15);
						} else if (bean.typeid == 151) {
							StatisticsUtils.getInstance(act).userClickPage(16);
						} else if (bean.typeid == 2) {
							StatisticsUtils.getInstance(act).userClickPage(18);
						} else if (bean.typeid == 4) {
							StatisticsUtils.getInstance(act).userClickPage(21);
						}

						intent = new Intent(act, FilterResAct.class);
						intent.putExtra("title", bean.title);
						intent.putExtra("type", bean.type);
						intent.putExtra("typeid", bean.typeid);
					}

					if (intent != null) {
						act.startActivity(intent);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}

		}
	};

}
