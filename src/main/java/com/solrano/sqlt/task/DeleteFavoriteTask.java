/*
 * Deletes one of the current user's favorites in the background and reports the reply to a
 * listener. setParams supplies favid, and the user id is read from the static UserBean.userid.
 * doInBackground passes the reply to initBaseResult, and onPostExecute logs it and forwards it.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/****************************************************************
 * DESCRIPTION：删除收藏
 ****************************************************************/
public class DeleteFavoriteTask extends MyBaseTask {

    private int favid;
    private BaseJsonBean result;
    DeleteFavoriteOverListener deleteFavoriteOverListener;

    public DeleteFavoriteTask(Activity act) {
        super(act);
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            // UserBean.userid is read when the background step runs, not when setParams is called.
            // A change of login in between therefore changes whose favorite is targeted.
            result = TopicAdo.deleteFavorite(UserBean.userid, favid);
            initBaseResult(result);
        } catch (Error | Exception e) {
        }

        // Errors and exceptions are dropped silently above. If deleteFavorite throws, result stays
        // null and the listener receives null.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (deleteFavoriteOverListener != null) {
            Log.v("HXYTASK", "onPostExecute" + this.result);
            deleteFavoriteOverListener.onOver(this.result);
        }
    }

    public DeleteFavoriteTask setParams(int favid) {
        this.favid = favid;
        return this;
    }

    public DeleteFavoriteTask setListener(DeleteFavoriteOverListener _listener) {
        deleteFavoriteOverListener = _listener;
        return this;
    }

    public interface DeleteFavoriteOverListener {
        public void onOver(BaseJsonBean result);
    }

}
