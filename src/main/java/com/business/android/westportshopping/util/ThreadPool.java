package com.business.android.westportshopping.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池: runs the requests off the UI thread. A screen may shut the pool down while the app keeps
 * running, so doExe makes a new pool when the old one is shut down.
 */
public class ThreadPool {

	private static ExecutorService pool;

	public static synchronized void initThreadPool() {
		if (pool == null || pool.isShutdown()) {
			pool = Executors.newFixedThreadPool(5);
		}
	}

	public static synchronized void doExe(Runnable runnable) {
		initThreadPool();
		pool.execute(runnable);
	}

	/** Lets the running tasks finish and takes no new ones (until the next doExe). */
	public static synchronized void shutdown() {
		if (pool != null) {
			pool.shutdown();
		}
	}

	/** Stops the pool at once: the tasks waiting are dropped. */
	public static synchronized void close() {
		if (pool != null) {
			pool.shutdownNow();
		}
	}

	public static synchronized boolean isShutDown() {
		return pool == null || pool.isShutdown();
	}
}
