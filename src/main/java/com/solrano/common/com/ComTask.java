/*
 * Base background task that loads a page of list data and binds it into a ListViewLM's adapter.
 * The constructor records the adapter's row count and page, then shows or hides the footer
 * spinner. onPreExecute marks the list busy, and the subclass's doInBackground fills mBll.
 * onPostExecute then appends or replaces the adapter data, updates the footer and starts image
 * downloads for the new rows.
 */
package com.solrano.common.com;

import android.app.Activity;

import com.solrano.common.bean.CPage;
import com.solrano.common.task.Task;
import com.solrano.common.view.EmptyView;
import com.solrano.common.view.ListViewLM;
import com.solrano.common.xml.BllXmlPull;

/**
 * 通用的ListView的Task基类
 */
public abstract class ComTask<E extends ComAdapter<T>, T extends BllXmlPull> extends Task {
	protected ListViewLM mListViewLM;
	protected Activity mActivity;
	protected E mAdapter;
	protected T mBll;
	protected CPage mPage;
	protected int mCurPosition = 0;// 当前位置
	protected boolean mIsReadFile = false;
	protected boolean mIsRefresh = false;

	public ComTask(Activity activity, ListViewLM lvwlm,
			boolean isReadFile, boolean isRefresh) {
		super(activity,false);
		mActivity = activity;
		mListViewLM = lvwlm;
		E adapter = (E)mListViewLM.getGyAdapter();
		mCurPosition = adapter.getCount();
		// The refresh and read-file flags are assigned first, so a refresh or file read gets a
		// fresh page rather than the adapter's own page object.
		mIsReadFile = isReadFile;
		mIsRefresh = isRefresh;
		mPage = getPage();
		
		//如果不是第一页，就出现一个上拉更新图标
		if(mPage==null ||  mPage.getP() < 1 || mIsRefresh){
			lvwlm.mFooterView.hideRotateIcon();
		}else{
			setDialog(false,null);
			lvwlm.mFooterView.showRotateIcon();
		}
	}

	/**
	 * 从Adapter中获取页面 (ListView中的adapter)
	 */
	public CPage getPage() {
		CPage page;
		// On a normal fetch, mPage is also set as a side effect to the adapter's own page, or to a
		// new page when there is no adapter, so the task and the adapter share one object.
		if (mIsRefresh || mIsReadFile) {
			page = new CPage();
		} else {
			E adapter = (E) mListViewLM.getGyAdapter();
			if (adapter == null) {
				mPage = new CPage();
			} else {
				mPage = adapter.mBll.mPage;
			}
			page = mPage;
		}
		return page;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mListViewLM.setBindingTask(true);
		mListViewLM.changeState(EmptyView.State.LOADING);
	}

	@Override
	protected abstract String doInBackground(String... param);

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Runs through publishFileReaded to show file data early. onPostExecute later clears and
		// re-adds the data because mIsReadFile is set.
		if (!mIsRefresh && mIsReadFile && mBll != null && !mBll.isEmpty()) {
			E adapter = (E) mListViewLM.getGyAdapter();
			if (adapter != null) {
				adapter.addBll(mBll);
				adapter.notifyDataSetChanged();// 这里刷新
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mListViewLM.setBindingTask(false);
		mListViewLM.mFooterView.hideRotateIcon();
		
		if (mBll != null && !mBll.mResult.isSucceed()) {
			mListViewLM.changeState(EmptyView.State.ERROR);
		} else {
			mListViewLM.changeState(EmptyView.State.EMPTY);
		}

		if (mBll != null && !mBll.isEmpty()) {
			E adapter = (E) mListViewLM.getGyAdapter();
			if (adapter != null) {
				// A refresh or file read replaces the rows, so the scroll position and the image
				// start go back to 0.
				if (mIsRefresh || mIsReadFile) {
					adapter.clearBll();
					mCurPosition = 0;
				}
				adapter.addBll(mBll);
				if (!adapter.hasNextPage()) {// 有没有下一页
					mListViewLM.hideFooterView();
				} else {
					mListViewLM.showFooterView();
				}
				adapter.notifyDataSetChanged();
				mListViewLM.setSelection(mCurPosition);
				
				if (adapter.isImgToFileCache()) {
					// Only new rows get images: with 20 rows before and 20 added, this loads
					// positions 20 to 40.
					int start = mCurPosition;
					int end = adapter.getCount();
					adapter.loadImage(start, end);
				}
				mCurPosition += adapter.getCount();
				
			}
		}
		
	}
	
	/**
	 * 读完本地文件 
	 */
	protected void publishFileReaded(){
		// Sends progress so that onProgressUpdate runs on the UI thread, then pauses the worker
		// for 100 ms; an interrupt during the pause is only printed.
		publishProgress(1);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
