/*
 * Callbacks CommonTask calls in order: onTaskStart, onTaskDo, then onTaskOver.
 */
package com.solrano.lexunlottery.task;

/**
 * 
* @ClassName: OnTaskListener 
* @Description: 通用的回调接口，用于处理一些异步任务
* 
 */
public interface OnTaskListener {
	public void onTaskStart();
	public void onTaskOver(Object val);
	public void onTaskDo();
}
