/*
 * Runs Runnables on one shared DefaultExecutor and discards any exception thrown while submitting,
 * so a rejected task is silently not run.
 */
package com.evlara.customize.task.runner;

import com.evlara.customize.thread.DefaultExecutor;
import com.evlara.customize.thread.base.BaseExecutor;

public class TaskRunner {

    private final static BaseExecutor executor = new DefaultExecutor();

    public static void execute(Runnable r) {
        try {
            executor.execute(r);
        } catch (Exception e) {
            // ignore
        }
    }
}
