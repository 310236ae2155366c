/*
 * Deletes one of the user's topics in the background and reports the reply together with the list
 * position it came from. setParams stores topic id, board id and itemPos. doInBackground calls
 * TopicAdo.delTopic and passes the reply to initBaseResult, and onPostExecute returns both values
 * to the listener.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/****************************************************************
 * DESCRIPTION：删除话题
 ****************************************************************/
public class DeletMyTopicTask extends MyBaseTask {

    /**
     * topicid, bid and itemPos all default to 0 until setParams is called.
     */
    private int topicid = 0;
    private int bid = 0;
    /**
     * itemPos is never sent to the server; it is only passed back to the listener alongside the
     * reply.
     */
    private int itemPos = 0;
    private BaseJsonBean result;
    private DeleteTopicListener listener;

    public DeletMyTopicTask(Activity act) {
        super(act);
    }

    @Override
    protected void onPostExecute(String _result) {
        super.onPostExecute(_result);
        if (listener != null) {
            Log.v("HXYTASK", "onPostExecute" + result);
            listener.onOver(result, itemPos);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            // Any Error or Exception from here on is discarded without logging. If delTopic
            // throws, result stays null and the listener receives null with the position.
            result = TopicAdo.delTopic(topicid, bid);
            initBaseResult(result);
        } catch (Error | Exception e) {
        }

        return null;
    }

    public DeletMyTopicTask setParams(int _topicid, int _bid, int _itemPos) {
        this.topicid = _topicid;
        this.bid = _bid;
        this.itemPos = _itemPos;
        return this;
    }

    public DeletMyTopicTask setListener(DeleteTopicListener _listener) {
        this.listener = _listener;
        return this;
    }

    public interface DeleteTopicListener {
        public void onOver(BaseJsonBean result, int itemPos);
    }

}
