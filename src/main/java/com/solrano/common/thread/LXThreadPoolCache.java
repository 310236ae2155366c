/*
 * Holds a cached thread pool that starts threads as needed and reuses idle ones, with the same
 * wait, notify and shutdown helpers as LXThreadPool.
 */
package com.solrano.common.thread;

import com.solrano.common.utils.ULog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线城池
 * 
 */

public class LXThreadPoolCache {
	public ExecutorService Threads = Executors.newCachedThreadPool();

	public void Exec(Runnable run) {
		Threads.submit(run);
	}

	public void NotifyAll(Runnable run) {
		synchronized (Threads) {
			Threads.notifyAll();
		}
	}

	public void Wait() {
		try {
			synchronized (Threads) {
				// Blocks the caller until another thread calls NotifyAll; an interrupt is logged
				// and the method returns.
				Threads.wait();
			}
		} catch (InterruptedException e) {
			ULog.e("DBThreadPool Wait:" + e.toString());
		}
	}

	public void Stop() {
		Threads.shutdownNow();
	}
}
