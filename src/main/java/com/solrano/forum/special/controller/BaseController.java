/*
 * Runs a background job and sends its outcome to UI callbacks. doAsyncTask wraps the given
 * DoAsyncTaskCallback in a new AsyncTask and calls onPreExecute first. It turns the job's declared
 * failures into an IException, then calls either onException or onPostExecute on the UI thread, or
 * onCancelled when the task is cancelled.
 */
package com.solrano.forum.special.controller;

import android.os.AsyncTask;

import com.solrano.forum.special.exception.IException;
import com.solrano.forum.special.exception.NetworkException;

import java.io.IOException;

/**
 * 控制器基类：在后台执行DoAsyncTaskCallback，在UI线程把结果或异常交给UpdateViewAsyncCallback
 */
public class BaseController {

	/** 界面回调，全部在UI线程执行 */
	public interface UpdateViewAsyncCallback<O> {
		void onPreExecute();

		void onPostExecute(O result);

		void onException(IException ie);

		void onCancelled();
	}

	/** 只需处理结果和异常的回调 */
	public static abstract class CommonUpdateViewAsyncCallback<O> implements UpdateViewAsyncCallback<O> {
		@Override
		public void onPreExecute() {
		}

		@Override
		public void onCancelled() {
		}
	}

	/** 后台任务 */
	public interface DoAsyncTaskCallback<I, O> {
		O doAsyncTask(I... params) throws IException, OutOfMemoryError, IOException;
	}

	/**
	 * 执行异步任务
	 * 
	 * @param taskId 任务标识
	 */
	protected <I, O> void doAsyncTask(final int taskId, final UpdateViewAsyncCallback<O> callback,
			final DoAsyncTaskCallback<I, O> task, I... params) {
		// A new AsyncTask is created per call because one instance can be executed only once.
		new AsyncTask<I, Void, O>() {
			// Set on the background thread and read in onPostExecute, which runs after
			// doInBackground returns. When it is non-null, the null result is not delivered.
			private IException ie;

			@Override
			protected void onPreExecute() {
				callback.onPreExecute();
			}

			@Override
			protected O doInBackground(I... ps) {
				try {
					return task.doAsyncTask(ps);
				} catch (IException e) {
					ie = e;
				} catch (IOException e) {
					// IOException becomes NetworkException and OutOfMemoryError becomes a plain
					// IException carrying the error's text, so onException only receives
					// IException types. Other runtime exceptions are not caught here.
					ie = new NetworkException(e);
				} catch (OutOfMemoryError e) {
					ie = new IException(String.valueOf(e));
				}
				// Reached only after one of the caught failures.
				return null;
			}

			@Override
			protected void onPostExecute(O result) {
				if (ie != null) {
					callback.onException(ie);
				} else {
					callback.onPostExecute(result);
				}
			}

			@Override
			protected void onCancelled() {
				callback.onCancelled();
			}
		}.execute(params);
	}
}
