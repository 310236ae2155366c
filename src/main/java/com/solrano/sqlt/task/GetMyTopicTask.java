/*
 * Loads a list of the user's topics. When typeid is 4 it reads drafts from the local DBTopic
 * store; for every other type it asks UserAdo. The setters fill typeid, page, pagesize and userid
 * before running. doInBackground builds result, and onPostExecute logs it and hands it to the
 * listener if one is set.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.db.DBTopic;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.util.SystemUtil;

/**
 * 获取我的论帖*
 */
public class GetMyTopicTask extends MyBaseTask {

    private TopicListJsonBean result;
    private int page;
    private int pagesize;
    /**
     * Stays 0 when setTypeid is not called.
     */
    private int typeid = 0;
    private int userid;
    /**
     * Starts as the constructor's Activity; doInBackground falls back to BaseApplication's context
     * when it is null.
     */
    private Context context;
    private GetMyTopicListener listener;

    public GetMyTopicTask(Activity act) {
        super(act);
        context = act;
    }

    public GetMyTopicTask setTypeid(int _typeid) {
        typeid = _typeid;
        return this;
    }

    public GetMyTopicTask setPage(int _page) {
        this.page = _page;
        return this;
    }

    public GetMyTopicTask setPagesize(int _pagesize) {
        this.pagesize = _pagesize;
        return this;
    }

    public GetMyTopicTask setUserid(int _userid) {
        this.userid = _userid;
        return this;
    }

    @Override
    protected void onPostExecute(String _result) {
        super.onPostExecute(_result);
        if (listener != null) {
            Log.v("HXYTASK", "onPostExecute" + result);
            listener.onOver(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
    	try {
    		if(typeid == 5){//后台实际不是5
                // The field itself is overwritten, so the request below sends 3 for a caller that
                // asked for 5.
                typeid = 3;
            }
            if (typeid == 4) {//草稿箱特殊处理
                if (context == null) {
                    context = BaseApplication.getContext();
                }
                // If no context can be found, result stays null and the listener receives null.
                if (context != null) {
                    DBTopic db = new DBTopic(context);
                    result = new TopicListJsonBean();
                    // The draft bean is built by hand with result 1 and skips initBaseResult;
                    // page, pagesize and userid play no part on this path.
                    result.result = 1;
                    result.list = db.get(0, 4);
                }
            } else {

                result = UserAdo.getUserTopicList(typeid, page, pagesize, userid);
                initBaseResult(result);
            }
        } catch (Throwable e) {
            // Catching Throwable means errors as well as exceptions are logged through customerLog
            // rather than thrown.
            SystemUtil.customerLog(e);
        }
        return null;

    }

    public GetMyTopicTask setListener(GetMyTopicListener _listener) {
        this.listener = _listener;
        return this;
    }

    public interface GetMyTopicListener {
        public void onOver(TopicListJsonBean result);
    }

}
