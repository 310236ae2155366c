/*
 * Vertical container that builds every adapter row afresh on each setAdapter, passing null as
 * convertView, and adds all the rows directly. cache holds the latest row for each index. It is
 * overwritten slot by slot and emptied only by clearCache.
 */
package com.solrano.sqlt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情里的回复列表，直接排在滚动页里。每次设置适配器都重新生成各行（行里的楼层只会添加，不能复用），缓存只记着当前的行
 */
public class ReplyListView extends LinearLayout {

	/** 盖楼最多嵌套的层数，更早的楼层平铺显示 */
	public static final int MAX_FLOOR = 5;

	private final List<View> cache = new ArrayList<View>();

	public ReplyListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ReplyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Old rows are removed first, so rows are never reused across calls. A null adapter leaves
		// the container empty.
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, this);
			// Replaces existing slots and appends new ones. When the new count is smaller, the
			// entries past it keep their earlier rows.
			if (i < cache.size()) {
				cache.set(i, v);
			} else {
				cache.add(v);
			}
			addView(v);
		}
	}

	/** 移除显示的行 */
	public void clear() {
		removeAllViews();
	}

	/** 丢弃缓存的行 */
	public void clearCache() {
		cache.clear();
	}
}
