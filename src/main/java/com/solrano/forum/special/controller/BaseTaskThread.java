/*
 * Runs doInBackground on its own thread, posts onPostExecute to the Activity's UI thread, then
 * calls dosaveCache on the worker, possibly before onPostExecute finishes.
 */
package com.solrano.forum.special.controller;

import android.app.Activity;

public class BaseTaskThread extends Thread {

	protected Activity act;
	
	public BaseTaskThread(Activity act){
		this.act = act;
	}
	
	@Override
	public void run() {
		super.run();
		doInBackground();
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				onPostExecute();
			}
		});
		dosaveCache();
	}
	
	protected void onPostExecute(){}
	
	protected void doInBackground(){}
	
	protected void dosaveCache(){}
}
