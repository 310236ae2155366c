/*
 * Contract for classes that set up their views and data in two calls.
 */
package com.solrano.login.dialog;

public interface Initer {
	public void initView();
	public void initData();
}
