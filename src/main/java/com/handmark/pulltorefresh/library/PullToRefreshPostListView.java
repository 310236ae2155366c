package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

/**
<<<<<<< HEAD
 * 首页帖子列表：下拉刷新的 ListView（列表头部可放横向轮播图，横向拖动不触发下拉）
=======
 * 首页帖子列表用的下拉刷新列表
>>>>>>> part/base
 */
public class PullToRefreshPostListView extends PullToRefreshListView {

	public PullToRefreshPostListView(Context context) {
		super(context);
	}

	public PullToRefreshPostListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
