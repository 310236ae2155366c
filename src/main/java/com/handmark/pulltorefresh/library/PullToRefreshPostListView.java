package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页帖子列表：下拉刷新的 ListView（列表头部可放横向轮播图，横向拖动不触发下拉）
 */
public class PullToRefreshPostListView extends PullToRefreshListView {

	public PullToRefreshPostListView(Context context) {
		super(context);
	}

	public PullToRefreshPostListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
