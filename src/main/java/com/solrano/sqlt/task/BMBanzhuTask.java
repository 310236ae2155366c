/*
 * Removes a member's moderator-type role from a board in the background and reports the server
 * reply to a listener. Callers set bid, setuserid, memo, typeid and isbz with setParams before
 * running. doInBackground picks one of three BwEditAdo delete calls and stores the reply in
 * result, which onPostExecute passes to the listener.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BwEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/****************************************************************
 * DESCRIPTION：删除版主、临时版主或嘉宾
 ****************************************************************/
public class BMBanzhuTask extends MyBaseTask {

    BMBanzhuListener bMBanzhuListener;
    private BaseJsonBean result;
    private int bid;
    private int setuserid;
    private String memo;
    private int typeid;  //1 版主删除，其他 临时版主删除
    private int isbz;  //2 嘉宾删除，其他按typeid删除

    public BMBanzhuTask(Activity act ,int tid) {
        super(act,tid);
    }

    @Override
    protected String doInBackground(String... arg0) {
        try {
            // isbz is tested before typeid, so isbz 2 removes a guest whatever typeid holds. For
            // example, isbz 0 with typeid 1 goes to deleteBz, and isbz 0 with typeid 3 goes to
            // deleteTempBz.
            if (isbz == 2) {
                result = BwEditAdo.deleteGuest(bid, setuserid, memo);
            } else {
                if (typeid == 1) {
                    result = BwEditAdo.deleteBz(bid, setuserid, memo);
                } else {
                    // The temporary-moderator path sends no memo.
                    result = BwEditAdo.deleteTempBz(bid, setuserid);
                }
            }
        } catch (Error | Exception e) {
        }
        // Any Error or Exception is swallowed, so a failed call leaves result null and the
        // listener then receives null.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (bMBanzhuListener != null)
            bMBanzhuListener.onOver(this.result);
    }

    public BMBanzhuTask setParams(int bid, int setuserid, String memo, int typeid, int isbz) {
        this.bid = bid;
        this.setuserid = setuserid;
        this.memo = memo;
        this.typeid = typeid;
        this.isbz = isbz;
        return this;
    }

    public BMBanzhuTask setListener(BMBanzhuListener _listener) {
        this.bMBanzhuListener = _listener;
        return this;
    }

    public interface BMBanzhuListener {
        public void onOver(BaseJsonBean result);
    }
}
