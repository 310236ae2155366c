/*
 * Thread that passes the int given at construction to dosomething, which subclasses override to do
 * the work.
 */
package com.solrano.common.thread;

import android.content.Context;

public class LxThread extends Thread {

	private Context context;
	private int parmsInt;

	public LxThread(int parms, Context context) {
		this.parmsInt = parms;
		this.context = context;
	}

	public void run() {
		dosomething(parmsInt);
	}

	protected void dosomething(int parms) {
	}
}
