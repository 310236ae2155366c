/*
 * Lists past search keywords, one Button per entry labelled with the element's toString, and
 * passes a tapped keyword to the HistoryKeyClickListener when one is set. setList supplies the
 * backing list and creates the inflater, so it must come before the first getView. add and
 * refreshList change that list in place without notifying, leaving update to the caller.
 */
package com.solrano.sqlt.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.solrano.sqlt.R;

import java.util.List;

/**
 * 搜索适配器
 * 
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private List list = null;
	private Resources resources = null;
	private Context context;
	private ListView listview;
	private LayoutInflater mInflater;

	public SearchHistoryAdapter(Context _context, ListView _listview) {
		context = _context;
		listview = _listview;
		resources = context.getResources();
	}

	/**
	 * 赋值原始的list
	 * 
	 * @param _list
	 */
	public void setList(List _list) {
		list = _list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 接口更新
	 */
	public void update() {
		super.notifyDataSetChanged();
	}

	/**
	 * 加入对象到LIST集合中
	 * 
	 * @param info
	 */
	public void add(Object info) {
		if (list != null)
			list.add(info);
	}

	/**
	 * 把list中的对象加入到list里(要求传入集合与对象一致)
	 * 
	 * @param _list
	 */
	public void add(List _list) {
		if (_list != null && _list.size() > 0 && list != null) {
			for (Object info : _list) {
				add(info);
			}
		}
	}

	/**
	 * 刷新列表数据
	 * 
	 * @param _list
	 */
	public void refreshList(List _list) {
		// Clears and refills the same list object, so the list handed to setList is emptied too.
		// With no list set nothing changes, and a null or empty argument leaves the list empty.
		if (list != null)
			list.clear();
		if (_list != null && _list.size() > 0 && list != null) {
			for (Object info : _list) {
				add(info);
			}
		}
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.phone_ace_search_history_item_a2, null);
			holder.title = (Button) convertView.findViewById(R.id.flea_market_transaction_btn_id);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Any element type works: its toString becomes both the label and the value passed to the
		// listener, captured on each bind so a recycled row reports its current keyword.
		final String keyword = getItem(position).toString();
		holder.title.setText(keyword);

		holder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (historyKeyClickListener != null) {
					historyKeyClickListener.onclick(keyword);
				}
			}
		});
		return convertView;
	}

	/**
	 * Holder 无继承
	 */
	private class Holder {
		Button title;
	}

	private HistoryKeyClickListener historyKeyClickListener;

	/**
	 * Returns this for chaining; the field is read at tap time, so a listener set later still
	 * applies to rows already shown.
	 */
	public SearchHistoryAdapter setHistoryKeyClickListener(HistoryKeyClickListener _historyKeyClickListener) {
		historyKeyClickListener = _historyKeyClickListener;
		return this;
	}

	/**
	 * 搜索历史点击监听器
	 * 
	 * 
	 */
	public interface HistoryKeyClickListener {
		void onclick(String keyword);
	}
}
