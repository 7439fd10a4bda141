/*
 * Runs a task through each of three executors and reads back the name of the thread that ran it:
 * the task runner, the shared pool and a newly built DefaultExecutor.
 */
package com.evlara.customize.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlara.customize.b.b.util.ThreadPool;
import com.evlara.customize.task.runner.TaskRunner;

import org.junit.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class ThreadsTest {
    /**
     * The task completes the future with its own thread's name. get waits at most five seconds, so
     * an executor that never runs the task fails the test with a TimeoutException.
     */
    static String threadOf(Consumer<Runnable> executor) throws Exception {
        CompletableFuture<String> name = new CompletableFuture<>();
        executor.accept(() -> name.complete(Thread.currentThread().getName()));
        return name.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void tasksRunOnTheirNamedThreads() throws Exception {
        assertTrue(threadOf(TaskRunner::execute).matches("DefalutThreadFactory-pool-thread-\\d+"));
        assertTrue(threadOf(ThreadPool.getExecutor()::execute).matches("pool-common-\\d+-thread-\\d+"));
        // a new pool numbers its threads from 1
        assertEquals("DefalutThreadFactory-pool-thread-1", threadOf(new DefaultExecutor()::execute));
    }
}
