/*
 * Deletes a reply in the background through ReplyAdo.deleteRly and passes the reply bean to a
 * listener. setParams stores an int id and a long rid. Any failure during the call leaves result
 * null.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ReplyAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/****************************************************************
 * DESCRIPTION：删除回复
 ****************************************************************/
public class DeleteRlyTask extends MyBaseTask {

    private int id;
    private BaseJsonBean result;
    DeleteRlyOverListener deleteRlyOverListener;
    long rid;

    public DeleteRlyTask(Activity act) {
        super(act);
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            // Arguments go in the order id, rid, as stored by setParams. The reply is not passed
            // to initBaseResult.
            result = ReplyAdo.deleteRly(id, rid);
        } catch (Error | Exception e) {
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (deleteRlyOverListener != null) {
            // Receives null when deleteRly threw, because the catch block discards the error.
            deleteRlyOverListener.onOver(this.result);
        }
    }

    public DeleteRlyTask setParams(int _id, long rid) {
        this.id = _id;
        this.rid = rid;
        return this;
    }

    public DeleteRlyTask setListener(DeleteRlyOverListener _listener) {
        deleteRlyOverListener = _listener;
        return this;
    }

    public interface DeleteRlyOverListener {
        public void onOver(BaseJsonBean result);
    }

}
