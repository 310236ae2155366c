/*
 * Backs a ListView of online users with rows made from TbidOnlineBean items. Each row shows an
 * avatar image, a badge image, the nickname and the user id, and a tap on the row opens
 * MyselfActNew for that user. The adapter keeps the caller's list and changes it in place. setList
 * must be called before the first row is drawn, because it also fetches the inflater. Every new
 * row's Holder adds its two ItemImgBean objects to itemBeanList. startLoadLimitItems walks that
 * list to start image loads for rows in the visible range and to show or hide every image view
 * according to the current show-images setting.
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
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TbidOnlineBean;
import com.solrano.sqlt.MyselfActNew;
import com.solrano.sqlt.R;
import com.solrano.sqlt.bean.ItemImgBean;
import com.solrano.sqlt.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class OnLineNumberAdapter extends BaseAdapter {
	// 图片映射队列
	private List<ItemImgBean> itemBeanList = new ArrayList<ItemImgBean>();

	// 当前界面是否显示图片
	private boolean isShowImg = true;

	private Activity activity;

	/**
	 * Holds the caller's list by reference, so add, delete and clear change that same list.
	 */
	private List<TbidOnlineBean> list;

	private LayoutInflater mInflater;

	public OnLineNumberAdapter(Activity _activity) {
		activity = _activity;

		isShowImg = SystemUtil.checkIsShowImgs(activity, isShowImg);

	}

	public void setList(List<TbidOnlineBean> _list) {
		list = _list;

		// getView inflates with mInflater, so this call has to come before the ListView asks for
		// rows.
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 删除当前意项，需要在UI线程上运行
	 * 
	 * @param itemBean
	 */
	public void deleteItem(TbidOnlineBean itemBean) {
		// remove(Object) drops only the first element equal to itemBean, and the view refreshes
		// only when the list was non-empty.
		if (itemBean != null && list != null && list.size() > 0) {
			list.remove(itemBean);
			update();
		}
	}

	/**
	 * 刷新ListView
	 */
	public void update() {
		// A failed notify is printed and swallowed, so the caller is not told.
		try {
			super.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 移除该条目
	 * 
	 * @param pos
	 */
	public void delete(int pos) {
		// An out-of-range position is ignored; for example, pos 5 on a 5-item list removes
		// nothing. Unlike deleteItem, this does not refresh, so call update afterwards.
		if (list != null && pos < list.size() && pos >= 0) {
			list.remove(pos);
		}
	}

	/**
	 * 添加数据
	 * 
	 * @param info
	 */
	public void add(TbidOnlineBean info) {
		// Appends without refreshing, and does nothing until setList has supplied a list.
		if (list != null) {
			list.add(info);
		}
	}

	/**
	 * 添加数据
	 * 
	 * @param _list
	 */
	public void add(List<TbidOnlineBean> _list) {
		if (_list == null || _list.size() <= 0 || list == null) {
			return;
		}
		TbidOnlineBean onlineBean;
		// Each element goes through add(info) in order, so the caller still has to call update.
		for (int i = 0, size = _list.size(); i < size; i++) {
			onlineBean = _list.get(i);
			add(onlineBean);
		}

	}

	/**
	 * 清空列表
	 */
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
		// Before setList the count is 0, so the ListView never calls getItem on a null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public TbidOnlineBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when earlier items are deleted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		// A recycled view already carries its Holder as its tag, so inflation and the Holder setup
		// happen once per row view.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.new_community_user_oline_item, null);

			holder = new Holder(convertView);

			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		TbidOnlineBean info = getItem(position);

		// Rebinds a possibly recycled Holder to this position's data and stores them for the click
		// listener.
		holder.resetHolder(info, position);

		return convertView;
	}

	// 启动限定范围图图片下载
	public void startLoadLimitItems(ListView listview) {
		try {
			if (listview == null) {
				return;
			}

			if (itemBeanList.size() <= 0) {
				return;
			}

			// Both ends are shifted down by one and then clamped. For example, first visible 0 and
			// last visible 6 give start -1, which becomes 0, and end 5.
			int start = listview.getFirstVisiblePosition() - 1;
			int end = listview.getLastVisiblePosition() - 1;

			if (start < 0) {
				start = 0;
			}

			// Keeps end within the list; for example, with 4 items an end of 5 becomes 3.
			if (list != null && end >= list.size()) {
				end = list.size() - 1;
			}

			// 重新判断是否显示图片
			isShowImg = SystemUtil.checkIsShowImgs(activity, isShowImg);

			for (ItemImgBean bean : itemBeanList) {
				if (bean == null) {
					continue;
				}

				try {
					if (isShowImg) {
						// Only beans whose itemPos lies within start..end start loading, but the
						// visibility change below applies to every registered bean.
						if (bean.itemPos >= start && bean.itemPos <= end) {
							bean.startLoadOneImg();
						}
						if (bean.img != null) {
							bean.img.setVisibility(View.VISIBLE);
						}
					} else {
						if (bean.img != null) {
							bean.img.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					// Each bean is caught separately so that one failure does not stop the rest of
					// the loop.
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Made once per inflated row view and stored as its tag; the click listener reads it back to
	 * find the row's current item.
	 */
	private class Holder {
		public ItemImgBean headImgBean;
		public ItemImgBean xunZhangBean;

		// 昵称
		public TextView nick;

		public TextView uid;

		int position;
		TbidOnlineBean itemBean;

		protected Holder(View convertView) {
			try {

				headImgBean = new ItemImgBean(activity, 3, 0, null);
				headImgBean.initViews(convertView, R.id.new_community_user_avatar_id);

				xunZhangBean = new ItemImgBean(activity, 3, 0, null);
				xunZhangBean.initViews(convertView, R.id.new_community_text_id_ornner);

				nick = (TextView) convertView.findViewById(R.id.new_community_text_title_id);
				uid = (TextView) convertView.findViewById(R.id.new_community_text_id_number);

				// Every row shares one listener, which tells rows apart through the view's tag.
				convertView.setOnClickListener(onClickListener);

				itemBeanList.add(headImgBean);
				itemBeanList.add(xunZhangBean);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Stores the position and bean so that a click on a recycled view opens the user now
		 * shown, and passes the position and isShowImg to both image beans.
		 */
		protected void resetHolder(TbidOnlineBean _itemBean, int _position) {
			try {
				position = _position;
				itemBean = _itemBean;

				if (itemBean != null) {
					headImgBean.setDatas(itemBean.userheadimg, position, isShowImg);
					xunZhangBean.setDatas(itemBean.vipimage, position, isShowImg);

					nick.setText(itemBean.nick);
					// The id is shown in parentheses, for example "(1024)".
					uid.setText("(" + itemBean.userid + ")");

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	// 点击跳转到个人
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				v.getTag();
				if (v == null || v.getTag() == null) {
					return;
				}
				// Views whose tag is not a Holder are ignored.
				if (!(v.getTag() instanceof Holder)) {
					return;
				}

				Holder holder = (Holder) v.getTag();
				TbidOnlineBean info = holder.itemBean;

				Intent intent = new Intent(activity, MyselfActNew.class);
				intent.putExtra("userid", info.userid);
				intent.putExtra("nick", info.nick);
				intent.putExtra("avatar", info.userheadimg);
				intent.putExtra("ismyself", false);
				activity.startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

}
