package com.brivolix.shakemoment.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台任务线程池(单例)
 */
public class ThreadPoolManager {

	private static final int POOL_SIZE = 3;
	private static ThreadPoolManager instance;

	private final ExecutorService pool = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ThreadPoolManager");
			t.setDaemon(true);
			return t;
		}
	});

	private ThreadPoolManager() {
	}

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	/** 加入任务，由线程池执行 */
	public void addTask(Runnable runnable) {
		pool.execute(runnable);
	}
}
