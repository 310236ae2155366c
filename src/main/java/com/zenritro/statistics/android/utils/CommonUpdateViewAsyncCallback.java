/*
 * Base callback that leaves onPostExecute to subclasses and handles a failed task by printing the
 * IException's stack trace.
 */
package com.zenritro.statistics.android.utils;

import com.zenritro.statistics.framework.controller.BaseController;
import com.zenritro.statistics.framework.exception.IException;

/**
 * 后台任务回调的通用实现：异常只打印
 */
public abstract class CommonUpdateViewAsyncCallback<R> implements
		BaseController.UpdateViewAsyncCallback<R> {

	@Override
	public void onException(IException ie) {
		ie.printStackTrace();
	}
}
