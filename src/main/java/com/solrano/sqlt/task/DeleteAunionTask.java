/*
 * Runs BwEditAdo.deleteGuest in the background with a board id, user id and memo and hands the
 * reply to the listener's Onover. setParams must be called before running. setListener must also
 * be called before the task finishes, because onPostExecute calls the listener without a null
 * check.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class DeleteAunionTask extends MyBaseTask {

    private DeleteAunionListener deleteAunionListener;

    private BaseJsonBean result;
    private int bid;
    private int setuserid;
    private String memo;

    public DeleteAunionTask(Activity act) {
        super(act);
    }

    @Override
    protected String doInBackground(String... params) {
        // No try block here, so an exception from deleteGuest leaves doInBackground. The reply is
        // stored as returned, without an initBaseResult call.
        result = BwEditAdo.deleteGuest(bid, setuserid, memo);
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        deleteAunionListener.Onover(this.result);
    }

    public DeleteAunionTask setParams(int bid, int setuserid, String memo) {
        this.bid = bid;
        this.setuserid = setuserid;
        this.memo = memo;
        return this;
    }

    public DeleteAunionTask setListener(DeleteAunionListener deleteAunionListener) {
        this.deleteAunionListener = deleteAunionListener;
        return this;
    }

    public interface DeleteAunionListener {
        void Onover(BaseJsonBean result);
    }
}
