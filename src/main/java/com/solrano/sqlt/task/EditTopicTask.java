/*
 * Sends an edited title and content for an existing topic in the background through
 * TopicAdo.updatetContent and passes the reply to a listener. Callers set the topic with
 * setTopicid and the text with setTopicParams before running. doInBackground passes the reply to
 * initBaseResult, and onPostExecute forwards it.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.content.Context;

import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/****************************************************************
 * DESCRIPTION：编辑话题
 ****************************************************************/
public class EditTopicTask extends MyBaseTask {

    private String title;
    private String content;
    /**
     * act and context both hold the activity given to the constructor.
     */
    private Activity act;
    private Context context;
    private EditTopicListener listener;
    private BaseJsonBean result;
    private int topicid;

    public EditTopicTask(Activity _act) {
        super(_act);
        this.act = _act;
        this.context = _act;
    }

    @Override
    protected void onPostExecute(String _result) {
        super.onPostExecute(_result);
        if (listener != null) {
            // The listener receives the field result, which is null when the update call threw.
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
            // title and content are sent as stored, so both are null if setTopicParams was never
            // called. When updatetContent throws, the exception is printed and result stays null.
            result = TopicAdo.updatetContent(topicid, title, content);
            initBaseResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public EditTopicTask setTopicid(int _topicid) {
        this.topicid = _topicid;
        return this;
    }

    public EditTopicTask setTopicParams(String _title, String _content) {
        this.title = _title;
        this.content = _content;
        return this;
    }

    public EditTopicTask setListener(EditTopicListener _listener) {
        this.listener = _listener;
        return this;
    }

    public interface EditTopicListener {
        public void onOver(BaseJsonBean result);
    }

}
