/*
 * Abstract Runnable that leaves run for each subclass to implement.
 */
package com.solrano.common.thread;

public abstract class LXRunnable implements Runnable
{
	@Override
	public abstract void run();
}
