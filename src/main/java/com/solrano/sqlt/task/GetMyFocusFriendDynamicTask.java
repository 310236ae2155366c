/*
 * Fetches one page of dynamics from friends the user follows, via UserAdo.GetFocusFriendDynamic.
 * It delivers the bean through the listener interface declared in GetMyFriendDynamicTask, so both
 * tasks can share one callback. setparam must supply userid and page before running, and
 * onPostExecute calls onOver directly, so a listener must be set.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.FocusFriendDynamicJsonBean;

/**
 * 获取关注好友动态
 */
public class GetMyFocusFriendDynamicTask extends MyBaseTask {
    private FocusFriendDynamicJsonBean result;
    private GetMyFriendDynamicTask.GetMyFriendDynamicListener listener;
    private int userid;
    private int page;

    public GetMyFocusFriendDynamicTask(Activity act) {
        super(act);
    }

    public GetMyFocusFriendDynamicTask(Activity act, int taskid) {
        // taskid is passed to MyBaseTask unchanged.
        super(act, taskid);
    }

    @Override
    protected String doInBackground(String... params) {
        result = UserAdo.GetFocusFriendDynamic(userid, page);
        initBaseResult(result);
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        listener.onOver(this.result);
    }

    public GetMyFocusFriendDynamicTask setparam(int _userid, int _page) {
        this.userid = _userid;
        this.page = _page;
        return this;
    }

    public GetMyFocusFriendDynamicTask setListener(GetMyFriendDynamicTask.GetMyFriendDynamicListener _listener) {
        this.listener = _listener;
        return this;
    }
}
