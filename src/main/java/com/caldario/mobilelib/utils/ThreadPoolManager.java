/*
 * Runs Runnables on one of three thread pools with 3, 5 and 10 core threads, each fed by its own
 * PriorityBlockingQueue so that waiting tasks are ordered by an int priority. Callers take the
 * shared instance from getInstance and pick a pool with executeSmall, executeMedium or
 * executeLarge; each call wraps the command in a PriorityTask for the shared comparator. shutdown
 * stops all pools and clears the instance, so the next getInstance builds fresh pools.
 */
package com.caldario.mobilelib.utils;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理
 */
public class ThreadPoolManager {

	private final int mMediumPoolSize = 5;
	private final int mSmallPoolSize = 3;
	private final int mLargePoolSize = 10;

	private ThreadPoolExecutor mMediumPool;
	private ThreadPoolExecutor mSmallPool;
	private ThreadPoolExecutor mLargePool;

	private PriorityBlockingQueue mSmallQueue;
	private PriorityBlockingQueue mMediumQueue;
	private PriorityBlockingQueue mLargeQueue;

	private Comparator<PriorityTask> mComparator;

	private ThreadPoolManager() {
		mComparator = new TaskPriorityComparator();

		// The capacity argument is only an initial size; PriorityBlockingQueue grows without
		// bound, so a full queue never rejects a task.
		mSmallQueue = new PriorityBlockingQueue(mSmallPoolSize,
				mComparator);
		mMediumQueue = new PriorityBlockingQueue(mMediumPoolSize,
				mComparator);
		// 任务队列
		mLargeQueue = new PriorityBlockingQueue(mSmallPoolSize,
				mComparator);
		// 初始化线程池
		mSmallPool = new ThreadPoolExecutor(mSmallPoolSize, mSmallPoolSize, 0L,
				TimeUnit.MILLISECONDS, mSmallQueue);

		mMediumPool = new ThreadPoolExecutor(mMediumPoolSize, mMediumPoolSize,
				0L, TimeUnit.MILLISECONDS, mMediumQueue);

		mLargePool = new ThreadPoolExecutor(mLargePoolSize, Integer.MAX_VALUE,
				60, TimeUnit.SECONDS, mLargeQueue);
	}

	private static ThreadPoolManager sInstance;

	public static ThreadPoolManager getInstance() {
		if (sInstance == null) {
			sInstance = new ThreadPoolManager();
		}
		return sInstance;
	}

	public void executeSmall(Runnable command, int priority) {
		// After shutdown the command is dropped silently instead of being rejected with an
		// exception.
		if (!mSmallPool.isShutdown()) {
			// Priority only orders tasks waiting in the queue; while a core thread is free the
			// task starts at once. execute, unlike submit, queues the PriorityTask itself, which
			// is what the comparator receives.
			mSmallPool.execute(new PriorityTask(priority, command));
		}
	}

	public void executeMedium(Runnable command, int priority) {
		if (!mMediumPool.isShutdown()) {
			mMediumPool.execute(new PriorityTask(priority, command));
		}
	}

	public void executeLarge(Runnable command, int priority) {
		if (!mLargePool.isShutdown()) {
			mLargePool.execute(new PriorityTask(priority, command));
		}
	}

	public class PriorityTask implements Runnable {

		private int priority;
		private Runnable task;

		public PriorityTask(int priority, Runnable task) {
			this.priority = priority;
			this.task = task;
		}

		public int getPriority() {
			return priority;
		}

		@Override
		public void run() {

			if (task != null) {
				task.run();
			}
		}

	}

	/**
	 * 优先级数值越大的任务越先执行
	 */
	public class TaskPriorityComparator implements Comparator<PriorityTask> {

		@Override
		public int compare(PriorityTask lhs, PriorityTask rhs) {

			// Example: for priorities 2 and 7, compare gives 7 - 2 = 5, so the priority-7 task
			// sorts first and runs first.
			return rhs.getPriority() - lhs.getPriority();
		}
	}

	public void shutdown() {
		// shutdownNow interrupts running tasks and returns the queued ones, which are discarded
		// here.
		mMediumPool.shutdownNow();
		mSmallPool.shutdownNow();
		mLargePool.shutdownNow();
		sInstance = null;
	}

}
