/*
 * Creates threads for a pool. Each thread is named from the factory's prefix and a per-factory
 * counter, placed in a thread group named after the prefix, and given a fixed priority. A
 * class-wide counter numbers the factories and supplies the prefix when no name is given.
 */
package com.evlara.customize.thread.base;

import com.evlara.customize.core.util.text.StringUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    /**
     * Shared by all factories and incremented once per factory, whether or not that factory has a
     * name.
     */
    protected static AtomicInteger poolNumber = new AtomicInteger(0);
    protected ThreadGroup group;
    protected AtomicInteger threadNumber;
    protected String namePrefix;
    protected int priority;

    public NamedThreadFactory(int priority, String threadName)
    {
        this.threadNumber = new AtomicInteger(0);
        if(StringUtils.isEmpty(threadName))
        {
            // An unnamed factory takes the count of earlier factories, so the third factory built
            // gets "default2".
            this.namePrefix = "default" + poolNumber.get();
        }
        else
        {
            this.namePrefix = threadName;
        }

        this.priority = priority;
        this.group = new ThreadGroup(namePrefix);
        poolNumber.getAndIncrement();
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = null;
        try
        {
            // Numbering starts at 1 for each factory, e.g. "worker-pool-thread-1".
            String threadNameFormat = String.format("%s-pool-thread-%d", namePrefix, this.threadNumber.incrementAndGet());
            t = new Thread(group, r, threadNameFormat, 0L);
            // A new thread inherits daemon status from the thread that creates it, so this resets
            // it to non-daemon.
            if (t.isDaemon())
                t.setDaemon(false);
            t.setPriority(priority);
        }
        catch(Exception e)
        {
        }
        // Null when creating or configuring the thread throws.
        return t;
    }
}
