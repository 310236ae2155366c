/*
 * Builds a page of placeholder strings after a one-second pause and returns it through the same
 * listener pattern as the network tasks. setPage and setPagesize choose the page. doInBackground
 * fills result, and onPostExecute writes pagesize onto it before calling the listener.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.solrano.common.task.Task;
import com.solrano.sqlt.bean.TestInfo;

import java.util.ArrayList;
import java.util.List;

public class TestListTask extends Task{

	private Context context;
	private int pageindex = 1;
	private int pagesize = 10;
	private int total = 0;
	
	private TestInfo result;
	private TestListListener listener;
	
	public TestListTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if(result != null){
			total = result.total;
			// The size this page was built with is copied onto the result, so the listener can
			// read it from there.
			result.pagesize=pagesize;
		}
		if(listener != null){
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// An interrupt only cuts the pause short; the list is still built afterwards.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		List<String> list = new ArrayList<String>();
		for(int i=0;i<pagesize;i++){
			// Positions carry on across pages: page 2 with size 10 gives (2-1)*10+0 = 10, so the
			// items run from "task item 10" to "task item 19".
			int pos = (pageindex - 1) * pagesize +i;
			list.add("task item " + pos);
		}
		result = new TestInfo();
		result.list = list;
		return null;
	}


	public TestListTask setContext(Context _context) {
		context = _context;
		return this;
	}


	public TestListTask setPagesize(int _pagesize) {
		pagesize=_pagesize;
		return this;
	}

	public TestListTask setPage(int _page) {
		pageindex=_page;
		return this;
	}
	
	public TestListTask setListener(TestListListener _listener){
		listener = _listener;
		return this;
	}
	
	public interface TestListListener {
		public void onOver(TestInfo result);
	}
}
