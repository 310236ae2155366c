/*
 * Lazily created, synchronized singleton that holds one thread pool shared by the message code.
 */
package com.solrano.message.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 消息模块共用线程池
 */
public class MsgThreadUtils {
	private static MsgThreadUtils instance;
	/**
	 * At most three tasks run at once; further submissions wait in the pool's queue.
	 */
	private final ExecutorService pool = Executors.newFixedThreadPool(3);

	public static synchronized MsgThreadUtils getInstance() {
		if (instance == null) {
			instance = new MsgThreadUtils();
		}
		return instance;
	}

	public ExecutorService getPool() {
		return pool;
	}
}
