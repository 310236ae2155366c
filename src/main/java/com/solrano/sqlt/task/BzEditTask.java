/*
 * Sets or clears one moderator flag on a topic in the background and reports the reply along with
 * the operation that produced it. setsetParams stores board, topic, operate and operatetype.
 * doInBackground maps operate 1 to 6 onto a BzEditAdo call, and onPostExecute passes the reply
 * back with operate and operatetype so the listener can tell which action it belongs to.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BzEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/****************************************************************
 * DESCRIPTION：版主帖子操作IFACE
 ****************************************************************/
public class BzEditTask extends MyBaseTask {
    BzEditTopicListener listener;
    private BaseJsonBean result;
    private int bid;
    private int topicid;
    private int operate;	//1 elite精华 , 2 itop置顶 , 3 ilow 沉底 , 4 ilock 锁定 ,
    // 5 frz 禁止回复, 6 lcktip禁止滚动
    private int operatetype;	//1是取消，0是加入
    public BzEditTask(Activity act) {
        super(act);
    }

    /**
     * taskid is forwarded to the MyBaseTask constructor; the one-argument form passes no task id.
     */
    public BzEditTask(Activity act, int taskid) {
        super(act, taskid);
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            // Each operate value picks one call and passes operatetype through unchanged; for
            // example, operate 2 with operatetype 1 calls setToTop(bid, topicid, 1). A value
            // outside 1 to 6 makes no call, so result stays null and null reaches initBaseResult.
            if (operate == 1) {
                result = BzEditAdo.setToGood(bid, topicid, operatetype);
            } else if (operate == 2) {
                result = BzEditAdo.setToTop(bid, topicid, operatetype);
            } else if (operate == 3) {
                result = BzEditAdo.setToBottom(bid, topicid, operatetype);
            } else if (operate == 4) {
                result = BzEditAdo.setToLock(bid, topicid, operatetype);
            } else if (operate == 5) {
                result = BzEditAdo.setTopicRlyFreeze(bid, topicid, operatetype);
            } else if (operate == 6) {
                result = BzEditAdo.setTopicSroll(bid, topicid, operatetype);
            }

            initBaseResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // This override does not call super.onPostExecute, so the base class's post step is not
        // run for this task.
        if (listener != null)
            listener.onOver(this.result, operate, operatetype);
    }

    public BzEditTask setsetParams(int _bid, int _topicid, int _operate, int _operatetype) {
        this.bid = _bid;
        this.topicid = _topicid;
        this.operate = _operate;
        this.operatetype = _operatetype;

        return this;
    }

    public BzEditTask setListener(BzEditTopicListener listener) {
        this.listener = listener;
        return this;
    }

    public interface BzEditTopicListener {
        public void onOver(BaseJsonBean result, int Operate, int operatetype);
    }

}
