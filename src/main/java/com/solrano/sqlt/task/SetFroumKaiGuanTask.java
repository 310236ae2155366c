/*
 * Changes one of ten board settings through BwEditAdo, chosen by typeid, and reports the response
 * to an optional listener. setParams gives the board id, typeid and the value isshow, which every
 * one of the ten updates receives. This task also hands an extra id to the superclass constructor
 * with the activity.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class SetFroumKaiGuanTask extends MyBaseTask {
	private int bid;
	private int isshow;
	private int typeid;
	private BaseJsonBean result;
	SetFroumKaiGuanListener setFroumKaiGuanListener;

	public SetFroumKaiGuanTask(Activity act, int id) {
		super(act,id);
	}

	@Override
	protected String doInBackground(String... params) {
		try{
			// typeid selects which forum switch to update
			if(typeid==1)
				result =BwEditAdo.updateIsShowLogo(bid, isshow);
			// These are separate ifs, not else-if; since typeid equals one value, at most one
			// update runs.
			if(typeid==2)
				result =BwEditAdo.updateIsShowSay(bid, isshow);
			if(typeid==3)
				result =BwEditAdo.updateShowOnline(bid, isshow);
			if(typeid==4)
				result =BwEditAdo.updateBtype(bid, isshow);
			
			if(typeid==5)
				result =BwEditAdo.updateAllowAnonymous(bid, isshow);
			if(typeid==6)
				result =BwEditAdo.updateAllowWrite(bid, isshow);
			if(typeid==7)
				result =BwEditAdo.updateAllowHand(bid, isshow);
			if(typeid==8)
				result =BwEditAdo.updateIsLink(bid, isshow);
			if(typeid==9)
				result =BwEditAdo.updateShowRly(bid, isshow);
			if(typeid==10)
				result =BwEditAdo.updateAllowRly(bid, isshow);
		}
		catch(Error e){}
		catch(Exception e){}
		// For a typeid outside 1 to 10, such as 0, no call is made and the listener receives null
		// on a first run.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (setFroumKaiGuanListener!=null)
			setFroumKaiGuanListener.onOver(this.result);
	}

	public SetFroumKaiGuanTask setParams(int bid, int isshow,int typeid) {
		this.bid = bid;
		this.isshow=isshow;
		this.typeid =typeid;
		return this;
	}

	public SetFroumKaiGuanTask setListener(SetFroumKaiGuanListener _listener) {
		this.setFroumKaiGuanListener = _listener;
		return this;
	}

	public interface SetFroumKaiGuanListener {
		void onOver(BaseJsonBean result);
	}

}
