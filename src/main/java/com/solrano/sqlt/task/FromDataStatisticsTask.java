/*
 * Fetches forum statistics for the board id set through setParams by calling BwEditAdo.showBBStat
 * on a background thread. It then hands the bean to the listener on the main thread.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.TbidAllInfoJsonBean;

public class FromDataStatisticsTask  extends MyBaseTask {
	private TbidAllInfoJsonBean result;
	FromDataStatisticsListener fromDataStatisticsListener;
	private int bid;
	public FromDataStatisticsTask(Activity act) {
		super(act);
	}

	


	@Override
	protected String doInBackground(String... params) {
		try {
			// Any Error or Exception is swallowed, so a failed call leaves result null and the
			// listener receives null.
			result=BwEditAdo.showBBStat(bid);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(fromDataStatisticsListener!=null){
			// this.result is the bean field, not the unused String parameter of the same name.
			fromDataStatisticsListener.onOver(this.result);
		}
	}

	public interface FromDataStatisticsListener {
		void onOver(TbidAllInfoJsonBean result);
	}

	public FromDataStatisticsTask setParams(int bid) {
		this.bid =bid;
		return this;
	}

	public FromDataStatisticsTask setListener(FromDataStatisticsListener _listener) {
		fromDataStatisticsListener = _listener;
		return this;
	}

}
