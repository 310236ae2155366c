/*
 * Joins a circle, or asks whether the user has joined one, in the background and hands the reply
 * to a listener. setParams picks the action with type and the target with circleid before the task
 * runs. doInBackground stores the ForumAdo reply in result, and onPostExecute logs it and forwards
 * it.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class CircleTask extends MyBaseTask {
    private CircleListener listener;
    private Activity act;
    private BaseJsonBean result;
    private int type;
    private int circleid;

    public CircleTask(Activity act) {
        super(act);
        this.act = act;
    }

    /**
     * Returns void, unlike setListener, so it cannot be chained with the other setters.
     */
    public void setParams(int type, int circleid) {
        this.type = type;
        this.circleid = circleid;
    }

    @Override
    protected void onPostExecute(String _result) {
        super.onPostExecute(_result);
        if (listener != null) {
            Log.v("HXYTASK", "onPostExecute" + result);
            // Passes the field set in doInBackground; the _result argument is not used.
            listener.onOver(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // type 1 calls joinCircle and type 2 calls checkIsJoinCircle; any other type leaves result
        // null. No try block guards these calls, so an exception thrown here leaves the method.
        if (type == 1) {
            result = ForumAdo.joinCircle(circleid);
        } else if (type == 2) {
            result = ForumAdo.checkIsJoinCircle(circleid);
        }
        initBaseResult(result);
        return null;
    }

    public CircleTask setListener(CircleListener _listener) {
        this.listener = _listener;
        return this;
    }

    public interface CircleListener {
        public void onOver(BaseJsonBean result);
    }
}
