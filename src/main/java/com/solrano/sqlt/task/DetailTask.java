/*
 * Loads a topic's details and one page of its replies in the background, records the topic in the
 * local DBTopic store, and hands both to a listener as one TotalTopicBean. Callers set topicid and
 * bid before running, plus any paging or filter values that should differ from the field defaults,
 * through chained setters. doInBackground fetches the topic, stores its topicinfo, then fetches
 * replies, and onPostExecute forwards the combined result.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ReplyAdo;
import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.db.DBTopic;
import com.solrano.lexunbbs.jsonbean.TopicJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyJsonBean;
import com.solrano.sqlt.bean.TotalTopicBean;

import java.util.Random;

/****************************************************************
 * DESCRIPTION：话题详情加载
 ****************************************************************/
public class DetailTask extends MyBaseTask {
    private int bid;
    private int topicid;
    /**
     * Defaults sent when no setter overrides them: page 1, pagesize 10, ordertype 1, and 1 for
     * isall, isa, npp, ipp and islouzhu. rlyrid, prevpage and prevkeyid start at 0, and only
     * prevkeyid has a setter, so rlyrid and prevpage are always sent as 0.
     */
    private int isall = 1, isa = 1, npp = 1, ipp = 1, page = 1, pagesize = 10, ordertype = 1, rlyrid = 0, islouzhu = 1,
            prevpage = 0, prevkeyid = 0;
    private DetailLoadListener listener;
    private TotalTopicBean result;

    public DetailTask(Activity act) {
        super(act);
        // Overwrites the inherited mTaskType with a random int, replacing whatever the
        // one-argument super constructor set, so separate DetailTask instances get different
        // values.
        mTaskType = new Random().nextInt();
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
        // topicid defaults to 0, so a task run without setTopicid makes no calls. The listener
        // then gets whatever result already holds, which is null unless setResult was used.
        if (topicid > 0) {
            try {
                TopicJsonBean tjb = TopicAdo.getTopicDetail(topicid, bid, isall, isa, npp, ipp);
                initBaseResult(tjb);
                DBTopic db = new DBTopic(mContext);
                // The detail is written to the local store before replies are requested. If
                // getReplyList then fails, the topic is still recorded but result is not updated.
                db.insert(0, 4, tjb.topicinfo);

                TopicRlyJsonBean trjb = ReplyAdo.getReplyList(topicid, bid, page, pagesize, ordertype, rlyrid, islouzhu,
                        prevpage, prevkeyid);
                // result is assigned only after both fetches succeed. Any exception is printed and
                // result keeps its previous value.
                result = new TotalTopicBean(tjb, trjb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Lets a caller preset result; onPostExecute passes this value on when no new pair gets
     * loaded.
     */
    public DetailTask setResult(TotalTopicBean result) {
        this.result = result;
        return this;
    }

    public DetailTask setTopicid(int topicid) {
        this.topicid = topicid;
        return this;
    }

    public DetailTask setBid(int bid) {
        this.bid = bid;
        return this;
    }

    public DetailTask setIsall(int isall) {
        this.isall = isall;
        return this;
    }

    public DetailTask setIsa(int isa) {
        this.isa = isa;
        return this;
    }

    public DetailTask setNpp(int npp) {
        this.npp = npp;
        return this;
    }

    public DetailTask setIpp(int ipp) {
        this.ipp = ipp;
        return this;
    }

    public DetailTask setPage(int page) {
        this.page = page;
        return this;
    }

    public DetailTask setPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    public DetailTask setOrdertype(int ordertype) {
        this.ordertype = ordertype;
        return this;
    }

    public DetailTask setIslouzhu(int islouzhu) {
        this.islouzhu = islouzhu;
        return this;
    }

    public DetailTask setPrevkeyid(int prevkeyid) {
        this.prevkeyid = prevkeyid;
        return this;
    }

    public DetailTask setListener(DetailLoadListener _listener) {
        this.listener = _listener;
        return this;
    }

    public interface DetailLoadListener {
        public void onOver(TotalTopicBean result);
    }

}
