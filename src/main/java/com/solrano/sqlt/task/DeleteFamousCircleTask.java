/*
 * Removes a user from a board's celebrity circle in the background through
 * BwEditAdo.deleteCeleBrity and passes the reply to a listener. setParams sets the board and user
 * ids. setListener must be called before the task completes, because onPostExecute calls the
 * listener unconditionally.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/******************************************************************
 * DESCRIPTION：名人圈删除
 *****************************************************************/
public class DeleteFamousCircleTask extends MyBaseTask {

    /**
     * Holds the DeleteFamousCircleListener given to setListener.
     */
    private DeleteFamousCircleListener deleteGuestListener;

    private BaseJsonBean result;
    private int bid;
    private int setuserid;

    public DeleteFamousCircleTask(Activity act) {
        super(act);
    }

    @Override
    protected String doInBackground(String... params) {
        // No try block and no initBaseResult call here: an exception leaves doInBackground, and
        // otherwise the reply is stored exactly as returned.
        result = BwEditAdo.deleteCeleBrity(bid, setuserid);
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        deleteGuestListener.Onover(this.result);
    }

    public DeleteFamousCircleTask setParams(int bid, int setuserid) {
        this.bid = bid;
        this.setuserid = setuserid;
        return this;
    }

    public DeleteFamousCircleTask setListener(DeleteFamousCircleListener deleteGuestListener) {
        this.deleteGuestListener = deleteGuestListener;
        return this;
    }

    public interface DeleteFamousCircleListener {
        void Onover(BaseJsonBean result);
    }
}
