/*
 * Provides one shared cached executor whose threads come from a factory that names them by pool
 * and sequence, makes them non-daemon and gives them a fixed priority. The cached pool creates
 * threads on demand and reuses idle ones. Each factory takes the next number from a class-wide
 * pool counter when it is constructed.
 */
package com.evlara.customize.b.b.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
	private final static Executor executor = Executors.newCachedThreadPool(new NamedThreadFactory(
			4, null));

	public static Executor getExecutor() {
		return executor;
	}

	public static class NamedThreadFactory implements ThreadFactory {

		protected final static AtomicInteger poolNumber = new AtomicInteger(1);
		protected final AtomicInteger threadNumber = new AtomicInteger(1);
		protected final ThreadGroup group;
		protected final String namePrefix;
		protected final int priority;

		/**
		 * 默认是 <code>"common"</code>
		 * 
		 * @param pool_name
		 *            线程池名称
		 */
		public NamedThreadFactory(int priority, String pool_name) {
			this.priority = priority;
			SecurityManager s = System.getSecurityManager();
			this.group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
			// For example, the first factory with a null or blank name gets the prefix
			// "pool-common-1-thread-", so its threads are named "pool-common-1-thread-1",
			// "pool-common-1-thread-2" and so on.
			this.namePrefix = "pool-"
					+ (pool_name == null || "".equals(pool_name.trim()) ? "common" : pool_name) + "-"
					+ poolNumber.getAndIncrement() + "-thread-";
		}

		public Thread newThread(Runnable r) {
			Thread t = null;

			try {
				t = new Thread(this.group, r, this.namePrefix + threadNumber.getAndIncrement(), 0);
				if (t.isDaemon())
					t.setDaemon(false);

				t.setPriority(this.priority);

			} catch (Exception ex) {
			}
			// If creating or configuring the thread throws, null is returned.
			return t;
		}
	}
}
