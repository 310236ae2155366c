/*
 * Fetches the list of people a user has visited via UserAdo.GetMyVisiTo and hands it to the
 * listener. setparam sets userid before running. onPostExecute calls onOver unconditionally, so
 * setListener must also be called first.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.MyVisitortoJsonBean;

/**
 * 我访问过的人*
 */
public class GetMyVisitToTask extends MyBaseTask {
    private MyVisitortoJsonBean result;
    private GetMyVisitToListener listener;
    private int userid;

    public GetMyVisitToTask(Activity act) {
        super(act);
    }

    public GetMyVisitToTask(Activity act, int taskid) {
        super(act, taskid);
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            result = UserAdo.GetMyVisiTo(userid);
            initBaseResult(result);
        } catch (Exception e) {
        }
        // An exception is dropped without logging; the listener then gets whatever result holds,
        // null on a first run.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        listener.onOver(this.result);
    }

    public GetMyVisitToTask setparam(int _userid) {
        this.userid = _userid;
        return this;
    }

    public GetMyVisitToTask setListener(GetMyVisitToListener _listener) {
        this.listener = _listener;
        return this;
    }

    public interface GetMyVisitToListener {
        public void onOver(MyVisitortoJsonBean result);
    }
}
