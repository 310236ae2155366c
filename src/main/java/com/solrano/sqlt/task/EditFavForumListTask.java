/*
 * Adds a board to the user's favorites, removes it, or checks whether it is already there, in the
 * background, and reports the reply to a listener. Callers choose the action with setType and the
 * board with setBid, and setBname supplies the name that only the add call uses. doInBackground
 * stores the ForumAdo reply and passes it to initBaseResult, and onPostExecute logs it and
 * forwards it.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/****************************************************************
 * DESCRIPTION：收藏、取消收藏论坛
 ****************************************************************/
public class EditFavForumListTask extends MyBaseTask {

    private EditFavForumListListener listener;
    private Activity act;
    private BaseJsonBean result;
    private int bid;
    /**
     * type defaults to 1, so a task run without setType adds the board.
     */
    private int type = 1;
    /**
     * bname is read only by the add call; the remove and query calls ignore it.
     */
    private String bname = "";

    public EditFavForumListTask(Activity _act) {
        super(_act);
        this.act = _act;
    }

    public EditFavForumListTask setBid(int _bid) {
        bid = _bid;
        return this;
    }

    //1 添加 2 取消 3 查询是否已加入
    public EditFavForumListTask setType(int _type) {
        type = _type;
        return this;
    }

    public EditFavForumListTask setBname(String _bname) {
        bname = _bname;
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
            // type 1 adds using bid and bname, 2 removes by bid alone, and 3 queries by bid. Any
            // other type makes no call, so initBaseResult receives null. Errors and exceptions
            // below are dropped, leaving result as it was.
            if (type == 1) {
                result = ForumAdo.addFavForum(bid, bname);
            } else if (type == 2) {
                result = ForumAdo.delFavForum(bid);
            } else if (type == 3) {
                result = ForumAdo.checkIsJoinForum(bid);
            }
            initBaseResult(result);
        } catch (Error | Exception e) {
        }
        return null;
    }

    public EditFavForumListTask setListener(EditFavForumListListener _listener) {
        this.listener = _listener;
        return this;
    }

    public interface EditFavForumListListener {
        public void onOver(BaseJsonBean result);
    }


}
