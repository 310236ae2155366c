/*
 * Binds a list of GoodRlyBean replies to rows that show the reply nick, content, topic title and a
 * user face image. setList must run before the first getView, since it also creates the inflater.
 * Each inflated row's Holder registers its ItemImgBean in itemBeanList, which startLoadLimitItems
 * walks to load images only for rows near the visible range. Tapping a row opens DetailAct for
 * that topic, and its reply button opens a ReplyPopuWindow aimed at that reply.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.GoodRlyBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.sqlt.BaseActivity;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.bean.ItemImgBean;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.ReplyPopuWindow;
import com.solrano.sqlt.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐趣味帖子有图片的适配器
 */
public class RecommendQuWeiAdapter extends BaseAdapter {
	private Activity act;
	private LayoutInflater mInflater;
	private List<GoodRlyBean> list;
	private boolean isShowImg = true;
	/**
	 * Grows by one entry per inflated row, not per data item, because recycled rows keep their
	 * Holder.
	 */
	private List<ItemImgBean> itemBeanList = new ArrayList<ItemImgBean>();

	private ReplyPopuWindow.SendFinishListener sendFinishListener;
	PopupWindow.OnDismissListener onDismissListener;

	public RecommendQuWeiAdapter(Activity act) {
		this.act = act;
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);

		// Shared by every reply popup: hides the soft keyboard when the popup closes and logs any
		// error instead of throwing it.
		onDismissListener = new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				try {
					SystemUtil.hideInputMethod(act);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};

		// Shared by every reply popup; a failed send is ignored and a finished send shows a short
		// success message.
		sendFinishListener = new ReplyPopuWindow.SendFinishListener() {
			@Override
			public void sendFail(TopicBean info) {
			}

			@Override
			public void sendFinish(TopicBean info) {
				Msg.show(act, "回复成功");
			}
		};

	}

	/**
	 * Null items are skipped, and nothing happens before setList has given a list; no redraw
	 * happens here, so callers follow with update.
	 */
	public void add(GoodRlyBean info) {
		if (list != null) {
			if (info != null)
				list.add(info);
		}
	}

	public void add(List<GoodRlyBean> goodList) {
		if (goodList != null && goodList.size() > 0 && list != null) {
			for (GoodRlyBean info : goodList)
				add(info);
		}
	}

	/**
	 * Must precede getView, which uses the inflater created here; the given list is kept and
	 * changed in place by add.
	 */
	public RecommendQuWeiAdapter setList(List<GoodRlyBean> sList) {
		mInflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = sList;
		return this;
	}

	/**
	 * Re-reads the image setting so later bindings pass the current value to each row's image,
	 * then redraws.
	 */
	public RecommendQuWeiAdapter update() {
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
		super.notifyDataSetChanged();
		return this;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public GoodRlyBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GoodRlyBean info = getItem(position);
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.community_decommend_quwei_list_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Captured per binding so the click handler reads the list entry at that position when
		// tapped, not when bound.
		final int idex = position;
		holder.resetHolder(info, position);

		// Replaced on every binding because the button belongs to a recycled row that may now show
		// another item.
		holder.phone_ace_btn_reply_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup per tap; the cast requires the adapter's activity to be a
				// BaseActivity. The popup gets the reply's rlyrid and a TopicBean carrying only
				// bid and id.
				ReplyPopuWindow popu = new ReplyPopuWindow((BaseActivity) act);
				popu.setOutsideTouchable(true);
				popu.setFocusable(true);
				popu.setTouchable(true);
				popu.setOnDismissListener(onDismissListener);
				popu.setSendFinishListener(sendFinishListener);
				popu.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				popu.setrlyrid(list.get(idex).rlyrid);
				TopicBean topic = new TopicBean();
				topic.bid = list.get(idex).bid;
				topic.id = list.get(idex).id;
				popu.show(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, topic);

			}
		});
		return convertView;
	}

	/**
	 * Visible ListView positions are shifted down by one and clamped to the list before being
	 * compared with each image's itemPos; for example, visible rows 3 to 7 load items 2 to 6, and
	 * a first visible row of 0 gives 0. When images are off, every registered image is hidden and
	 * none is loaded; an error on one image is printed and the loop goes on.
	 */
	public void startLoadLimitItems(ListView listview) {
		try {
			if (listview != null && itemBeanList.size() > 0) {
				int min = listview.getFirstVisiblePosition() - 1;
				int max = listview.getLastVisiblePosition() - 1;
				if (min < 0)
					min = 0;
				if (list != null && max >= list.size())
					max = list.size() - 1;
				isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);

				for (ItemImgBean item : itemBeanList) {
					if (item != null) {
						try {
							if (isShowImg) {
								if (item.itemPos >= min && item.itemPos <= max)
									item.startLoadOneImg();
								if (item.img != null)
									item.img.setVisibility(View.VISIBLE);
							} else {
								if (item.img != null)
									item.img.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class Holder {
		protected Holder(View v) {
			try {
				phone_ace_btn_reply_id = v
						.findViewById(R.id.phone_ace_btn_reply_id);
				community_recommend_quwei_list_user_name_id = (TextView) v
						.findViewById(R.id.community_recommend_quwei_list_user_name_id);
				community_recommend_quwei_list_title_id = (TextView) v
						.findViewById(R.id.community_recommend_quwei_list_title_id);
				community_recommend_quwei_list_init_topic_id = (TextView) v
						.findViewById(R.id.community_recommend_quwei_list_init_topic_id);
				// Registered in itemBeanList so startLoadLimitItems can reach this row's image
				// later.
				headImgBean = new ItemImgBean(act, 1, 0, null);
				headImgBean.initViews(v,
						R.id.community_recommend_quwei_list_img_id);
				// The click handler finds this Holder through the row's tag, which getView sets
				// right after this constructor.
				v.setOnClickListener(onClickListener);
				itemBeanList.add(headImgBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		int position;
		GoodRlyBean itemBean;
		public View phone_ace_btn_reply_id;
		TextView community_recommend_quwei_list_user_name_id;
		TextView community_recommend_quwei_list_title_id;
		TextView community_recommend_quwei_list_init_topic_id;

		ItemImgBean headImgBean;

		/**
		 * Keeps the bound item for the row click handler; a null item leaves the previous texts in
		 * place.
		 */
		protected void resetHolder(GoodRlyBean info, int position) {
			try {
				this.position = position;
				itemBean = info;
				if (itemBean != null) {
					community_recommend_quwei_list_user_name_id
							.setText(itemBean.rlynick);
					community_recommend_quwei_list_title_id
							.setText(itemBean.content);
					community_recommend_quwei_list_init_topic_id
							.setText(itemBean.title);
					headImgBean.setDatas(itemBean.userface, position,
							isShowImg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets BaseApplication.IsClickTopicItem, then opens DetailAct with the bound item's id and
	 * title and empty topictype and forumName; rows whose tag is not a Holder, or whose item is
	 * null, do nothing.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				v.getTag();
				if (v != null && v.getTag() != null
						&& v.getTag() instanceof Holder) {
					Holder hold = (Holder) v.getTag();
					GoodRlyBean item = hold.itemBean;
					if (item != null) {
						BaseApplication.IsClickTopicItem = true;
						try {
							Intent mIntent = new Intent(act, DetailAct.class);
							mIntent.putExtra("topicid", item.id);
							mIntent.putExtra("title", item.title);

							mIntent.putExtra("topictype", "");
							mIntent.putExtra("forumName", "");

							act.startActivity(mIntent);
						} catch (Error e) {
						} catch (Exception e) {
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
