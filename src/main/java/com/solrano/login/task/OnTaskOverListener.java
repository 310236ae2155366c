/*
 * Callback told when a task starts, then given its untyped result.
 */
package com.solrano.login.task;

public interface OnTaskOverListener {
  public void onTaskStart();

  public void onTaskOver(Object resultObj);
}
