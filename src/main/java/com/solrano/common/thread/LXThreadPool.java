/*
 * Wraps a ThreadPoolExecutor for running Runnables, with a wait and notify pair on the executor
 * object and an immediate shutdown.
 */
package com.solrano.common.thread;

import com.solrano.common.utils.ULog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LXThreadPool {
	private final ExecutorService Threads;

	public LXThreadPool() {
		// Defaults are two core threads and at most three, and idle extra threads end after sixty
		// seconds.
		this(2, 3, 60);
	}

	public LXThreadPool(int corePoolSize, int maxNumPoolSize,
			int keepAliveSeconds) {
		// With an unbounded LinkedBlockingQueue, work beyond the core threads waits in the queue
		// rather than starting new threads.
		Threads = new ThreadPoolExecutor(corePoolSize,
				maxNumPoolSize, keepAliveSeconds,
				TimeUnit.SECONDS,
				new LinkedBlockingQueue());

	}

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
