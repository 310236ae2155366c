/*
 * Deletes browsing history from the local DBTopic store in the background, either one entry or all
 * of them, and reports a locally built success bean to a listener. setParams supplies the id, with
 * -100 meaning clear everything. No server call is made.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.db.DBTopic;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/****************************************************************
 * DESCRIPTION：删除浏览历史
 ****************************************************************/
public class DeleteHistroyTask extends MyBaseTask {

    private int id;
    private BaseJsonBean result;
    DeleteHistroyOverListener deleteHistroyOverListener;

    public DeleteHistroyTask(Activity act) {
        super(act);
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            // mContext is inherited from MyBaseTask and is used to open the local store.
            DBTopic db = new DBTopic(mContext);

            // -100 清空全部历史
            if (id == -100) {
                // Uses the same 0 and 4 arguments that DetailTask passes to insert when it records
                // a viewed topic.
                db.deleteAll(0, 4);
            } else {
                // If setParams was never called, id is 0 and this runs deletebyId(4, 0).
                db.deletebyId(4, id);
            }
            // Success is built here with result 1 rather than read from any reply. An exception
            // before this line leaves result null, so the listener gets null instead of a bean.
            result = new BaseJsonBean();
            result.result = 1;
        } catch (Error | Exception e) {
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (deleteHistroyOverListener != null) {
            Log.v("HXYTASK", "onPostExecute" + this.result);
            deleteHistroyOverListener.onOver(this.result);
        }
    }

    public DeleteHistroyTask setParams(int _id) {
        this.id = _id;
        return this;
    }

    public DeleteHistroyTask setListener(DeleteHistroyOverListener _listener) {
        deleteHistroyOverListener = _listener;
        return this;
    }

    public interface DeleteHistroyOverListener {
        public void onOver(BaseJsonBean result);
    }

}
