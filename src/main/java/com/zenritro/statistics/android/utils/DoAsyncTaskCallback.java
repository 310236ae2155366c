/*
 * Work that BaseController.doAsyncTask runs on a background thread; any IException it throws is
 * routed to the callback's onException.
 */
package com.zenritro.statistics.android.utils;

import com.zenritro.statistics.framework.exception.IException;

/**
 * 在后台线程中执行的任务
 */
public interface DoAsyncTaskCallback<P, R> {
	@SuppressWarnings("unchecked")
	R doAsyncTask(P... params) throws IException;
}
