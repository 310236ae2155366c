/*
 * Base for asynchronous tasks with a process-wide set of running task keys: exec adds the key
 * before starting, and onPostExecute or onCancelled removes it, so a second exec of the same
 * subclass with the same taskid returns false until the first ends. Subclasses must call super in
 * onPostExecute and onCancelled, or the key is never freed.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

import java.util.HashSet;
import java.util.Set;

/****************************************************************
 * DESCRIPTION：社区任务的父类。exec() 启动任务，同一类、同一 taskid 的任务
 * （mTaskType）未结束（onPostExecute 或取消）前不会再次启动
 ****************************************************************/
public class MyBaseTask extends AsyncTask<String, Integer, String> {

	/** 正在运行的任务：类名 + taskid */
	private static final Set<String> runningTasks = new HashSet<String>();

	protected Activity act;
	protected Context mContext;
	/** 任务编号：同一类任务编号不同时可以同时运行 */
	protected int mTaskType;
	/** 服务器返回的基础结果 */
	protected BaseJsonBean baseResult;

	public MyBaseTask(Activity act) {
		this(act, 0);
	}

	/**
	 * act doubles as mContext; the Context constructor leaves taskid 0 and act null for a
	 * non-Activity context.
	 */
	public MyBaseTask(Activity act, int taskid) {
		this.act = act;
		this.mContext = act;
		this.mTaskType = taskid;
	}

	public MyBaseTask(Context context) {
		this.mContext = context;
		if (context instanceof Activity) {
			this.act = (Activity) context;
		}
	}

	private String taskName() {
		// Example: a subclass a.b.LoadTask with taskid 2 gives the key "a.b.LoadTask2".
		return getClass().getName() + mTaskType;
	}

	/**
	 * 开启任务，同名任务正在运行时返回 false
	 */
	public boolean exec() {
		synchronized (runningTasks) {
			// Set.add returns false when the key is already present, which is the duplicate check;
			// the lock is needed because exec may run on any thread while completion runs on the
			// main thread.
			if (!runningTasks.add(taskName())) {
				return false;
			}
		}
		try {
			execute("");
			return true;
		} catch (Exception e) {
			// execute throws when this instance was already started, so the key is released;
			// otherwise it would block every later task of that kind.
			finishTask();
			return false;
		}
	}

	private void finishTask() {
		synchronized (runningTasks) {
			runningTasks.remove(taskName());
		}
	}

	/**
	 * 记录服务器返回的基础结果
	 */
	protected void initBaseResult(BaseJsonBean result) {
		baseResult = result;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		finishTask();
	}

	@Override
	protected void onCancelled() {
		finishTask();
	}
}
