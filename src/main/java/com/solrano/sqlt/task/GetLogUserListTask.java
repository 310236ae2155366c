/*
 * Fetches the admin operation log for one board id through BwEditAdo and hands the bean to a
 * listener. Call setParams and setListener before running. doInBackground reads bid and stores the
 * bean in result, then onPostExecute calls Onover on the listener, so one must be set.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.TbidManagerJsonBean;

/**
 * 获取管理员操作日志
 */
public class GetLogUserListTask extends MyBaseTask {
    private GetLogUserListListener getLogUserListListener;
    private int bid;
    private TbidManagerJsonBean result;

    public GetLogUserListTask(Activity act) {
        super(act);
    }

    @Override
    protected String doInBackground(String... params) {
        result = BwEditAdo.showBbsLogUser(bid);
        // Nothing is returned here; the bean reaches onPostExecute through the result field
        // instead.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        getLogUserListListener.Onover(this.result);
    }

    public GetLogUserListTask setParams(int _bid) {
        this.bid = _bid;
        return this;
    }

    public GetLogUserListTask setListener(GetLogUserListListener _getLogUserListListener) {
        this.getLogUserListListener = _getLogUserListListener;
        return this;
    }

    public interface GetLogUserListListener {
        public void Onover(TbidManagerJsonBean result1);
    }
}
