/*
 * Deletes a topic as a board moderator in the background and passes the server reply to a
 * listener. setsetParams stores the board and topic ids, doInBackground calls
 * BzEditAdo.delTopicbyBz and hands the reply to initBaseResult, and onPostExecute forwards the
 * stored reply.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BzEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/****************************************************************
 * DESCRIPTION：版主删帖子接口
 ****************************************************************/
public class BzDeletTopicTask extends MyBaseTask {

    BzDeleteTopicListener listener;
    private BaseJsonBean result;
    private int bid;
    private int topicid;

    public BzDeletTopicTask(Activity act) {
        super(act);
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            // If delTopicbyBz throws, the exception is printed, result stays null, and the
            // listener receives null.
            result = BzEditAdo.delTopicbyBz(bid, topicid);
            initBaseResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Forwards the field this.result, not the String parameter, which doInBackground always
        // returns as null.
        if (listener != null)
            listener.onOver(this.result);
    }

    public BzDeletTopicTask setListener(BzDeleteTopicListener listener) {
        this.listener = listener;
        return this;
    }

    public BzDeletTopicTask setsetParams(int _bid, int _topicid) {
        this.bid = _bid;
        this.topicid = _topicid;
        return this;
    }

    public interface BzDeleteTopicListener {
        public void onOver(BaseJsonBean result);
    }

}
