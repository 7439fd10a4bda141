/*
 * Runs tasks on a thread pool whose threads come from a factory the subclass provides; execute
 * submits a task and swallows any exception from submission.
 */
package com.evlara.customize.thread.base;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

public abstract class BaseExecutor {
    protected NamedThreadFactory threadFactory;
    protected ThreadPool executor;

    public BaseExecutor()
    {
        threadFactory = createThreadFactory();
        // createThreadFactory runs inside this constructor, before subclass fields are set, so an
        // override must not read its own fields. The SynchronousQueue holds no tasks and hands
        // each one straight to a thread.
        executor = new ThreadPool(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), threadFactory);
    }

    protected abstract NamedThreadFactory createThreadFactory();

    public void execute(Runnable run){
        try {
            executor.execute(run);
        } catch (Exception e) {
        }
    }
}
