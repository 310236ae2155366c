/*
 * Callback for a task's work, its start and its untyped result.
 */
package com.solrano.login.task;

public interface OnTaskListener {
	public void onTaskDo();

	public void onTaskStart();

	public void onTaskOver(Object resultObj);

}
