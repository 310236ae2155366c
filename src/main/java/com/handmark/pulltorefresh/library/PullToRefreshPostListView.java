package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页帖子列表用的下拉刷新列表
 */
public class PullToRefreshPostListView extends PullToRefreshListView {

	public PullToRefreshPostListView(Context context) {
		super(context);
	}

	public PullToRefreshPostListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
