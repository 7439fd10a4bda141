/*
 * Base for tasks that carry a request and a TaskStats record: executeTimed wraps the subclass's
 * performTask with start, end and elapsed times, and recordError stores an error code and
 * exception in the same stats.
 */
package com.evlara.customize.task.report;

import android.content.Context;

public abstract class BaseTask {

	protected Context context;
	protected RequestInfo request;
	protected TaskStats stats;

	public BaseTask(Context context, RequestInfo request) {
		if (context == null || request == null) {
			throw new NullPointerException();
		}
		// Stores the application context rather than the context the caller passed in.
		this.context = context.getApplicationContext();
		this.request = request;
		this.stats = new TaskStats();
	}

	public RequestInfo getRequest() {
		return request;
	}

	protected void recordError(int errorCode, Exception exception) {
		if (stats != null) {
			stats.setCode(errorCode);
			stats.setException(exception);
		}
	}

	public TaskStats getStats() {
		return stats;
	}

	public abstract void close();

	protected abstract void performTask();

	/**
	 * If performTask throws, the start time is already recorded but the end and elapsed times are
	 * not set.
	 */
	public synchronized void executeTimed() {
		long start = System.currentTimeMillis();
		stats.setStartTime(start);

		performTask();

		long end = System.currentTimeMillis();
		stats.setEndTime(end);
		stats.setElapsedTime(end - start);
	}
}
