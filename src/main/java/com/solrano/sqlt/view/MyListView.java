/*
 * Shows every item of a BaseAdapter as a direct child of this LinearLayout, with no scrolling.
 * bindViews rebuilds the children whenever the adapter reports a change. setAdapter moves the
 * single observer from the old adapter to the new one, so an adapter dropped by setAdapter or
 * clear no longer triggers rebinding.
 */
package com.solrano.sqlt.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 放在帖子详情滚动页里的列表：把适配器的每一项直接排在布局里，数据变化时重排。
 * adapterTypeId：1 附件、组合内容，2 投票项
 */
public class MyListView extends LinearLayout {

	private BaseAdapter adapter;
	private int adapterTypeId;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindViews();
		}

		@Override
		public void onInvalidated() {
			bindViews();
		}
	};

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapterTypeId(int adapterTypeId) {
		this.adapterTypeId = adapterTypeId;
	}

	public void setAdapter(BaseAdapter _adapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = _adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		bindViews();
	}

	private void bindViews() {
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// The child at the same index is passed as convertView so the adapter can reuse it. If
			// the adapter returns a different view, that view replaces the old one at index i.
			View old = i < getChildCount() ? getChildAt(i) : null;
			View v = adapter.getView(i, old, this);
			if (v != old) {
				if (old != null) {
					removeViewAt(i);
				}
				addView(v, i);
			}
		}
		// Removes children left over when the count shrinks. With no adapter the count is 0, so
		// every child is removed.
		while (getChildCount() > count) {
			removeViewAt(getChildCount() - 1);
		}
	}

	/** 清空列表 */
	public void clear() {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
			adapter = null;
		}
		removeAllViews();
	}
}
