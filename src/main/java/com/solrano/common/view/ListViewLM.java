/*
 * Wraps a ListView together with an empty view, by default an EmptyView, that the ListView shows
 * while it has no items, plus a LoadMoreFooter attached or detached on demand. setAdapter sets the
 * footer, binds the adapter and then notifies the OnFinishedListener; setGyAdapter also keeps the
 * ComAdapter and always shows the footer. changeState and setFreshListener reach the empty view
 * only when it is an EmptyView and report through their return value whether they did. The
 * remaining methods forward selection, listeners and empty-view visibility to the ListView.
 */
package com.solrano.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solrano.common.com.ComAdapter;
import com.solrano.common.utils.OnFinishedListener;
import com.solrano.common.utils.ViewHelper;

public class ListViewLM extends LinearLayout {

	/**
	 * 用来显示内容的ListView，列表数据列表，无论如何此控件都是第二个子View
	 */
	public ListView mListView;
	/**
	 * 提示或错误信息
	 */
	private View mEmptyView;
	/**
	 * ListView的加载更多显示的FooterView，可以随意外部设置FooterView,但设置OnClickListener时，必须同时设置setOnNextPageClickListener
	 */
	public LoadMoreFooter mFooterView;
	private OnFinishedListener mOnFinishedListener;
	/**
	 * True while mFooterView is attached to the ListView; it keeps add and remove from running
	 * twice in a row.
	 */
	private boolean mIsLoadMoreAdd = false;
	/**
	 * Stored only for callers through setBindingTask and isBindingTask; nothing in this class
	 * reads it.
	 */
	private boolean mIsBindingTask = false;
	private ComAdapter<?> mGyAdapter;

	public ListViewLM(Context context) {
		super(context);
		initView();
	}

	public ListViewLM(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	// **************************** 初始化方法

	public void initView() {
		// 1. 初始化空界面（包括状态界面）
		mEmptyView = new EmptyView(getContext());
		mEmptyView.setLayoutParams(ViewHelper.getFLParam(-1, -1));
		// 2. 初始化footerView
		mFooterView = new LoadMoreFooter(getContext());
		// 3. 初始化ListView
		mListView = new ListView(getContext());
		mListView.setDividerHeight(1);
		mListView.setCacheColorHint(0);
		mListView.setFadingEdgeLength(0);
		mListView.setFastScrollEnabled(true);
		mListView.setFooterDividersEnabled(true);
		mListView.setSelector(ViewHelper.getResourceId(getContext(),
				com.solrano.common.config.Resources.list_item_selecte));
		mListView.setLayoutParams(ViewHelper.getFLParam(-1, -1));
		// Registering it makes the ListView switch between itself and the empty view as its
		// adapter becomes empty or not.
		mListView.setEmptyView(mEmptyView);
		// 4. view添加
		addView(mEmptyView);
		addView(mListView);
	}

	/**
	 * 设置等待界面
	 * 
	 * @param emptyView
	 */
	public void setEmpytView(View emptyView) {
		// The old view is removed even when the new one is null; a non-null view is added after
		// the ListView and registered as its empty view.
		removeView(mEmptyView);
		mEmptyView = emptyView;
		if (mEmptyView != null) {
			addView(mEmptyView);
			mListView.setEmptyView(emptyView);
		}

	}

	/**
	 * 状态修改
	 * 
	 * @param state
	 * @return 是否成功
	 */
	public boolean changeState(EmptyView.State state) {
		boolean re = false;
		// Returns false when there is no empty view or a custom one was set, since only EmptyView
		// has states.
		if (mEmptyView != null && mEmptyView instanceof EmptyView) {
			EmptyView ev = (EmptyView) mEmptyView;
			ev.changeState(state);
			re = true;
		}
		return re;
	}

	public boolean setFreshListener(EmptyView.OnFreshListener listener) {
		boolean re = false;
		if (mEmptyView != null && mEmptyView instanceof EmptyView) {
			EmptyView ev = (EmptyView) mEmptyView;
			ev.setFreshListener(listener);
			re = true;
		}
		return re;
	}

	/**
	 * 显示“查看更多”FooterView
	 */
	public void showFooterView() {
		if (!mIsLoadMoreAdd) {
			mIsLoadMoreAdd = true;
			mListView.addFooterView(mFooterView);
		}
	}

	/**
	 * 隐藏“查看更多”FooterView
	 */
	public void hideFooterView() {
		if (mIsLoadMoreAdd) {
			mIsLoadMoreAdd = false;
			mListView.removeFooterView(mFooterView);
		}
	}

	/**
	 * 设置"查看更多"FooterView的显示
	 * 
	 * @param isShow
	 */
	public void setFooterViewVisible(boolean isShow) {
		if (isShow) {
			showFooterView();
		} else {
			hideFooterView();
		}
	}

	/**
	 * 为ListView绑定BaseAdapter，自动结束ListView状态，显示FooterView
	 * 
	 * @param adapter
	 * @param isShowLoadMoreFooter
	 */
	public void setAdapter(BaseAdapter adapter, boolean isShowLoadMoreFooter) {
		// The footer is added or removed before the adapter is attached, and the listener is told
		// afterwards that binding is done.
		setFooterViewVisible(isShowLoadMoreFooter);
		mListView.setAdapter(adapter);
		if (mOnFinishedListener != null) {
			mOnFinishedListener.finish();
		}
	}

	/**
	 * 为List的“查看更多”FooterView设置点击监听
	 * 
	 * @param clickListener
	 */
	public void setOnNextPageClickListener(OnClickListener clickListener) {
		mFooterView.setOnClickListener(clickListener);
	}

	/**
	 * 绑定OnFinishedListener监听接口，当调用setAdapter()时，自动回调
	 * 
	 * @param l
	 */
	public void setOnFinishedListener(OnFinishedListener l) {
		this.mOnFinishedListener = l;
	}

	/**
	 * 获取当前的OnFinishedListener监听接口
	 * 
	 * @return
	 */
	public OnFinishedListener getOnFinishedListener() {
		return this.mOnFinishedListener;
	}

	/**
	 * 绑定自己包装的GYAdapter
	 * 
	 * @param gyAdapter
	 */
	public void setGyAdapter(ComAdapter<?> gyAdapter) {
		this.mGyAdapter = gyAdapter;
		// A ComAdapter always gets the load-more footer.
		setAdapter(gyAdapter, true);
	}

	/**
	 * 获取当前自己包装的GYAdapter
	 * 
	 * @return
	 */
	public ComAdapter<?> getGyAdapter() {
		return mGyAdapter;
	}

	public void setSelection(int position) {
		this.mListView.setSelection(position);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		this.mListView.setOnItemClickListener(l);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		this.mListView.setOnScrollListener(l);
	}

	/**
	 * 重新显示EmptyView
	 */
	public void setAutoShowEmptyView() {
		// ListView may set the empty view's visibility again when its adapter data changes, so
		// this setting, like the one below, can be overridden then.
		View v = mListView.getEmptyView();
		if (v != null)
			v.setVisibility(View.VISIBLE);
	}

	public void setAlwaysHideEmptyView() {
		View v = mListView.getEmptyView();
		// INVISIBLE hides the view but keeps its space in the layout.
		if (v != null)
			v.setVisibility(View.INVISIBLE);
	}

	public void removeEmptyView() {
		removeView(mEmptyView);
		mEmptyView = null;
		// Passing null makes the ListView stop using an empty view; changeState and
		// setFreshListener return false until setEmpytView installs an EmptyView.
		mListView.setEmptyView(mEmptyView);

	}

	public void setBindingTask(boolean isBindingTask) {
		this.mIsBindingTask = isBindingTask;
	}

	/**
	 * 当前是否绑定了异步线程
	 * 
	 * @return
	 */
	public boolean isBindingTask() {
		return mIsBindingTask;
	}

	/**
	 * 当前是否正在显示加载更多数据
	 * 
	 * @return
	 */
	public boolean isLoadMoreShowing() {
		return mIsLoadMoreAdd;
	}

}
