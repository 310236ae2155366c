package com.solrano.common.utils;

/**
 * 完成时回调
 */
public interface OnFinishedListener {
	void finish();

	/** @param state 完成的状态 */
	void finish(int state);
}
