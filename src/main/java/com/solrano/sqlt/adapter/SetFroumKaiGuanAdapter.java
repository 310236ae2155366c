/*
 * Shows one switch row per FroumSetAct.ButItemBean, with the ImageButton's selected state
 * mirroring isselect. A single OnClickListener from setListener serves every switch; each button's
 * tag holds its row's KGHolder, whose bean field tells the listener which item was tapped.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrano.sqlt.FroumSetAct;
import com.solrano.sqlt.R;

import java.util.List;

public class SetFroumKaiGuanAdapter extends BaseAdapter {
	private List<FroumSetAct.ButItemBean> list;
	public LayoutInflater inflater;
	private View.OnClickListener onClickFroumKaiguan;

	public SetFroumKaiGuanAdapter(Activity act, List<FroumSetAct.ButItemBean> _list) {
		inflater = LayoutInflater.from(act);
		list = _list;
	}

	public void updata() {
		this.notifyDataSetChanged();
	}

	/**
	 * Null or empty input is ignored, so refresh never empties the list. With no list yet it
	 * adopts the given list object; otherwise it copies the items into the existing list. Either
	 * way it then notifies.
	 */
	public void refresh(List<FroumSetAct.ButItemBean> _list) {
		if (_list != null && _list.size() > 0) {
			if (list == null) {
				list = _list;
			} else {
				list.clear();
				list.addAll(_list);
			}
			updata();
		}
	}

	/**
	 * Set this before rows are bound; getView attaches it only while it is non-null.
	 */
	public void setListener(View.OnClickListener listener) {
		this.onClickFroumKaiguan = listener;

	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KGHolder holder = null;
		if (convertView == null) {
			holder = new KGHolder();
			convertView = inflater.inflate(R.layout.new_community_forum_setup_item, null);
			holder.button = (ImageButton) convertView.findViewById(R.id.new_community_set_item_togbtn_id);
			holder.textView = (TextView) convertView.findViewById(R.id.new_community_set_item_text_id);
			convertView.setTag(holder);
		} else {
			holder = (KGHolder) convertView.getTag();
		}

		FroumSetAct.ButItemBean bean = list.get(position);
		holder.bean = bean;

		// Only 1 and 0 change the state; any other value leaves whatever selection a recycled
		// button already had.
		if (bean.isselect == 1) {
			holder.button.setSelected(true);
		} else if (bean.isselect == 0) {
			holder.button.setSelected(false);
		}
		holder.textView.setText(bean.name);

		System.out.println(onClickFroumKaiguan != null);
		if (onClickFroumKaiguan != null) {
			// The tag lets the shared listener reach this row's bean through v.getTag().
			holder.button.setTag(holder);
			holder.button.setOnClickListener(onClickFroumKaiguan);
		}

		return convertView;
	}

	/**
	 * Public so the listener can cast the button's tag back to it; bean is pointed at the current
	 * item on every bind.
	 */
	public class KGHolder {
		public ImageButton button;
		public TextView textView;
		public FroumSetAct.ButItemBean bean;
	}

}
