/*
 * Runs a fixed load cycle on its own thread: subclasses override the four empty hooks, and run
 * posts onPreExecute to the activity's UI thread, loads, posts onPostExecute, then saves the
 * cache.
 */
package com.solrano.sqlt.task;

import android.app.Activity;

/****************************************************************
 * DESCRIPTION：基本的线程
 ****************************************************************/
public class BaseTaskThread extends Thread {
    protected Activity act;

    public BaseTaskThread(Activity act) {
        this.act = act;
    }

    //开始加载
    public void run() {
        super.run();
        // runOnUiThread only queues these callbacks when called from this worker thread.
        // onPreExecute may still be pending when doInBackground starts, and dosaveCache may run
        // before or during onPostExecute.
        act.runOnUiThread(new Runnable() {
            public void run() {
                onPreExecute();
            }
        });
        doInBackground();
        act.runOnUiThread(new Runnable() {
            public void run() {
                onPostExecute();
            }
        });
        dosaveCache();
    }

    //加载数据前,在UI线程执行
    protected void onPreExecute() {
    }

    //加载数据后,在UI线程执行
    protected void onPostExecute() {
    }

    //加载数据,在线程内执行
    protected void doInBackground() {
    }

    //保存缓存,在线程内执行
    protected void dosaveCache() {
    }
}
