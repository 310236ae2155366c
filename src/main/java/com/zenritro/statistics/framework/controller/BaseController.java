/*
 * Runs a task on a background thread through AsyncTask and hands its result, or its IException, to
 * a callback on the main thread. doAsyncTask must be called from the main thread, as AsyncTask
 * requires, and each call creates and runs a new task.
 */
package com.zenritro.statistics.framework.controller;

import android.os.AsyncTask;

import com.zenritro.statistics.android.utils.DoAsyncTaskCallback;
import com.zenritro.statistics.framework.exception.IException;

/**
 * 控制器基类：在后台执行任务，结果或异常回到主线程交给回调
 */
public class BaseController
{
    /**
     * 后台任务结束后在主线程回调
     */
    public interface UpdateViewAsyncCallback<R>
    {
        void onPostExecute(R result);
        
        void onException(IException ie);
    }
    
    /**
     * @param seqId 任务序号
     * @param callback 结果回调
     * @param task 后台执行的内容
     * @param params 传给任务的参数
     */
    protected <P, R> void doAsyncTask(final int seqId, final UpdateViewAsyncCallback<R> callback,
        final DoAsyncTaskCallback<P, R> task, final P[] params)
    {
        new AsyncTask<Void, Void, R>()
        {
            // Written on the worker thread and read in onPostExecute; AsyncTask orders these two
            // steps, so no extra locking is used.
            private IException exception;
            
            @Override
            protected R doInBackground(Void... v)
            {
                try
                {
                    // Only IException is caught. Any other exception from the task never reaches
                    // the callback.
                    return task.doAsyncTask(params);
                }
                catch (IException e)
                {
                    exception = e;
                    // After a failure the callback's onPostExecute is never called with this null,
                    // because onPostExecute checks exception first.
                    return null;
                }
            }
            
            @Override
            protected void onPostExecute(R result)
            {
                // Exactly one of the two callback methods runs for each task.
                if (exception != null)
                {
                    callback.onException(exception);
                }
                else
                {
                    callback.onPostExecute(result);
                }
            }
        }.execute();
    }
}
