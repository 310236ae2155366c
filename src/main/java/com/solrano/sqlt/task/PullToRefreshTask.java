/*
 * Runs caller-supplied work behind a pull-to-refresh list. After an optional pause it calls
 * doWorking, then closes the refresh indicator and calls onCompleted. The context for the network
 * check comes only from setContext, not from the constructor.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.solrano.common.task.Task;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;

public class PullToRefreshTask extends Task { 
	
	/**
	 * Pause in milliseconds before doWorking. The default is 600, and a value of 0 or less skips
	 * the pause.
	 */
	private int sleep = 600;
	private PullToRefreshWork listener;

	
	public interface PullToRefreshWork{
		void onCompleted();
		void doWorking();
	}
	
	private PullToRefreshAdapterViewBase<ListView> pullToRefreshListView;
	private Context context;
	

	public PullToRefreshTask(Activity act) {
		super(act);
	}

	public PullToRefreshTask setPullToRefreshListView(
			PullToRefreshAdapterViewBase<ListView> _pullToRefreshListView) {
		this.pullToRefreshListView = _pullToRefreshListView;
		return this;
	}

	public PullToRefreshTask setSleep(int _sleep) {
		this.sleep = _sleep;
		return this;
	}

	public PullToRefreshTask setContext(Context _context) {
		this.context = _context;
		return this;
	}

	@Override
	protected void onPostExecute(String _result) {
		// The list's refresh state is closed first, before the base callback and onCompleted. This
		// happens even when the network check failed and doWorking never ran.
		if (pullToRefreshListView != null) {
			pullToRefreshListView.onRefreshComplete();
		} 
		super.onPostExecute(_result);
		if (listener != null) {
			listener.onCompleted();
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			if (SystemUtil.isNetworkAvilable(context)) {
				if (sleep > 0) {
					Thread.sleep(sleep);
				}
				if (listener != null) {
					listener.doWorking();
				}
			} else {
				// With no network, doWorking is skipped and only a network-error tip is shown, but
				// onCompleted still fires afterwards.
				Msg.showTask(context, R.string.tips_network_error);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
	public PullToRefreshTask setListener(PullToRefreshWork _listener) {
		listener = _listener;
		return this;
	}
}
