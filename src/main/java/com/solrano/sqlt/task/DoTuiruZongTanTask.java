/*
 * Recommends a topic to a region in the background through BzEditAdo.setToRecommend and hands the
 * reply to a listener. setparam stores the board, topic and qtcid, and doInBackground passes the
 * reply to initBaseResult.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BzEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/****************************************************************
 * DESCRIPTION：区域推荐
 ****************************************************************/
public class DoTuiruZongTanTask extends MyBaseTask {

    BzTuiruZongtanListener listener;
    private BaseJsonBean result;
    private int bid;
    private int topicid;
    private int qtcid;

    public DoTuiruZongTanTask(Activity act) {
        super(act);
    }

    @Override
    protected String doInBackground(String... params) {

        // No try block here, so an exception thrown by the call leaves doInBackground.
        result = BzEditAdo.setToRecommend(bid, topicid, qtcid);
        initBaseResult(result);
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The check is on the reply, not the listener. A null reply skips the callback entirely,
        // while a non-null reply calls listener without checking that setListener was used.
        if (this.result != null)
            listener.onOver(this.result);
    }

    public DoTuiruZongTanTask setparam(int _bid, int _topicid, int _qtcid) {
        this.bid = _bid;
        this.topicid = _topicid;
        this.qtcid = _qtcid;
        return this;
    }

    public DoTuiruZongTanTask setListener(BzTuiruZongtanListener _listener) {
        this.listener = _listener;
        return this;
    }

    public interface BzTuiruZongtanListener {
        public void onOver(BaseJsonBean result);
    }

}
