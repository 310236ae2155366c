/*
 * Runs one PullToRefreshWork for a pull-to-refresh list. In doInBackground it checks the network,
 * waits for the sleep delay, then calls doWorking; without a network it shows a toast and skips
 * the work. onPostExecute ends the refresh animation and then calls onCompleted in every case. The
 * setters return this so they can be chained before exec.
 */
package com.solrano.lexunlottery.task;

import android.app.Activity;
import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.common.task.Task;
import com.solrano.lexunlottery.R;
import com.solrano.lexunlottery.util.SystemUtil;
import com.solrano.lexunlottery.view.ToastUtil;

public class PullToRefreshTask extends Task {
	
	private PullToRefreshListView pullToRefreshListView;
	private Context context;
	
	public PullToRefreshTask(Activity act) {
		super(act);
	}

	private PullToRefreshWork listener;
	
	/**
	 * Delay in milliseconds before doWorking; zero or less means no delay.
	 */
	private int sleep = 600;
	
	public PullToRefreshTask setPullToRefreshListView(PullToRefreshListView _pullToRefreshListView){
		pullToRefreshListView = _pullToRefreshListView;
		return this;
	}
	
	public PullToRefreshTask setSleep(int _sleep){
		sleep = _sleep;
		return this;
	}
	
	public PullToRefreshTask setContext(Context _context){
		context = _context;
		return this;
	}
	
	@Override
	protected void onPostExecute(String _result) {
		// The refresh header closes first, even when no listener is set.
		if(pullToRefreshListView!=null){
			pullToRefreshListView.onRefreshComplete();
		}
        super.onPostExecute(_result);
        if(listener!=null){
        	listener.onCompleted();
        }
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// context must be set through setContext before the task runs, since the network check
			// uses it.
			if(SystemUtil.isNetworkAvilable(context)){
				if (sleep > 0) {
					Thread.sleep(sleep);
				}
				if(listener!=null){
		        	listener.doWorking();
		        }
			}else{
				ToastUtil.showToast(mContext, R.string.tips_network_error);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
	}
	
	public PullToRefreshTask setListener(PullToRefreshWork _listener){
		listener = _listener;
		return this;
	}
	
	public interface PullToRefreshWork {
		public void doWorking();
		public void onCompleted();
	}

}
